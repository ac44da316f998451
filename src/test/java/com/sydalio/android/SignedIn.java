package com.sydalio.android;

import com.sydalio.android.api.ApiServerManger;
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
        AndroidSchedulers.reset();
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

    /** Delivers a request's answer; each test class keeps its own thread for answers. */
    public interface Answer {
        <T> T of(Observable<T> request);
    }

    /** The answer on the calling thread, which the caller's hooks must allow. */
    public static <T> T blocking(Observable<T> request) {
        return request.toBlocking().single();
    }

    /** A new user, signed in; with a teacherId, that teacher, allowed to broadcast. */
    public static ApiStandIn.User user(String teacherId) {
        return user("13509", teacherId);
    }

    /** The same under a class's own phone prefix, as tests share one stand-in. */
    public static ApiStandIn.User user(String prefix, String teacherId) {
        answerOnCallingThread();
        try {
            ApiStandIn.User user = newUser(prefix, 1, SignedIn::blocking);
            user.teacherId = teacherId;
            user.recording = teacherId != null;
            return signIn(user, SignedIn::blocking);
        } finally {
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
    }

    /** A number under the prefix that no user holds and no test was given before. */
    public static String phone(String prefix) {
        String phone;
        do {
            phone = String.format("%s%0" + (11 - prefix.length()) + "d", prefix, ++phones);
        } while (StandInApp.server.user(phone) != null);
        return phone;
    }

    /** A new account made through the API, expired as every new one; not signed in. */
    public static ApiStandIn.User registered(String prefix, Answer answer) {
        String phone = phone(prefix);
        answer.of(api().authSmsCode(phone, 1));
        answer.of(api().authRegister(phone, "secret1", StandInApp.server.smsCode(phone), ""));
        return StandInApp.server.user(phone);
    }

    /** A new account put behind the expiry check for the days; not signed in. */
    public static ApiStandIn.User newUser(String prefix, int days, Answer answer) {
        return behindCheck(registered(prefix, answer).phone, days);
    }

    /** Only test code puts a user behind the expiry check. */
    public static ApiStandIn.User behindCheck(String phone, int days) {
        ApiStandIn.User user = StandInApp.server.user(phone);
        user.activated = true;
        user.vipExpire = System.currentTimeMillis() / 1000 + days * 86400L;
        return user;
    }

    public static ApiStandIn.User signIn(ApiStandIn.User user, Answer answer) {
        UserManager.login(answer.of(api().authLogin(user.phone, "secret1")).data);
        return user;
    }

    private static ApiServerManger api() {
        return ApiServerManger.getInstance();
    }
}
