package com.bravodex.meetingui;

/**
 * 外部宿主：接入会议UI的应用设置的宿主。设置后菜单显示邀请项 (UiEntrance.hasExternalHolder)。
 */
public interface IExternalHolder {
}
