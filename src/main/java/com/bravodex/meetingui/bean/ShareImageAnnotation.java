/*
 * Plain holder with one public mutable long field, dwRenderID, and no behavior.
 */
package com.bravodex.meetingui.bean;

public class ShareImageAnnotation {

    public long dwRenderID;

}
