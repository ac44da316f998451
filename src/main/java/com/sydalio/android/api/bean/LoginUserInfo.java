package com.sydalio.android.api.bean;

/**
 * The session: what login and register return, and what UserManager stores.
 */
public class LoginUserInfo {
    private String auth_token;
    private String sign;
    private int reply_num;
    private UserInfo user_info;

    public String getAuth_token() {
        return auth_token;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Replies to the user not yet read.
     */
    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public UserInfo getUserInfo() {
        return user_info;
    }

    public void setUserInfo(UserInfo user_info) {
        this.user_info = user_info;
    }
}
