/*
 * Uploads a small temporary file through AliOssUtil.uploadLogo, then fetches it back over HTTP
 * from the avatars path under the api.url system property, expecting status 200 and the same
 * bytes. The name uploadLogo returns is the only link between the upload and the fetch.
 */
package com.sydalio.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test host points oss.endpoint at the API stand-in, where OssStore keeps the avatars. */
@RunWith(RobolectricTestRunner.class)
public class AliOssUtilTest {

    @Test
    public void anUploadedAvatarIsServedBack() throws Exception {
        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(avatar.toPath(), image);

        String name = AliOssUtil.uploadLogo(avatar);

        // The api.url system property must be set by the test host, or the URL starts with "null".
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.url") + "/avatars/" + name).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
