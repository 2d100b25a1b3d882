package im.crisp.client.internal.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.AppCompatImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import im.crisp.client.Crisp;
import im.crisp.client.R;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.message.ImageSource;
import im.crisp.client.internal.loader.BitmapLoader;
import im.crisp.client.internal.loader.BitmapLoader.BitmapLoaderCallback;
import im.crisp.client.internal.viewer.BitmapImageView;
import im.crisp.client.internal.ui.CircleBackgroundDrawable;
import im.crisp.client.internal.ui.GifDecoder;
import im.crisp.client.internal.ui.ResizableImageView;
import im.crisp.client.internal.ui.ScaledBitmapDrawable;
import im.crisp.client.internal.ui.ThemeHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;

/**
 * Disk cache for operator avatars, the website avatar, GIFs and GIF previews.
 * <p>
 * The implementation relies on {@link DiskLruCache}. The cache is created on
 * the first call to {@link #getInstance(Context)}.
 */
@SuppressWarnings("unused")
public final class ImageCache {

    private static final String TAG = "CrispImageCache";

    private static final String CACHE_DIR = "/im.crisp.client/cache/img";
    private static final String AVATAR_WEBSITE_KEY = "avatar_website";
    private static final String AVATAR_OPERATOR_PREFIX = "avatar_operator_";
    private static final String GIF_PREFIX = "gif_";
    private static final String PREVIEW_PREFIX = "preview_";

    /**
     * Once the total size passes this bound, DiskLruCache evicts the least recently used entries,
     * so any cached avatar, GIF or preview may disappear between calls.
     */
    private static final int MAX_CACHE_SIZE = 20 * 1024 * 1024; // 20MB
    /**
     * DiskLruCache discards the existing entries when this number differs from the one stored on
     * disk, so raising it empties the cache on the next open.
     */
    private static final int CACHE_APP_VERSION = 1;

    private static ImageCache instance;

    private DiskLruCache diskCache;
    private ConcurrentLinkedQueue<GifDownloadTask> tasks = new ConcurrentLinkedQueue<>();

