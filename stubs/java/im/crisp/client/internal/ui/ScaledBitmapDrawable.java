// Stand-in for Crisp's chat SDK internals (not served by a registry): draws a bitmap with rounded corners (negative radius: a circle).
package im.crisp.client.internal.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ScaledBitmapDrawable extends Drawable {
    public static final int PREVIEW_HEIGHT = 200;
    public static final float PREVIEW_CORNER_RADIUS = 12F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final float radius;

    public ScaledBitmapDrawable(Bitmap bitmap, float radius) {
        this.bitmap = bitmap;
        this.radius = radius;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        float r = radius < 0 ? Math.min(width, height) / 2f : radius;
        canvas.drawRoundRect(0, 0, width, height, r, r, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
