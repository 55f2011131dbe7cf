package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the SDK maker's platform server, which can't be had here. Keeps the players of an
 * accounts file (USER_ID.FIELD=value) in memory and answers the SDK's calls from them: login,
 * user_info, update_user (code nickname) and off_line. Start: java stubs/PlatformServer.java PORT FILE
 */
public class PlatformServer {
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final List<String> offLine = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public PlatformServer(int port, String accountsFile) throws IOException {
        Properties props = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(accountsFile), UTF_8)) {
            props.load(in);
        }
        for (String key : props.stringPropertyNames()) {
            String[] idField = key.split("\\.", 2);
            users.computeIfAbsent(idField[0], id -> new ConcurrentHashMap<>()).put(idField[1], props.getProperty(key));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("platform stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
        }
        byte[] body = reply(exchange.getRequestURI().getPath().substring(1), form).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String reply(String call, Map<String, String> form) {
        Map<String, String> user = users.get(form.getOrDefault("user_id", ""));
        switch (call) {
            case "login":
                for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
                    if (!e.getValue().get("account").equals(form.get("account"))) continue;
                    if (!e.getValue().get("password").equals(form.get("password"))) return refuse("wrong password");
                    return "{\"status\":1,\"user_id\":" + json(e.getKey()) + "}";
                }
                return refuse("no such account");
            case "user_info":
                if (user == null) return refuse("no such user");
                StringBuilder profile = new StringBuilder("{\"status\":1");
                user.forEach((k, v) -> {
                    if (!k.equals("password")) profile.append(',').append(json(k)).append(':').append(json(v));
                });
                return profile.append('}').toString();
            case "update_user":
                if (user == null) return refuse("no such user");
                if (!"nickname".equals(form.get("code"))) return refuse("cannot change " + form.get("code"));
                for (Map<String, String> other : users.values()) {
                    if (other != user && form.get("value").equals(other.get("nickname"))) return refuse("nickname taken");
                }
                user.put("nickname", form.get("value"));
                return "{\"status\":1}";
            case "off_line":
                offLine.add(form.get("user_id"));
                System.out.println("off line: user " + form.get("user_id"));
                return "{\"status\":1}";
            default:
                return refuse("unknown call " + call);
        }
    }

    private static String refuse(String msg) {
        return "{\"status\":0,\"msg\":" + json(msg) + "}";
    }

    private static String json(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
