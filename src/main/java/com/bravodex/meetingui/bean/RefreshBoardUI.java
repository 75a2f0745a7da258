/*
 * Empty public class with no fields or methods; instances carry no data.
 */
package com.bravodex.meetingui.bean;

public class RefreshBoardUI {
}