    private ImageCache(@NonNull Context context) {
        File cacheDir = context.getCacheDir();

        try {
            // CACHE_DIR starts with a slash, so it is appended directly to the canonical cache
            // path.
            String cachePath = cacheDir.getCanonicalPath() + CACHE_DIR;
            // A value count of 1 means each entry has exactly one stream, which is why every read
            // and write uses index 0. If opening fails, diskCache stays null and every load, save
            // and remove below behaves as a cache miss or returns false.
            diskCache = DiskLruCache.open(new File(cachePath), CACHE_APP_VERSION, 1, MAX_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads bitmap corresponding to the specified key. If image cannot be found
     * in cache dir, returns null.
     */
    @UiThread
    @Nullable
    private Bitmap loadBitmap(@Nullable String name) {
        try {
            DiskLruCache.Snapshot snapshot = null;

            if (diskCache != null) {
                snapshot = diskCache.get(name);
            }
            // get returns null both for a key that was never written and for one whose first edit
            // hasn't been committed.
            if (snapshot == null) {
                return null;
            }

            InputStream inputStream = snapshot.getInputStream(0);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // Closing the snapshot releases the entry's file handle once the bitmap has been
            // decoded.
            snapshot.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Saves the avatar of the supplied operator in the cache directory.
     */
    @WorkerThread
    private boolean saveOperatorAvatar(@NonNull Bitmap bitmap, @NonNull Operator operator) {
        // Keyed per userId, so each operator's avatar is replaced independently of the others.
        return saveBitmap(bitmap, AVATAR_OPERATOR_PREFIX + operator.userId);
    }

    /**
     * Loads the cached preview bitmap for the GIF designated by {@code url}.
     *
     * @return The preview, or null if it isn't cached or couldn't be read.
     */
    @UiThread
    @Nullable
    private Bitmap loadPreview(@NonNull URL url) {
        return loadBitmap(PREVIEW_PREFIX + url.toString().hashCode());
    }

    /**
     * Removes the preview for the GIF located at {@code url} from the cache.
     */
    private void removePreview(@NonNull URL url) {
        removeBitmap(PREVIEW_PREFIX + url.toString().hashCode());
    }

    /**
     * Loads the avatar which was downloaded and cached from the server.
     */
    @UiThread
    @Nullable
    private Bitmap loadOperatorAvatar(@NonNull Operator operator) {
        return loadBitmap(AVATAR_OPERATOR_PREFIX + operator.userId);
    }

    /**
     * Saves the avatar of the website as represented by the WEBSITE pseudo
     * operator in the cache directory.
     */
    @WorkerThread
    private boolean saveWebsiteAvatar(@NonNull Bitmap bitmap) {
        return saveBitmap(bitmap, AVATAR_WEBSITE_KEY);
    }

    /**
     * Removes the avatar which was downloaded and cached for the website as
     * represented by the WEBSITE operator, so that a new version is fetched.
     */
    @UiThread
    public boolean removeWebsiteAvatar() {
        return removeBitmap(AVATAR_WEBSITE_KEY);
    }

    /**
     * Loads the WEBSITE pseudo operator avatar which was downloaded and cached
     * from the server.
     */
    @UiThread
    @Nullable
    private Bitmap loadCachedWebsiteAvatar() {
        return loadBitmap(AVATAR_WEBSITE_KEY);
    }

    /**
     * Removes the GIF designated by {@code url} from the cache.
     */
    private boolean removeGif(@NonNull URL url) {
        try {
            // remove returns false when no entry exists for the key.
            return diskCache != null && diskCache.remove(GIF_PREFIX + url.toString().hashCode());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the bitmap corresponding to the supplied name from the cache.
     */
    private boolean removeBitmap(@Nullable String name) {
        try {
            return diskCache != null && diskCache.remove(name);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG into the cache under the supplied name.
     */
    @WorkerThread
    private boolean saveBitmap(@Nullable Bitmap bitmap, @Nullable String name) {
        try {
            DiskLruCache.Editor editor = null;

            if (diskCache != null) {
                editor = diskCache.edit(name);
            }
            if (editor == null) {
                return false;
            }

            OutputStream out = editor.newOutputStream(0);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The entry becomes readable by get only after this commit; before that, loadBitmap
            // sees a miss.
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads the cached GIF designated by {@code url} and returns a decoder that
     * can be used to manipulate frames.
     *
     * @return A loaded GIF, or null if it isn't cached or couldn't be decoded.
     */
    @UiThread
    @Nullable
    private GifDecoder loadGif(@NonNull URL url) {
        try {
            DiskLruCache.Snapshot snapshot = null;

            if (diskCache != null) {
                snapshot = diskCache.get(GIF_PREFIX + url.toString().hashCode());
            }
            if (snapshot == null) {
                return null;
            }

            GifDecoder decoder = new GifDecoder();
            InputStream inputStream = snapshot.getInputStream(0);

            // Decoder status: 0 is success, 1 a decoding error, 2 an open error
            switch (decoder.read(inputStream, inputStream.available())) {
                case 1:
                    Log.e(TAG, "GIF: Error decoding " + url);
                    return null;
                case 2:
                    Log.e(TAG, "GIF: Unable to open " + url);
                    return null;
                case 0:
                    return decoder;
                default:
                    return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows the default placeholder instead of an operator's avatar.
     */
    @UiThread
    private void showPlaceholder(@NonNull final Context context, @NonNull final AppCompatImageView view, final int avatarSize) {
        Crisp.runOnMainThread(() -> {
            view.setBackground(new CircleBackgroundDrawable(ThemeHolder.current.getThemeColor().getShade600(), avatarSize));
            // The placeholder resource is scaled to a square of avatarSize on each call.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.crisp_avatar_placeholder), avatarSize, avatarSize, false);
            view.setImageDrawable(new ScaledBitmapDrawable(bitmap, -1.0F));
        });
    }

    /**
     * Shows the cached website avatar, or downloads it, shows it and caches it.
     */
    private void fetchWebsiteAvatar(@NonNull final AppCompatImageView view, final int avatarSize) {
        Bitmap bitmap = loadCachedWebsiteAvatar();

        if (bitmap != null) {
            showBitmap(view, avatarSize, -1.0F, ImageView.ScaleType.FIT_XY, bitmap);
        } else {
            BitmapLoader.loadWebsiteAvatar(new BitmapLoaderCallback() {
                @Override
                public void onBitmapLoaded(Bitmap avatar) {
                    // The avatar is shown before it is saved, so a failed save only costs a
                    // download on the next call.
                    if (isValidBitmap(avatar)) {
                        showBitmap(view, avatarSize, -1.0F, ImageView.ScaleType.FIT_XY, avatar);
                        saveWebsiteAvatar(avatar);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, error.toString());
                }
            });
        }
    }

    /**
     * Determines if this bitmap is larger than one pixel in both dimensions.
     */
    private boolean isValidBitmap(@NonNull Bitmap bitmap) {
        // Both dimensions must be at least 2, so a 1x1 image is treated as unusable.
        return bitmap.getHeight() > 1 && bitmap.getWidth() > 1;
    }

    /**
     * Determines if this GIF is larger than one pixel in both dimensions.
     */
    private boolean isValidGif(@NonNull GifDecoder decoder) {
        // Same 2-pixel minimum as isValidBitmap, applied to the decoded GIF dimensions.
        return decoder.getHeight() > 1 && decoder.getWidth() > 1;
    }

    /**
     * Shows the specified bitmap in the specified {@code ImageView} as a square
     * of the given size.
     *
     * @param radius The radius of the end picture.
     * @param bitmap Picture to be read and displayed.
     * @return False if the bitmap is extremely small (less than 2 pixels in
     * either width or height) and therefore isn't shown.
     */
    @AnyThread
    private boolean showBitmap(@NonNull final AppCompatImageView view, final int avatarSize, final float radius, @NonNull final ImageView.ScaleType scaleType, Bitmap bitmap) {
        return renderBitmap(view, avatarSize, avatarSize, radius, scaleType, bitmap);
    }

    /**
     * Renders the specified bitmap in the specified {@code ImageView}.
     *
     * @param radius The radius of the end picture.
     * @return False if the bitmap is extremely small (less than 2 pixels in
     * either width or height) and therefore isn't shown.
     */
    @AnyThread
    private boolean renderBitmap(@NonNull final AppCompatImageView view, final int width, final int height, final float radius, @NonNull final ImageView.ScaleType scaleType, @NonNull final Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return false;
        }

        // The drawing is posted to the main thread, so a true return means the bitmap passed
        // validation and was scheduled, not that it is already on screen.
        Crisp.runOnMainThread(() -> {
            // Remove the placeholder background
            view.setBackgroundResource(android.R.color.transparent);

            switch (scaleType) {
                case MATRIX:
                    ((BitmapImageView) view).setBitmap(bitmap);
                    break;
                case CENTER_CROP: {
                    int bWidth = bitmap.getWidth();
                    int bHeight = bitmap.getHeight();

                    // Scale so that the image covers the target size
                    float scale = Math.max(width / (float) bWidth, height / (float) bHeight);
                    Matrix transformation = new Matrix();
                    transformation.setScale(scale, scale);

                    // Source region that maps onto the target size
                    int drawableWidth = (int) Math.floor(width / scale);
                    int drawableHeight = (int) Math.floor(height / scale);

                    // Bitmap.createBitmap rejects a zero width or height, which floor can produce
                    // for an extreme aspect ratio.
                    drawableWidth = Math.max(1, drawableWidth);
                    drawableHeight = Math.max(1, drawableHeight);

                    // Create and display bitmap
                    Bitmap resultBitmap = Bitmap.createBitmap(
                            bitmap,
                            (bWidth - drawableWidth) / 2,
                            (bHeight - drawableHeight) / 2,
                            drawableWidth,
                            drawableHeight,
                            transformation,
                            false
                    );
                    ScaledBitmapDrawable drawable = new ScaledBitmapDrawable(resultBitmap, radius);
                    ((ResizableImageView) view).setDrawable(drawable);
                    break;
                }
                default: {
                    // Resize bitmap to the target size
                    Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

                    // Display drawable
                    Drawable drawable = new ScaledBitmapDrawable(resultBitmap, radius);
                    view.setImageDrawable(drawable);
                    break;
                }
            }
        });

        return true;
    }

    /**
     * Cancels all the pending tasks registered for asynchronous GIF download.
     */
    @UiThread
    public synchronized void cancelTasks() {
        for (Iterator<GifDownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
            GifDownloadTask task = iterator.next();
            // Only tasks that accept the cancel are dropped here; a task that has already finished
            // stays in the queue until its onPostExecute calls removeTask.
            if (task.cancel(true)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes the task from the registry.
     */
    @UiThread
    private synchronized void removeTask(@NonNull GifDownloadTask task) {
        tasks.remove(task);
    }

    /**
     * Gets the current {@code ImageCache} object. It could be null if
     * {@link #getInstance(Context context)} hasn't been called.
     *
     * @return {@code ImageCache} instance, or null if it hasn't been
     * instantiated.
     */
    @Nullable
    public static ImageCache getExistingInstance() {
        return instance;
    }

    /**
     * Gets the {@code ImageCache} object and creates one if one doesn't
     * already exist. Use this instead of constructing the class directly.
     *
     * @param context Instance of a {@code Context} (used to locate the cache
     *                directory).
     * @return {@code ImageCache} instance. If none exists, one is created and
     * returned.
     */
    @MainThread
    public static ImageCache getInstance(@NonNull Context context) {
        // This check is not synchronized; it relies on the main-thread contract to avoid creating
        // two instances.
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Starts subsequent operations to show an operator's avatar with either
     * the avatar itself or the default placeholder.
     * <p>
     * This function will initiate asynchronous operations if the avatar cannot
     * be found in cache.
     *
     * @param targetWidth The size of the square avatar.
     * @param operator    Author of the message.
     */
    @UiThread
    public void showOperatorAvatar(@NonNull Context context, @NonNull final AppCompatImageView view, final int targetWidth, @NonNull final Operator operator) {
        final boolean isWebsiteOperator = operator.isWebsite();
        // The website pseudo operator shares one fixed key, while every other operator is cached
        // under its own userId.
        Bitmap bitmap = isWebsiteOperator ? loadCachedWebsiteAvatar() : loadOperatorAvatar(operator);

        if (bitmap != null) {
            boolean success = showBitmap(view, targetWidth, -1.0F, ImageView.ScaleType.FIT_XY, bitmap);

            // A cached but undersized avatar falls back to the placeholder; the entry itself stays
            // in the cache.
            if (!success) {
                showPlaceholder(context, view, targetWidth);
            }
        } else {
            // The placeholder is shown first so the view is never empty while the download runs.
            showPlaceholder(context, view, targetWidth);

            if (isWebsiteOperator) {
                // Fetch the avatar that is associated with the WEBSITE pseudo operator
                // and save in the cache dir.
                fetchWebsiteAvatar(view, targetWidth);
            } else {
                // Fetch the avatar that is associated with the operator and save in the
                // cache dir; fall back to the website avatar on error.
                BitmapLoaderCallback callback = new BitmapLoaderCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                        // An undersized download is neither shown nor saved, so the placeholder
                        // remains and the next call tries the network again.
                        if (isValidBitmap(bitmap)) {
                            showBitmap(view, targetWidth, -1.0F, ImageView.ScaleType.FIT_XY, bitmap);
                            saveOperatorAvatar(bitmap, operator);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, error.toString());
                        // When the operator's avatar can't be loaded, the website avatar takes its
                        // place, either from the cache or from a new download.
                        fetchWebsiteAvatar(view, targetWidth);
                    }
                };

                BitmapLoader.loadOperatorAvatar(callback, operator.userId);
            }
        }
    }

    /**
     * Starts subsequent operations to show the specified render. This function
     * will initiate asynchronous network operations only if the specified
     * image cannot be found in the cache.
     */
    @UiThread
    public synchronized void fetchGif(@NonNull ImageSource source, @NonNull ImageCallback callback) {
        final URL url = source.getUrl();

        if (url == null) {
            callback.onFailed();
            return;
        }

        GifDecoder decoder = loadGif(url);

        if (decoder != null) {
            // The image is already cached.
            callback.onLoaded(decoder);
        } else {
            // Download in the background; the task validates the downloaded data
            // and removes it from the cache if it isn't a usable GIF.
            GifDownloadTask task = new GifDownloadTask(callback);
            // The task is registered before it starts, so cancelTasks can reach it as soon as
            // fetchGif returns.
            tasks.add(task);
            task.execute(url);
        }
    }

    /**
     * Shows the preview for the GIF located at {@code url} in the supplied
     * {@code ImageView}.
     */
    @UiThread
    public void showPreview(@NonNull ResizableImageView imageView, @NonNull URL url) {
        Bitmap bitmap = loadPreview(url);

        if (bitmap != null) {
            int width = imageView.getMeasuredWidth();
            int height;
            ImageView.ScaleType scaleType;
            float radius;

            if (imageView instanceof BitmapImageView) {
                height = imageView.getMeasuredHeight();
                scaleType = ImageView.ScaleType.MATRIX;
                // A BitmapImageView receives the raw bitmap through setBitmap, so no corner radius
                // is applied.
                radius = 0;
            } else {
                // The image view hasn't been measured yet
                if (width <= 0) return;

                // Outside BitmapImageView, the preview height is fixed and only the width follows
                // the view.
                height = ScaledBitmapDrawable.PREVIEW_HEIGHT;
                scaleType = ImageView.ScaleType.CENTER_CROP;
                radius = ScaledBitmapDrawable.PREVIEW_CORNER_RADIUS;
            }

            renderBitmap(imageView, width, height, radius, scaleType, bitmap);
        } else {
            PreviewDownloadTask task = new PreviewDownloadTask(imageView);
            task.execute(url);
        }
    }

    /**
     * Downloads a GIF into the cache in the background and hands a decoder
     * for it to the callback once it has been validated.
     */
    private static final class GifDownloadTask extends AsyncTask<URL, Integer, URL> {

        private final ImageCallback callback;

        private GifDownloadTask(ImageCallback callback) {
            this.callback = callback;
        }

        @Override
        protected URL doInBackground(URL... arguments) {
            URL url = arguments[0];
            InputStream in = null;
            OutputStream out = null;
            HttpsURLConnection connection = null;
            DiskLruCache.Editor editor = null;
            boolean committing = false;

            try {
                ImageCache cache = ImageCache.getExistingInstance();

                if (cache.diskCache != null) {
                    // The key is the URL string's hashCode, so it holds only digits and possibly a
                    // minus sign, e.g. "gif_-1534621073", instead of the raw URL characters. Two
                    // URLs with the same hash share one entry.
                    editor = cache.diskCache.edit(ImageCache.GIF_PREFIX + url.toString().hashCode());
                }
                if (editor == null) {
                    return null;
                }

                out = editor.newOutputStream(0);
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 ends the task with null; the editor is still open here
                // and is released by abortUnlessCommitted in the finally block.
                if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                    return null;
                }

                in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Returning the URL rather than null hands it to onCancelled, which then
                    // removes this key from the cache; the unfinished edit itself is aborted in
                    // the finally block.
                    if (isCancelled()) return url;
                    out.write(buffer, 0, n);
                }

                // Set before commit so the finally block never aborts an edit whose commit has
                // already been attempted.
                committing = true;
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                } catch (IOException ignore) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // An unfinished edit keeps the entry locked; commit releases it even when it fails
                if (editor != null && !committing) editor.abortUnlessCommitted();
            }

            return url;
        }

        @UiThread
        @Override
        protected void onCancelled(@Nullable URL url) {
            ImageCache cache = ImageCache.getExistingInstance();

            // Clears task registry (invoked in a UI thread)
            cache.removeTask(this);

            // Notify fetch error to caller callback
            callback.onFailed();

            // If cancelled with an URL, data may have been downloaded before the
            // task was cancelled; remove it from the cache.
            if (url != null) {
                cache.removeGif(url);
            }
        }

        @UiThread
        @Override
        protected void onPostExecute(@Nullable URL url) {
            final ImageCache cache = ImageCache.getExistingInstance();

            // Clears task registry (invoked in a UI thread)
            cache.removeTask(this);

            // Something went wrong with the network call
            // Notify fetch error to caller callback
            if (url == null) {
                callback.onFailed();
                return;
            }

            // Some data has been successfully read, continue with integrity check
            final GifDecoder decoder = cache.loadGif(url);

            // Nothing in the cache matched this URL
            // Notify fetch error to caller callback
            if (decoder == null) {
                callback.onFailed();
                return;
            }

            // Data has been read but the image itself isn't a usable GIF.
            // Remove this URL and notify fetch error to caller callback
            if (!cache.isValidGif(decoder)) {
                // The caller is told about the failure before the unusable entry is removed, so
                // the next fetchGif downloads it again.
                callback.onFailed();
                cache.removeGif(url);
                return;
            }

            // The GIF is valid; hand the decoder to the caller.
            callback.onLoaded(decoder);
        }
    }

    /**
     * Downloads a GIF preview into the cache in the background and shows it in
     * the view if it is still available.
     */
    private static final class PreviewDownloadTask extends AsyncTask<URL, Integer, URL> {

        /**
         * A weak reference keeps the task from holding on to a view that has been discarded while
         * the download runs.
         */
        private final WeakReference<ResizableImageView> viewRef;

        private PreviewDownloadTask(ResizableImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        protected URL doInBackground(URL... arguments) {
            URL url = arguments[0];
            InputStream in = null;
            OutputStream out = null;
            HttpsURLConnection connection = null;
            DiskLruCache.Editor editor = null;
            boolean committing = false;

            try {
                ImageCache cache = ImageCache.getExistingInstance();

                if (cache.diskCache != null) {
                    // Same key scheme as loadPreview and removePreview; all three must build the
                    // key identically or the preview is never found again.
                    editor = cache.diskCache.edit(ImageCache.PREVIEW_PREFIX + url.toString().hashCode());
                }
                if (editor == null) {
                    return null;
                }

                out = editor.newOutputStream(0);
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                    return null;
                }

                in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }

                committing = true;
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                } catch (IOException ignore) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // An unfinished edit keeps the entry locked; commit releases it even when it fails
                if (editor != null && !committing) editor.abortUnlessCommitted();
            }

            return url;
        }

        @UiThread
        @Override
        protected void onPostExecute(@Nullable URL url) {
            // Something went wrong with the network call
            if (url == null) return;

            ImageCache cache = ImageCache.getExistingInstance();

            Bitmap bitmap = cache.loadPreview(url);

            // Nothing in the cache matched this URL
            if (bitmap == null) return;

            // Data has been read but it isn't a usable bitmap.
            // Remove this URL
            if (!cache.isValidBitmap(bitmap)) {
                // Removing the unusable preview makes the next showPreview download it again
                // instead of failing on the same data.
                cache.removePreview(url);
                return;
            }

            ResizableImageView imageView = viewRef.get();

            // The view has been garbage collected and there is no need to continue
            if (imageView == null) {
                return;
            }

            int width = imageView.getMeasuredWidth();
            int height;
            ImageView.ScaleType scaleType;
            float radius;

            if (imageView instanceof BitmapImageView) {
                height = imageView.getMeasuredHeight();
                scaleType = ImageView.ScaleType.MATRIX;
                radius = 0;
            } else {
                // The image view hasn't been measured yet
                if (width <= 0) return;

                height = ScaledBitmapDrawable.PREVIEW_HEIGHT;
                scaleType = ImageView.ScaleType.CENTER_CROP;
                radius = ScaledBitmapDrawable.PREVIEW_CORNER_RADIUS;
            }

            cache.renderBitmap(imageView, width, height, radius, scaleType, bitmap);
        }
    }

    /**
     * Receives the result of {@link #fetchGif(ImageSource, ImageCallback)}.
     */
    public interface ImageCallback {

        @UiThread
        void onLoaded(@NonNull GifDecoder decoder);

        @UiThread
        void onFailed();
    }
}
