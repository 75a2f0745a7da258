/*
 * EventBus event whose show flag tells subscribers whether to display image annotations.
 */
package com.ixrodor.meeting.entities;

/**
 * EventBus 事件：是否显示图片标注
 */
public class ControlImageAnnotation {

    public boolean show;
}
