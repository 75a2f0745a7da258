/*
 * Stand-in (stubs/): 原生会议引擎 (native conferencing engine) 的登录参数。引擎替身 ConfConfig 把它保存在文件里。
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 保存的登录参数：上次是否正常退出会议室，以及登录方式（1 账号登录，2 会议登录，0 未登录）。
 */
public class LoginParam {

    public boolean isExitNormalOnMeetingRoom;
    public int userLoginType;
}
