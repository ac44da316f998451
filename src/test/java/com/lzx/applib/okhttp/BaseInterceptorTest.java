/*
 * Checks that BaseInterceptor adds its header and query-parameter maps to each request. It reads
 * the maps' contents at the moment of each call, not when the client is built. A second
 * interceptor captures the rewritten request and answers without any network.
 */
package com.lzx.applib.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** As ApiServerManger uses it: the common maps are filled in after the client is built. */
public class BaseInterceptorTest {

    private Request sent;

    private OkHttpClient client(Map<String, String> headers, Map<String, String> parameters) {
        return new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor(headers, parameters))
                .addInterceptor(chain -> {
                    // Records the request after BaseInterceptor has run, which is what the
                    // assertions inspect.
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
                }).build();
    }

    @Test
    public void addsTheMapsAsTheyAreAtEachRequest() throws Exception {
        Map<String, String> headers = new HashMap<>();
        // Insertion order of the parameters is kept, so the expected query string has a fixed
        // order.
        Map<String, String> parameters = new LinkedHashMap<>();
        OkHttpClient client = client(headers, parameters);
        // Filled after the client is built; the first request must still carry these values.
        parameters.put("os", "Android");
        parameters.put("auth_token", "");
        headers.put("X-App", "1");
        client.newCall(new Request.Builder().url("http://127.0.0.1/video/list?page=1").build()).execute();
        // Common parameters go after the request's own query, in map order; an empty value stays
        // in the query as "auth_token=".
        assertEquals("page=1&os=Android&auth_token=", sent.url().encodedQuery());
        assertEquals("1", sent.header("X-App"));

        parameters.put("auth_token", "t k");
        client.newCall(new Request.Builder().url("http://127.0.0.1/user/info").build()).execute();
        // queryParameter decodes the value, so the space put into the map comes back unchanged.
        assertEquals("t k", sent.url().queryParameter("auth_token"));
    }

    @Test
    public void nullMapsAddNothing() throws Exception {
        // Null maps leave the url's own query and the headers exactly as they were.
        client(null, null).newCall(new Request.Builder().url("http://127.0.0.1/a?b=c").build()).execute();
        assertEquals("b=c", sent.url().encodedQuery());
        assertNull(sent.header("X-App"));
    }
}
