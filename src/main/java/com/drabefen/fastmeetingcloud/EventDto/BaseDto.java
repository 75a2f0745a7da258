package com.drabefen.fastmeetingcloud.EventDto;

/**
 * EventBus 事件的基类，code 说明事件的类型（例如 213：退出会议）
 */
public class BaseDto {

    private final int code;

    public BaseDto(int code) {
        this.code = code;
    }
}
