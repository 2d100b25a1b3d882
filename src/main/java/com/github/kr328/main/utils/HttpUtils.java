/*
 * Wraps one shared OkHttp client. init builds it with cookies kept in SharedPreferences, get and
 * post build requests, and enqueue sends them asynchronously, adding the token as the
 * Authorization header when it is set. Results are posted to the main thread. init must run before
 * any request, since client and context stay null until then.
 */
package com.github.kr328.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    public static Context context;
    public static String token = "";
    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpUtilsCallback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, String response);
    }

    public static void init(Context appContext) {
        // Calling again with the same context keeps the current client. A different context
        // rebuilds the client with a fresh cookie store.
        if (appContext == context) return;
        context = appContext;
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(appContext);
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                persistor.saveAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>();
                // The store returns every saved cookie, so this loop sends only those that match
                // the URL's domain and path and have not expired. Expired cookies remain in
                // storage.
                for (Cookie cookie : persistor.loadAll())
                    if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) cookies.add(cookie);
                return cookies;
            }
        }).build();
    }

    public static void get(String url, Map<String, ? super String> params, HttpUtilsCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Entries with null values are left out, and other values are sent via toString.
        if (params != null)
            for (Map.Entry<String, ? super String> e : params.entrySet())
                if (e.getValue() != null) builder.addQueryParameter(e.getKey(), e.getValue().toString());
        enqueue(new Request.Builder().url(builder.build()), callback);
    }

    public static void post(String url, Map<String, ? super String> params, HttpUtilsCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Unlike get, params must not be null here.
        for (Map.Entry<String, ? super String> e : params.entrySet())
            if (e.getValue() != null) body.add(e.getKey(), e.getValue().toString());
        enqueue(new Request.Builder().url(url).post(body.build()), callback);
    }

    private static void enqueue(Request.Builder request, HttpUtilsCallback callback) {
        // The token is read at each send, so a new token applies only to later requests. An empty
        // token sends no header.
        if (!TextUtils.isEmpty(token)) request.header("Authorization", token);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on OkHttp's worker thread before posting, and a read error
                    // is reported through onFailure. Any HTTP status, including errors such as
                    // 404, reaches onResponse along with its body.
                    String body = response.body().string();
                    handler.post(() -> callback.onResponse(call, body));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
