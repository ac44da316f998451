package com.sydalio.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sydalio.standin.OssStore;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliOssUtilTest {

    private HttpServer server;
    private String endpoint;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + AliOssUtil.BUCKET + "/", new OssStore());
        server.start();
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("oss.endpoint", endpoint);
        System.setProperty("oss.accessKeyId", "test-id");
        System.setProperty("oss.accessKeySecret", "test-secret");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("oss.endpoint");
        System.clearProperty("oss.accessKeyId");
        System.clearProperty("oss.accessKeySecret");
    }

    @Test
    public void anUploadedAvatarIsServedBack() throws Exception {
        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(avatar.toPath(), image);

        String name = AliOssUtil.uploadLogo(avatar);

        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/avatars/" + name).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
