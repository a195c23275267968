// Stand-in for the game's login server that validateSid calls (a game's server, not rebuilt).
// JDK only, on loopback: GET /login?channelUid=..&sessionId=..&nickName=.. answers {"uid":".."} when
// channelUid and sessionId are both given, else {"error":".."}. Run alone: java LoginServer.java PORT
package com.belrevex.open.fastaccess.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String uin = query.getOrDefault("channelUid", "");
            String body = uin.isEmpty() || query.getOrDefault("sessionId", "").isEmpty()
                    ? "{\"error\":\"invalid session\"}"
                    : "{\"uid\":\"gp_" + uin + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
