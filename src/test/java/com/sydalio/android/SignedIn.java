package com.sydalio.android;

import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.standin.ApiStandIn;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Signs a user in past the expiry check: only test code sets a user there in the stand-in. */
public final class SignedIn {

    private static int phones;

    private SignedIn() {
    }

    /** Calls run on the caller's thread; screens still get their answers on the main looper. */
    public static void callsOnThisThread() {
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    public static void resetHooks() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
    }

    /** The data of an answer, which comes on the calling thread meanwhile, not on the main looper. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Func0<? extends Observable<? extends ApiResponse>> request) {
        answerOnCallingThread();
        try {
            return (T) request.call().toBlocking().single().data;
        } finally {
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
    }

    /** Answers that the app observes on the main thread come on the calling thread instead. */
    public static void answerOnCallingThread() {
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }

    /** A new user, signed in; with a teacherId, that teacher, allowed to broadcast. */
    public static ApiStandIn.User user(String teacherId) {
        ApiServerManger api = ApiServerManger.getInstance();
        String phone = String.format("13509%06d", ++phones);
        call(() -> api.authSmsCode(phone, 1));
        call(() -> api.authRegister(phone, "secret1", StandInApp.server.smsCode(phone), ""));
        ApiStandIn.User user = StandInApp.server.user(phone);
        user.activated = true;
        user.vipExpire = System.currentTimeMillis() / 1000 + 86400;
        user.teacherId = teacherId;
        user.recording = teacherId != null;
        LoginUserInfo login = call(() -> api.authLogin(phone, "secret1"));
        UserManager.login(login);
        return user;
    }
}
