package com.sydalio.android;

import com.facebook.soloader.SoLoader;
import com.sydalio.standin.ApiStandIn;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app as tests host it: the backend stand-in started once and handed to ApiServerManger
 * through api.url, SoLoader in test mode for Fresco, and Rx running on the calling thread.
 */
public class StandInApp extends LSEApplication {

    public static ApiStandIn server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (server == null) {
            server = new ApiStandIn();
            try {
                System.setProperty("api.url", server.start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        super.onCreate();
    }
}
