/*
 * Pairs a value of any type T with a UserInfo, each kept in a private field behind a plain getter
 * and setter.
 */
package com.sydalio.android.api.bean.base;

import com.sydalio.android.api.bean.UserInfo;

public class ApiDetail<T>{
    private T detail;
    private UserInfo user_info;

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
