/*
 * Runs DownloadTaskManager against a local JDK HttpServer and follows each task through its
 * listener states and its row in DownloadInfoTable. The range handler reads the start offset from
 * the Range header and sends the rest of the file as a 206. On a request from zero it sends half,
 * then holds until the latch is released, so the pause lands at a known byte count. Extra contexts
 * serve a whole file that ignores the range, a chunked body with no length, and a 404. The last
 * test stores byte counts above the int range and reads them back.
 */
package com.lzx.applib.okhttp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzx.applib.base.BaseApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video is downloaded from a server on 127.0.0.1 that stops halfway until the download is
 * paused; started again, the download asks for the rest with a Range header and completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadTaskManagerTest {

    /**
     * 64 KiB, so half is 32768 bytes.
     */
    private final byte[] video = new byte[64 * 1024];
    private final List<String> ranges = new ArrayList<>();
    /**
     * Released once the download has been paused, so the blocked first response can end.
     */
    private final CountDownLatch paused = new CountDownLatch(1);
    private HttpServer server;

    @After
    public void tearDown() {
        // Also releases the latch if a test fails early, so a handler waiting on it does not hold
        // up stopping the server.
        paused.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve() throws Exception {
        // A fixed seed gives the same content on every run.
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port; the tests build their urls from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Keeps only the digits of the header, so "bytes=32768-" gives 32768. Each request the
            // tests send has a Range header.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (video.length - 1) + "/" + video.length);
            // The declared length is the remainder from the offset: 32768 for a resume from half.
            exchange.sendResponseHeaders(206, video.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                int half = video.length / 2;
                if (from == 0) {
                    out.write(video, 0, half);
                    out.flush();
                    // Blocks for at most 10 seconds while the client pauses. After the wait the
                    // rest is written to a connection the client has already left, and that error
                    // is swallowed below.
                    paused.await(10, TimeUnit.SECONDS);
                    from = half;
                }
                out.write(video, from, video.length - from);
            } catch (Exception e) {
                // the paused client has gone
            }
        });
        server.start();
    }

    /**
     * Polls up to 1000 times, 10 ms apart, for about 10 seconds in all. Each pass runs the main
     * looper so that callbacks posted there are delivered.
     */
    private void await(String what, Check check) throws Exception {
        for (int i = 0; i < 1000 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, check.done());
    }

    interface Check {
        boolean done();
    }

    @Test
    public void pausedDownloadResumesWithARangeAndEndsInTheTable() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoTable table = DownloadInfoTable.getInstance();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
        File local = new File(app.getFilesDir(), "video.mp4");
        // The third argument is extra data that the table must keep unchanged through to the
        // finished row.
        DownloadInfo info = new DownloadInfo(url, local.getPath(), "{\"id\":1}");
        final List<Integer> states = new ArrayList<>();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
        manager.addListener(info, new ProgressListener() {
            @Override
            public void update(long totalBytes, long doneBytes) {
            }

            @Override
            public void updateState(int state) {
                states.add(state);
            }
        });

        manager.addDownloadTask(info);
        // The table records progress while the server is holding, so exactly half is there to see.
        await("half downloaded", () -> table.getTaskByUrl(url).doneBytes == video.length / 2);
        manager.pauseDownloadTask(info);
        await("paused", () -> states.contains(DownloadInfo.PAUSE));
        paused.countDown();
        assertEquals(DownloadInfo.PAUSE, table.getTaskByUrl(url).state);
        // The total length is already known from the first response's headers.
        assertEquals(video.length, table.getTaskByUrl(url).allBytes);

        // Restarts from the row the table saved, not from the original object.
        manager.startDownloadTask(table.getTaskByUrl(url));
        await("finished", () -> states.contains(DownloadInfo.FINISH));
        // The first request asks from zero; the resume asks from the saved half.
        assertEquals("bytes=0-", ranges.get(0));
        assertEquals("bytes=" + video.length / 2 + "-", ranges.get(1));
        assertArrayEquals(video, Files.readAllBytes(local.toPath()));
        DownloadInfo done = table.getFinishTask().get(0);
        assertEquals(video.length, done.doneBytes);
        assertEquals("{\"id\":1}", done.other);
        // Once the download finishes, the task appears only among the finished tasks.
        assertTrue(table.getUnfinishTask().isEmpty());
    }

    /** Downloads path, its first done bytes already saved, until it ends in the state end. */
    private DownloadInfo download(String path, long done, int end) throws Exception {
        // Each call writes the same local file, so every download can check the result against the
        // full array.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video.mp4");
        // Pre-writes the first done bytes as if an earlier run had saved them.
        Files.write(local.toPath(), Arrays.copyOf(video, (int) done));
        final List<Integer> states = new ArrayList<>();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener is registered on a separate DownloadInfo that carries only the url, and it
        // still hears the task's states; the test relies on listeners being matched by url.
        manager.addListener(new DownloadInfo(url, "", ""), new ProgressListener() {
            @Override
            public void update(long totalBytes, long doneBytes) {
            }

            @Override
            public void updateState(int state) {
                states.add(state);
            }
        });
        // A total of -1 is passed when nothing is saved yet; with a partial file, the full length
        // is passed.
        manager.addDownloadTask(new DownloadInfo(url, local.getPath(), done, done > 0 ? video.length : -1, DownloadInfo.WAITING, ""));
        await("ended", () -> states.contains(DownloadInfo.FINISH) || states.contains(DownloadInfo.ERROR));
        assertEquals(end, DownloadInfoTable.getInstance().getTaskByUrl(url).state);
        return DownloadInfoTable.getInstance().getTaskByUrl(url);
    }

    @Test
    public void wholeFileFromAServerThatSendsNoLengthOrIgnoresTheRange() throws Exception {
        serve();
        // Ignores Range and answers 200 with the whole file. The download from half must still
        // come out as the whole file, not the half with the whole file added after it.
        server.createContext("/whole.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.createContext("/chunked.mp4", exchange -> {
            // A length of 0 makes the JDK server send a chunked body with no Content-Length, so
            // the total is known only from the bytes received.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        DownloadInfo whole = download("/whole.mp4", video.length / 2, DownloadInfo.FINISH);
        assertArrayEquals(video, Files.readAllBytes(new File(whole.localPath).toPath()));
        DownloadInfo chunked = download("/chunked.mp4", 0, DownloadInfo.FINISH);
        assertArrayEquals(video, Files.readAllBytes(new File(chunked.localPath).toPath()));
        assertEquals(video.length, chunked.allBytes);
    }

    @Test
    public void anErrorStatusFailsTheDownload() throws Exception {
        serve();
        server.createContext("/gone.mp4", exchange -> {
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        // An error status ends in ERROR with no bytes counted, so the error page is not taken as
        // file content.
        assertEquals(0, download("/gone.mp4", 0, DownloadInfo.ERROR).doneBytes);
    }

    @Test
    public void sizesOver2GbReadBackWhole() {
        // Both values are above Integer.MAX_VALUE (2147483647), so a round trip through the table
        // loses them if either is narrowed to an int.
        DownloadInfoTable.getInstance().add(new DownloadInfo("http://127.0.0.1/big.mp4", "big.mp4", 3000000000L, 4000000000L, DownloadInfo.PAUSE, ""));
        DownloadInfo big = DownloadInfoTable.getInstance().getTaskByUrl("http://127.0.0.1/big.mp4");
        assertEquals(3000000000L, big.doneBytes);
        assertEquals(4000000000L, big.allBytes);
    }
}
