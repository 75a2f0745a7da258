package com.bravodex.meetingui.container;

/**
 * 邀请方式菜单。本版本的邀请由 InvitationOptionsView 显示，菜单只作为字段类型保留。
 */
public class InvitationOptionsMenu {
}
