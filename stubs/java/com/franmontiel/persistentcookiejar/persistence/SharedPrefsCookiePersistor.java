// Stand-in for PersistentCookieJar's cookie persistor (not served by a registry): keeps OkHttp cookies in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        // A value that fails to decode throws here, whereas PersistentCookieJar's persistor skips
        // cookies it cannot decode. That persistor also stores cookies in serialized form, not as
        // this newline text.
        for (Object value : sharedPreferences.getAll().values()) cookies.add(decode((String) value));
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            String key = (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
            editor.putString(key, encode(cookie));
        }
        editor.commit();
    }

    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    // Fields one a line: name, value, expiresAt, domain, path, secure, httpOnly, hostOnly, persistent
    private static String encode(Cookie c) {
        return c.name() + "\n" + c.value() + "\n" + c.expiresAt() + "\n" + c.domain() + "\n" + c.path() + "\n"
                + c.secure() + "\n" + c.httpOnly() + "\n" + c.hostOnly() + "\n" + c.persistent();
    }

    private static Cookie decode(String encoded) {
        String[] f = encoded.split("\n", -1);
        Cookie.Builder builder = new Cookie.Builder().name(f[0]).value(f[1]).path(f[4]);
        if (Boolean.parseBoolean(f[8])) builder.expiresAt(Long.parseLong(f[2]));
        if (Boolean.parseBoolean(f[7])) builder.hostOnlyDomain(f[3]); else builder.domain(f[3]);
        if (Boolean.parseBoolean(f[5])) builder.secure();
        if (Boolean.parseBoolean(f[6])) builder.httpOnly();
        return builder.build();
    }
}
