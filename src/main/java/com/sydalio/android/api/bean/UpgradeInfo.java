package com.sydalio.android.api.bean;

/**
 * The newest app version: version is compared as text with the installed versionName, size is in
 * bytes and url leads to the package.
 */
public class UpgradeInfo {
    private String version;
    private String size;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
