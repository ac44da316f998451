package com.sydalio.android;

public class Constants {

    /**
     * Keys of the user settings, kept in the user preferences.
     */
    public interface Settings {
        String NO_WIFI_PLAY = "NO_WIFI_PLAY";
        String NO_WIFI_DOWNLOAD = "NO_WIFI_DOWNLOAD";
        String PUSH_ENABLE = "PUSH_ENABLE";
    }
}
