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
 * Uploads to Aliyun OSS. The endpoint is the system property oss.endpoint, and the access key the
 * properties oss.accessKeyId and oss.accessKeySecret; no key ships with the app. For an IP
 * endpoint, such as the stand-in's, the SDK addresses objects path-style, so an uploaded avatar is
 * at endpoint/avatars/name.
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
        String endpoint = System.getProperty("oss.endpoint", DEFAULT_ENDPOINT);
        ClientConfiguration conf = new ClientConfiguration();
        // Hostnames are resolved by the system, never through Aliyun's HTTP DNS service.
        conf.setHttpDnsEnable(false);
        OSSPlainTextAKSKCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("oss.accessKeyId", ""),
                System.getProperty("oss.accessKeySecret", ""));
        return new OSSClient(LSEApplication.context, endpoint, credentials, conf);
    }
}
