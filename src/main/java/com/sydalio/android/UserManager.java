package com.sydalio.android;

import android.text.TextUtils;

import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user. The session is kept in the user preferences, so it outlives a restart, and
 * every change is told to the observers. getLoginUser() always returns the same object while the
 * session lasts, and an empty user (no token) when nobody is logged in.
 */
public class UserManager {

    private static final String KEY = "login_user";
    private static final List<IUserObserver> observers = new ArrayList<>();
    private static LoginUserInfo loginUser;

    public interface IUserObserver {
        void login(LoginUserInfo bean);

        void logout(String reason);

        void update(LoginUserInfo bean);

        void needActivate(String msg);
    }

    public static synchronized void addUserObserver(IUserObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void removeUserObserver(IUserObserver observer) {
        observers.remove(observer);
    }

    private static synchronized List<IUserObserver> observers() {
        return new ArrayList<>(observers);
    }

    public static LoginUserInfo getLoginUser() {
        if (loginUser == null) {
            String json = PreferenceUtil.getInstance().getUserData(KEY);
            loginUser = json == null ? null : GsonUtil.getInstance().fromJson(json, LoginUserInfo.class);
            if (loginUser == null) {
                loginUser = new LoginUserInfo();
            }
            if (loginUser.getUserInfo() == null) {
                loginUser.setUserInfo(new UserInfo());
            }
        }
        return loginUser;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLoginUser().getAuth_token());
    }

    private static void save() {
        PreferenceUtil.getInstance().saveUserData(KEY, GsonUtil.getInstance().toJson(loginUser));
    }

    public static void login(LoginUserInfo bean) {
        loginUser = bean;
        save();
        for (IUserObserver observer : observers()) {
            observer.login(bean);
        }
    }

    public static void logout(String reason) {
        loginUser = null;
        PreferenceUtil.getInstance().removeUserData(KEY);
        for (IUserObserver observer : observers()) {
            observer.logout(reason);
        }
    }

    public static void update(LoginUserInfo bean) {
        loginUser = bean;
        save();
        for (IUserObserver observer : observers()) {
            observer.update(bean);
        }
    }

    /**
     * Keeps the token: the user info is set on the stored session, which is then passed on.
     */
    public static void update(UserInfo userInfo) {
        getLoginUser().setUserInfo(userInfo);
        update(loginUser);
    }

    public static void needActivate(String msg) {
        for (IUserObserver observer : observers()) {
            observer.needActivate(msg);
        }
    }
}
