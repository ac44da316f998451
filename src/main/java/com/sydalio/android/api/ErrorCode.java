/*
 * Server error codes that ExceptionHandler maps to logout (100000 to 100003) or to account
 * activation (100004 to 100005).
 */
package com.sydalio.android.api;

public class ErrorCode {
    public static final int NO_LOGIN = 100000; // 未登录
    public static final int ANOTHER_DEVICE_LOGIN = 100001; // 该用户在其它设备登录
    public static final int ACCOUNT_FORBIDDEN = 100002; // 该账号被禁用
    public static final int LOGIN_TIME_OUT = 100003; // 登陆已超时
    public static final int NO_ACTIVATE = 100004; // 该用户未激活
    public static final int ACTIVATE_TIMEOUT = 100005; // 激活过期
}
