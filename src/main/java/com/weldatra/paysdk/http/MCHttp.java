/*
 * Turns a call name and a parameter map into a URL-encoded form body, posts it to baseUrl plus the
 * call name on a new thread, and parses the answer as JSON. Any failure is only logged and leaves
 * the reply null: no connection, an error status that makes getInputStream throw, or a body that
 * is not JSON. The callback still runs once, on that thread.
 */
package com.weldatra.paysdk.http;

import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The platform's calls: a form POST on a background thread, its JSON reply to the callback. */
public class MCHttp {
    /** The platform's address; the host app sets it. */
    public static String baseUrl = "http://127.0.0.1:8765/";

    public interface Callback {
        /** On the background thread; reply is null when the platform did not answer. */
        void onReply(JSONObject reply);
    }

    public static void post(final String call, final Map<String, String> params, final Callback callback) {
        new Thread(() -> {
            JSONObject reply = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value goes as empty, so a null user_id gives user_id=; keys are not
                    // encoded, and a HashMap gives no fixed order.
                    String value = e.getValue() == null ? "" : e.getValue();
                    body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + call).openConnection();
                // Enabling output makes HttpURLConnection send POST rather than GET.
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                reply = new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                MCLog.w("MCHttp", call + ": " + e);
            }
            callback.onReply(reply);
        }).start();
    }

    public static boolean ok(JSONObject reply) {
        return reply != null && reply.optInt("status") == 1;
    }

    /** The platform's message, or a network text when it did not answer. */
    public static String message(JSONObject reply) {
        return reply == null ? "网络异常" : reply.optString("msg");
    }
}
