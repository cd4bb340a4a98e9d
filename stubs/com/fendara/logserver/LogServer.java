/*
 * Stand-in for the SDK maker's log server: an HTTP server at jfconfig.properties' logServer. Action logs
 * come encrypted with SimpleCrypto's key, crash logs (/log/crash) plain. Each log is printed and kept,
 * and answered errorCode "0"; a body that cannot be decrypted gets "1".
 */
package com.fendara.logserver;

import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.SimpleCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LogServer {
    /** Each log taken, as "path line". */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LogServer() throws IOException {
        URL url = new URL(JFConfigUtil.getConfig().getLogServer());
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/log/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String answer = "{\"errorCode\":\"0\"}";
        try {
            String line = path.equals("/log/crash") ? body : decrypt(body);
            System.out.println("log server got " + path + ": " + line);
            received.add(path + " " + line);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            System.out.println("log server refused " + path + ": not decryptable");
            answer = "{\"errorCode\":\"1\"}";
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decrypt(String body) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(SimpleCrypto.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SimpleCrypto.KEY.getBytes(UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(body)), UTF_8);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new LogServer();
        System.out.println("log server listening at " + JFConfigUtil.getConfig().getLogServer());
    }
}
