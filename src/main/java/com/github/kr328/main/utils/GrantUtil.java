/*
 * Requests the address in the grant_url string resource, sending this app's package name as the
 * package query parameter. The body is handed to the callback as a JSON object on the main thread.
 * A network failure and a body that fails to parse both give null. HttpUtils.init must have run
 * first.
 */
package com.github.kr328.main.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.kr328.main.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public class GrantUtil {
    public static void grant(Function1<JSONObject, Unit> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package", HttpUtils.context.getPackageName());
        HttpUtils.get(HttpUtils.context.getString(R.string.grant_url), params, new HttpUtils.HttpUtilsCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                callback.invoke(null);
            }

            @Override
            public void onResponse(Call call, String response) {
                JSONObject json;
                try {
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    json = null;
                }
                callback.invoke(json);
            }
        });
    }
}
