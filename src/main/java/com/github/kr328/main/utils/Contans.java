/*
 * Process-wide settings for the HTTP layer. setBASE stores a base address, and every endpoint
 * method appends a fixed API path to it at call time, so endpoints follow later changes to the
 * base. The panel kind and a version string are held for isV2Board and UpdateUtil. RULE reads the
 * saved mode through HttpUtils.context, so HttpUtils.init must run before it.
 */
package com.github.kr328.main.utils;

import android.content.Context;

public class Contans {
    public static final int RETRY_TIMES = 3;
    public static int GO_TYPE = 0;
    public static final String TRAFFIC_BROADCAST = "com.github.kr328.main.TRAFFIC";
    private static String base = "";
    private static String panel;
    private static String version;

    public static String BASE() {
        return base;
    }

    public static void setBASE(String url) {
        // Null or empty gives an empty base, which turns the endpoints into bare relative paths. A
        // slash is appended only when absent, so "x" becomes "x/" and "x/" stays as it is.
        base = url == null || url.isEmpty() ? "" : url.endsWith("/") ? url : url + "/";
    }

    public static void setPANEL(String value) {
        panel = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static String getVersion() {
        return version;
    }

    public static boolean isV2Board() {
        return "v2board".equalsIgnoreCase(panel);
    }

    public static String RULE() {
        // Mode 0 selects rule, and 0 is also the value when no mode is saved. Any other stored int
        // selects global.
        return HttpUtils.context.getSharedPreferences("main", Context.MODE_PRIVATE).getInt("mode", 0) == 0 ? "rule" : "global";
    }

    public static String CONFIG() { return BASE() + "api/v1/app/config"; }
    public static String LOGIN() { return BASE() + "api/v1/passport/auth/login"; }
    public static String REGISTER() { return BASE() + "api/v1/passport/auth/register"; }
    public static String SEND() { return BASE() + "api/v1/passport/comm/sendEmailVerify"; }
    public static String USER_INFO() { return BASE() + "api/v1/user/info"; }
    public static String PROXY() { return BASE() + "api/v1/user/server"; }
    public static String SHOP() { return BASE() + "api/v1/user/shop"; }
    public static String COUPON() { return BASE() + "api/v1/user/coupon/check"; }
    public static String PURCHASE() { return BASE() + "api/v1/user/order/save"; }
    public static String YUE_PAY() { return BASE() + "api/v1/user/order/balance"; }
    public static String TICKETS() { return BASE() + "api/v1/user/ticket/fetch"; }
    public static String TICKETSDETAIL() { return BASE() + "api/v1/user/ticket/detail"; }
    public static String TICKETSUPDATE() { return BASE() + "api/v1/user/ticket/reply"; }
    public static String TICKETSADD() { return BASE() + "api/v1/user/ticket/save"; }
    public static String INVITEGIFT() { return BASE() + "api/v1/user/invite"; }
    public static String QR_LOGIN() { return BASE() + "api/v1/user/qrlogin"; }
}
