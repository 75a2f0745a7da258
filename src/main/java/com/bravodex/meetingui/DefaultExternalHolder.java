package com.bravodex.meetingui;

/**
 * 未设置外部宿主时 UiEntrance.getExternalHolder 返回的默认宿主。
 */
public class DefaultExternalHolder implements IExternalHolder {
}
