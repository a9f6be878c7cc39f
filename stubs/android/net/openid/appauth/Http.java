// Stand-in for net.openid:appauth (its device flow is not served by any registry): the HTTP
// exchanges of the stand-in (JSON replies, form and JSON bodies) and the hand-back of results on
// the main thread.
package net.openid.appauth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.openid.appauth.connectivity.ConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class Http {
    static final class Reply {
        final int status;
        final JSONObject json;

        Reply(int status, JSONObject json) {
            this.status = status;
            this.json = json;
        }

        boolean isSuccessful() {
            return status >= 200 && status < 300;
        }
    }

    private Http() {
    }

    static Reply get(ConnectionBuilder connectionBuilder, Uri uri) throws IOException, JSONException {
        HttpURLConnection conn = connectionBuilder.openConnection(uri);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "application/json");
        return read(conn);
    }

    static Reply postForm(ConnectionBuilder connectionBuilder, Uri uri, String... namesAndValues)
            throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return post(connectionBuilder, uri, "application/x-www-form-urlencoded", body.toString());
    }

    static Reply postJson(ConnectionBuilder connectionBuilder, Uri uri, JSONObject body)
            throws IOException, JSONException {
        return post(connectionBuilder, uri, "application/json", body.toString());
    }

    private static Reply post(ConnectionBuilder connectionBuilder, Uri uri, String contentType, String body)
            throws IOException, JSONException {
        HttpURLConnection conn = connectionBuilder.openConnection(uri);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Accept", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    private static Reply read(HttpURLConnection conn) throws IOException, JSONException {
        try {
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    text = bytes.toString("UTF-8");
                }
            }
            return new Reply(status, text.trim().isEmpty() ? new JSONObject() : new JSONObject(text));
        } finally {
            conn.disconnect();
        }
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
