// Stand-in for Aliyun OSS object storage, an HttpHandler for the API stand-in server. Objects are
// addressed path-style, /<bucket>/<object>, as the OSS SDK does for an IP endpoint: PUT keeps an
// object in memory with its content type, and GET serves it back, so that <server>/avatars/<name>
// is the URL of an uploaded avatar.
package com.sydalio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore implements HttpHandler {

    private static final class StoredObject {
        final byte[] data;
        final String contentType;

        StoredObject(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("PUT".equals(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] data = exchange.getRequestBody().readAllBytes();
                objects.put(path, new StoredObject(data, type != null ? type : "application/octet-stream"));
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(exchange.getRequestMethod())) {
                StoredObject object = objects.get(path);
                if (object == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", object.contentType);
                exchange.sendResponseHeaders(200, object.data.length);
                exchange.getResponseBody().write(object.data);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            exchange.close();
        }
    }
}
