/*
 * Checks that the shared Gson from GsonUtil reads loose server booleans and lists into a plain
 * bean.
 */
package com.lzx.applib.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The server sends booleans as 0/1 and empty lists as "" or {}; the shared Gson reads both. */
public class GsonAdaptersTest {

    /**
     * Package-private fields with no annotations, so Gson's default field binding and the
     * registered adapters alone decide what gets read.
     */
    static class Bean {
        boolean flag;
        List<Integer> items;
    }

    private static Bean read(String json) {
        return GsonUtil.getInstance().fromJson(json, Bean.class);
    }

    @Test
    public void booleansReadFromNumbersAndText() {
        assertTrue(read("{\"flag\":1}").flag);
        // Text holding a nonzero number reads as true, while non-numeric text such as "no" reads
        // as false.
        assertTrue(read("{\"flag\":\"2\"}").flag);
        assertTrue(read("{\"flag\":true}").flag);
        assertFalse(read("{\"flag\":0}").flag);
        assertFalse(read("{\"flag\":\"no\"}").flag);
    }

    @Test
    public void listsReadTheirElementsAndAnythingElseIsEmpty() {
        // Elements are read one by one, so the string "2" becomes the Integer 2.
        assertEquals(Arrays.asList(1, 2), read("{\"items\":[1,\"2\"]}").items);
        assertEquals(Collections.emptyList(), read("{\"items\":\"\"}").items);
        assertEquals(Collections.emptyList(), read("{\"items\":{}}").items);
    }
}
