package com.sydalio.android.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sydalio.android.LSEApplication;

import java.io.File;
import java.util.UUID;

/**
 * Uploads to Aliyun OSS. The endpoint is the system property sydalio.oss.endpoint, and the access
 * key the properties sydalio.oss.accessKeyId and sydalio.oss.accessKeySecret; no key ships with
 * the app. An uploaded avatar is served at endpoint/avatars/name.
 */
public class AliOssUtil {

    public static final String BUCKET = "avatars";
    private static final String DEFAULT_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";

    /**
     * Uploads an avatar under a new name and returns that name. Called off the main thread; a
     * failure throws, so no null name reaches the profile request.
     */
    public static String uploadLogo(File file) {
        String name = UUID.randomUUID() + "-" + file.getName();
        try {
            client().putObject(new PutObjectRequest(BUCKET, name, file.getAbsolutePath()));
        } catch (ClientException | ServiceException e) {
            throw new RuntimeException("avatar upload failed", e);
        }
        return name;
    }

    private static OSSClient client() {
        String endpoint = System.getProperty("sydalio.oss.endpoint", DEFAULT_ENDPOINT);
        ClientConfiguration conf = new ClientConfiguration();
        // Hostnames are resolved by the system, never through Aliyun's HTTP DNS service.
        conf.setHttpDnsEnable(false);
        OSSPlainTextAKSKCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("sydalio.oss.accessKeyId", ""),
                System.getProperty("sydalio.oss.accessKeySecret", ""));
        return new OSSClient(LSEApplication.context, endpoint, credentials, conf);
    }
}
