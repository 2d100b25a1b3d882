// Stand-in for Crisp's chat SDK internals (not served by a registry): downloads avatars on a background thread.
package im.crisp.client.internal.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import im.crisp.client.Crisp;

public final class BitmapLoader {
    public static String baseUrl = "https://image.crisp.chat/avatar/";

    public static void loadWebsiteAvatar(BitmapLoaderCallback callback) {
        load(baseUrl + "website/" + Crisp.websiteId, callback);
    }

    public static void loadOperatorAvatar(BitmapLoaderCallback callback, String userId) {
        load(baseUrl + "operator/" + userId, callback);
    }

    private static void load(String url, BitmapLoaderCallback callback) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) callback.onBitmapLoaded(bitmap);
                else callback.onError(new IOException("Not an image: " + url));
            } catch (IOException e) {
                callback.onError(e);
            }
        }).start();
    }

    public interface BitmapLoaderCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onError(Throwable error);
    }
}
