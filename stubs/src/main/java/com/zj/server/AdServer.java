package com.zj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad platform's server, on 127.0.0.1: "/config?appId=X" serves the file X.json
 * of its config folder (404 when there is none), "/report" records the event reports it gets,
 * "/tradeId" issues a trade id ({"tradeId":"T1"}, "T2", ...) and "/tradeId/record" records one;
 * "/dy?appId=A&codeId=C&userId=U" serves the Douyin task page of that app, code id and user.
 */
public class AdServer {
    private final File configDir;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger tradeIds = new AtomicInteger();
    private final List<String> tradeIdRecords = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public AdServer(File configDir) {
        this.configDir = configDir;
    }

    /**
     * Starts on a free port (0) or the given one; returns the address to give the plug-in.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String appId = query != null && query.startsWith("appId=") ? URLDecoder.decode(query.substring(6), "UTF-8") : "";
            File file = new File(configDir, appId + ".json");
            if (appId.isEmpty() || appId.contains("/") || !file.isFile()) {
                answer(exchange, 404, "unknown app");
            } else {
                answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        });
        server.createContext("/report", exchange -> {
            reports.add(read(exchange.getRequestBody()));
            answer(exchange, 200, "{}");
        });
        server.createContext("/tradeId", exchange -> {
            read(exchange.getRequestBody());
            answer(exchange, 200, "{\"tradeId\":\"T" + tradeIds.incrementAndGet() + "\"}");
        });
        server.createContext("/tradeId/record", exchange -> {
            tradeIdRecords.add(read(exchange.getRequestBody()));
            answer(exchange, 200, "{}");
        });
        server.createContext("/dy", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            answer(exchange, 200, "<html><body><h1>Douyin tasks of app " + html(query.get("appId")) + "</h1><p>Tasks "
                    + html(query.get("codeId")) + " for user " + html(query.get("userId")) + "</p></body></html>");
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies of the reports received so far, oldest first.
     */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /**
     * The bodies of the trade id records received so far, oldest first.
     */
    public List<String> tradeIdRecords() {
        synchronized (tradeIdRecords) {
            return new ArrayList<>(tradeIdRecords);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        return data.toString("UTF-8");
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
