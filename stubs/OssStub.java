/*
 * Stand-in for Aliyun OSS, for tests and local runs (the real service can't be had here).
 * Takes the SDK's path-style requests on an IP endpoint: PUT /bucket/key keeps the bytes,
 * GET returns them, DELETE removes them; a missing key answers 404 NoSuchKey.
 * Run alone: java stubs/OssStub.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssStub {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OssStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The request signature in Authorization is never checked, unlike OSS, which rejects a bad
     * signature.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String requestId = UUID.randomUUID().toString();
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        byte[] body = exchange.getRequestBody().readAllBytes();
        switch (exchange.getRequestMethod()) {
            case "PUT":
                objects.put(path, body);
                // The ETag is a hex Java hash of the body, not the content MD5 that OSS returns
                // for a simple upload.
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                exchange.sendResponseHeaders(200, -1);
                break;
            case "DELETE":
                objects.remove(path);
                exchange.sendResponseHeaders(204, -1);
                break;
            default:
                byte[] object = objects.get(path);
                if (object == null) {
                    object = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                            + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/xml");
                    exchange.sendResponseHeaders(404, object.length);
                } else {
                    exchange.sendResponseHeaders(200, object.length);
                }
                exchange.getResponseBody().write(object);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("OSS stand-in on port " + new OssStub(Integer.parseInt(args[0])).port());
    }
}
