package com.lzx.applib.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers and the common query parameters to every request. The maps are read at
 * each request, so values put into them later are sent; a null map adds nothing.
 */
public class BaseInterceptor implements Interceptor {

    private final Map<String, String> commonHeaders;
    private final Map<String, String> commonParameters;

    public BaseInterceptor(Map<String, String> commonHeaders, Map<String, String> commonParameters) {
        this.commonHeaders = commonHeaders;
        this.commonParameters = commonParameters;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (commonHeaders != null) {
            for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (commonParameters != null) {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> entry : commonParameters.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(url.build());
        }
        return chain.proceed(builder.build());
    }
}
