/*
 * Checks plain JVM helpers without Robolectric. It covers video-time and date strings, decimal
 * rounding, MD5 of text and of files, a character count and lenient parsing with fallbacks. One
 * test hashes the same file from several threads at once and compares each result with a
 * single-threaded digest. Tests that change the default time zone or locale restore them in
 * finally, so the tests that follow see the old defaults.
 */
package com.lzx.applib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The text and number rules that the widgets and the download list rest on. */
public class UtilRulesTest {

    @Test
    public void videoTimesDropAZeroHourAndNeverWrap() {
        // 125 s is 2 min 5 s and shows no hour field; 3725 s is 1 h 2 min 5 s and adds the hour;
        // 90000 s is 25 h and stays 25 rather than wrapping to 01.
        assertEquals("02:05", TimeUtil.getVideoTimeBySecond(125));
        assertEquals("01:02:05", TimeUtil.getVideoTimeBySecond(3725));
        assertEquals("25:00:00", TimeUtil.getVideoTimeBySecond(90000));
        // 1999 ms gives 00:01, so leftover milliseconds are dropped and not rounded up.
        assertEquals("00:01", TimeUtil.getVideoTimeByMilliSecond(1999));
    }

    @Test
    public void datesFormatInTheDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        // Forcing UTC makes the expected strings independent of the zone of the machine that runs
        // the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2023-11-14 22:13:20", TimeUtil.formatDateBySecond(1700000000L));
            assertEquals("2023-11-14", TimeUtil.formatDateBySecond(1700000000L, "yyyy-MM-dd"));
            // 1999 ms again formats as second 1, so the millisecond part is truncated here too.
            assertEquals("1970-01-01 00:00:01", TimeUtil.formatDateByMilliSecond(1999));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void formatKeepsTheGivenDigits() {
        Locale locale = Locale.getDefault();
        // Locale.US fixes the decimal separator as the dot that the expected strings use.
        Locale.setDefault(Locale.US);
        try {
            // 12.6754323 cut to 4 digits gives 12.6754, and with 0 digits it rounds up to 13.
            assertEquals("12.6754", FormatUtil.format(12.6754323, 4));
            assertEquals("13", FormatUtil.format(12.6754323, 0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void md5OfTextAndFileAgreeAndAMissingFileGivesNull() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // Both digests are upper-case hex, and the file holds the same three bytes, so text and
        // file hashes must match.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.getMd5("abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.getMD5(file));
        assertTrue(file.delete());
        // Once the file is deleted, hashing it is expected to give null rather than throw.
        assertNull(MD5Util.getMD5(file));
    }

    @Test
    public void md5OfFilesHashedAtOnceIsEachFilesOwn() throws Exception {
        File file = File.createTempFile("md5", ".bin");
        // 1 << 22 zero bytes is 4 MiB, enough work that eight tasks on four threads read the file
        // at overlapping times.
        Files.write(file.toPath(), new byte[1 << 22]);
        // This single-threaded digest is the reference that every concurrent result must equal.
        String md5 = MD5Util.getMD5(file);
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> hashes = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            hashes.add(threads.submit(() -> MD5Util.getMD5(file)));
        }
        for (Future<String> hash : hashes) {
            // Future.get waits for each task and rethrows any failure in it, so an exception
            // inside a hash also fails the test.
            assertEquals(md5, hash.get());
        }
        threads.shutdown();
        assertTrue(file.delete());
    }

    @Test
    public void lengthCountsADoubleByteCharacterAsOne() {
        // The expected counts fit a rule where a double-byte character counts 1 and a single-byte
        // one counts half, rounded up: "ab" is 0.5+0.5=1, and "a中" is 0.5+1=1.5, which becomes 2.
        assertEquals(1, StringUtil.getLength("ab"));
        assertEquals(2, StringUtil.getLength("a中"));
        assertEquals(2, StringUtil.getLength("中文"));
    }

    @Test
    public void parseFallsBackOnBadInput() {
        // Surrounding spaces are trimmed, while a non-number or null gives the default. The long
        // form accepts 3000000000, which is past the int range, but rejects "1.5".
        assertEquals(12, ParserUtil.parse(" 12 ", 0));
        assertEquals(5, ParserUtil.parse("x", 5));
        assertEquals(5, ParserUtil.parse((String) null, 5));
        assertEquals(3000000000L, ParserUtil.parse("3000000000", -1L));
        assertEquals(-1L, ParserUtil.parse("1.5", -1L));
        // Booleans ignore case and spaces. Any other word, such as "yes", gives false rather than
        // the default, and only null falls back to it.
        assertTrue(ParserUtil.parse(" TRUE ", false));
        assertFalse(ParserUtil.parse("yes", true));
        assertTrue(ParserUtil.parse((String) null, true));
    }
}
