package com.sydalio.android.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydalio.android.UserManager;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.lzx.applib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base for the app's fragments. It is a user observer from onCreate to onDestroy, so it hears a
 * login while its activity is paused under another screen, and it cancels its collected Rx
 * subscriptions on destroy.
 */
public class AppFragment<T> extends BaseFragment implements UserManager.IUserObserver {

    List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Title shown for this fragment in a pager.
     */
    public String getTitle() {
        return getName();
    }

    /**
     * Hands the fragment the data it shows.
     */
    public void init(T data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.addUserObserver(this);
    }

    @Override
    public void onDestroy() {
        UserManager.removeUserObserver(this);
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public LoginUserInfo getLoginUser() {
        return UserManager.getLoginUser();
    }

    @Override
    public void login(LoginUserInfo bean) {
    }

    @Override
    public void logout(String msg) {
    }

    @Override
    public void update(LoginUserInfo bean) {
    }

    @Override
    public void needActivate(String msg) {
    }
}
