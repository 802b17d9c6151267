/*
 * Performs one blocking HTTP exchange with 10-second connect and read timeouts and returns the
 * whole answer body decoded as UTF-8. It must not run on the main thread.
 */
package com.zj.zjsdkplug.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * A GET when body is null, else a POST of the JSON body; returns the answer's body and throws
     * on any answer but 200.
     */
    public static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                // Asking for output turns the default GET into a POST, which is why a null body
                // leaves the request a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the response code sends the request. Any status but 200, including other 2xx
            // codes, becomes an IOException that carries the code and the url.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop reads until read returns -1 at the end of the stream, collecting the
                // body in memory before decoding it.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
                return data.toString("UTF-8");
            }
        } finally {
            // The connection is released on success and on every thrown IOException alike.
            connection.disconnect();
        }
    }
}
