/*
 * Base activity for the app's screens, kept in a static list that every instance shares. It holds
 * RxJava subscriptions and unsubscribes them on destroy. It switches between four state views
 * (loading, empty, content, error) that it looks up by id, and it shows the progress, re-login and
 * activation dialogs. It observes UserManager only while resumed, so the logout and needActivate
 * callbacks reach the screen in the foreground. Two result codes from child screens let one screen
 * close the whole chain of screens above the login screen.
 */
package com.sydalio.android.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.WelcomeActivity;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.lzx.applib.base.BaseActivity;
import com.lzx.applib.widget.AppDialogBuilder;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AppActivity extends BaseActivity implements UserManager.IUserObserver {

    /**
     * Result codes that a child screen returns and onActivityResult handles.
     */
    public static final int RESULT_FINISH = 0x101;
    public static final int RESULT_NO_ACTIVATE = 0x102;

    ProgressDialog progressDialog;

    protected View contentView;

    protected View emptyView;
    protected View errorView;
    protected View loadingView;

    /**
     * This list is created in onCreate, so calling addSubscription before super.onCreate throws a
     * NullPointerException.
     */
    List<Subscription> subscriptions;

    /**
     * Each instance is added in onCreate and removed in both finish and onDestroy; the second
     * remove just finds nothing.
     */
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * True from onResume until onPause.
     */
    public boolean resumed = false;

    /**
     * Each show method makes exactly one of the four views visible; the layout must contain the
     * ids error, empty, loading and content, or these calls throw.
     */
    public void showLoadingView() {
        findGlobalView();
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        findGlobalView();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showContentView() {
        findGlobalView();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The content fades in over 500 ms, which overrides any duration set in the animation
        // resource.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.alpha_in);
        animation.setDuration(500);
        contentView.startAnimation(animation);
    }

    public void showErrorView() {
        findGlobalView();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The lookups run only while emptyView is null, so they happen once per screen; a layout
     * without an empty view is searched again on every call.
     */
    public void findGlobalView() {
        if (emptyView == null ) {
            errorView = findViewById(R.id.error);
            emptyView = findViewById(R.id.empty);
            loadingView = findViewById(R.id.loading);
            contentView = findViewById(R.id.content);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new ArrayList<>();
        activityList.add(this);

        PushAgent.getInstance(context).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the observer on resume and removing it on pause means only the visible screen
        // reacts to user events.
        UserManager.addUserObserver(this);
        // Setting the status bar color needs API 21 or later, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserManager.removeUserObserver(this);
        resumed = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the screen here as well takes it out of the list as soon as it finishes, before
        // onDestroy runs.
        activityList.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks such as the welcome timer from running on a destroyed
        // screen.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        dismissProgressDialog();
        dismissLoginDialog();
        dismissActivateDialog();
        activityList.remove(this);
    }


    Dialog loginDialog;
    Dialog activateDialog;

    private void dismissActivateDialog() {
        if (activateDialog != null && activateDialog.isShowing()) {
            activateDialog.dismiss();
        }
    }

    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    public void showProgressDialog(int resId){
        showProgressDialog(getString(resId));
    }

    /**
     * The first call creates and shows the dialog; later calls reuse it, update its message and
     * show it again.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, null, msg);
        } else {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }

    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The subscription is taken off the list and, if it is still active, unsubscribed; a null is
     * skipped at the unsubscribe step.
     */
    protected void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public boolean isLogin() {
        return UserManager.isLogin();
    }

    public LoginUserInfo getLoginUser() {
        return UserManager.getLoginUser();
    }

    @Override
    public void login(LoginUserInfo bean) {

    }

    @Override
    public void logout(String mgs) {
        // The dialog is built only once, so a later logout shows the same dialog with the message
        // from the first call.
        if (loginDialog == null ) {
            // An empty or null message falls back to the string shown for a login on another
            // device.
            if ( TextUtils.isEmpty(mgs)){
                mgs = getString(R.string.login_on_other_device_msg);
            }
            AppDialogBuilder builder = new AppDialogBuilder(context);
            builder.setTitle(R.string.prompt).setMessage(mgs).setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityBridge.gotoLoginActivity(context);
                }
            });
            // It cannot be cancelled, so the only way out is the button that opens the login
            // screen.
            builder.setCancelable(false);
            loginDialog = builder.create();
        }
        loginDialog.show();
    }

    @Override
    public void update(LoginUserInfo bean) {

    }

    /**
     * A new dialog is built on every call and replaces the one still showing; onDestroy dismisses
     * it.
     */
    @Override
    public void needActivate(String msg) {
        // An empty or null message falls back to the generic activation prompt.
        if ( TextUtils.isEmpty(msg)){
            msg = getString(R.string.need_activite);
        }
        AppDialogBuilder builder = new AppDialogBuilder(context);
        builder.setTitle(R.string.prompt).setMessage(msg).setPositiveButton(R.string.activite, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityBridge.gotoActivateActivity(context,false);
            }
        });
        builder.setCancelable(false);
        dismissActivateDialog();
        activateDialog = builder.show();
    }

    /**
     * This returns true when one screen is tracked, or when two are tracked and the first is the
     * welcome screen. For example, a list holding [WelcomeActivity, HomeActivity] returns true,
     * and three screens return false.
     */
    public boolean isOnlyActivity(){
        if ( activityList.size() == 1 ) {
            return true;
        }
        if ( activityList.size() == 2 && activityList.get(0).getClass().equals(WelcomeActivity.class)){
            return true;
        }
        return false;
    }

    private int resultCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FINISH is passed up unchanged, so each screen in the chain finishes in turn as
        // its child finishes.
        if ( resultCode == RESULT_FINISH) {
            setResult(resultCode);
            activityList.clear();
            finish();
        }else if ( resultCode == RESULT_NO_ACTIVATE){
            // The screens above get RESULT_FINISH so they close too, and this screen then opens
            // login with a slide-out transition.
            setResult(RESULT_FINISH);
            activityList.clear();
            finish();
            ActivityBridge.gotoLoginActivity(this);
            slideRightOut();
        }
    }
}
