package com.sydalio.android;

import com.facebook.soloader.SoLoader;
import com.sydalio.standin.ApiStandIn;

/**
 * The app as tests host it: SoLoader in test mode for Fresco, and the backend stand-in started
 * once and handed to ApiServerManger through api.url, and to AliOssUtil through oss.endpoint with
 * a stand-in key pair.
 */
public class StandInApp extends LSEApplication {

    public static ApiStandIn server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (server == null) {
            server = new ApiStandIn();
            try {
                pointAt(server.start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }

    /** Points the app's API calls and avatar uploads at the stand-in, with a stand-in key pair. */
    public static void pointAt(String url) {
        System.setProperty("api.url", url);
        System.setProperty("oss.endpoint", url);
        System.setProperty("oss.accessKeyId", "standin-id");
        System.setProperty("oss.accessKeySecret", "standin-secret");
    }
}
