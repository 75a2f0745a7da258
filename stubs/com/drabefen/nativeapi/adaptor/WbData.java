/*
 * Stand-in (stubs/): 原生会议引擎的白板数据，引擎在 onInitWB 回调里交给 MultiWhiteBroadNotify。
 * 回调只把它原样放进 Message.obj，所以替身不带字段。
 */
package com.drabefen.nativeapi.adaptor;

public class WbData {

    /**
     * 一个白板的初始数据
     */
    public static class PWBData {
    }
}
