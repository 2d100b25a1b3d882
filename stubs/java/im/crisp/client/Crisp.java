// Stand-in for Crisp's chat SDK (not served by a registry): keeps the website id and the user's details for ChatActivity.
package im.crisp.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Crisp {
    public static String websiteId;
    public static String userEmail;
    public static String userNickname;
    public static String userPhone;

    public static void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserNickname(String nickname) {
        userNickname = nickname;
    }

    public static void setUserPhone(String phone) {
        userPhone = phone;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
