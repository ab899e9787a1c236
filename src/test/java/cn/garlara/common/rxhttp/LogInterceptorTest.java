package cn.garlara.common.rxhttp;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class LogInterceptorTest {

    @Test
    public void anHtmlErrorPageIsPassedOnUnchanged() throws Exception {
        byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "text/html");
            ex.sendResponseHeaders(502, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        proxy.start();
        try {
            // as the app's Retrofit factories add it
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LogInterceptor()).build();
            Response response = client.newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + proxy.getAddress().getPort() + "/buyer/login").build()).execute();

            assertEquals(502, response.code());
            assertEquals(new String(page, StandardCharsets.UTF_8), response.body().string());
        } finally {
            proxy.stop(0);
        }
    }
}
