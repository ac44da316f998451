package com.sydalio.android;

import com.facebook.soloader.SoLoader;
import com.sydalio.standin.ApiStandIn;

/**
 * The app as tests host it: SoLoader in test mode for Fresco, and the backend stand-in started
 * once and handed to ApiServerManger through api.url.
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
        super.onCreate();
    }
}
