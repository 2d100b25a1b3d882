// Stand-in for Crisp's chat SDK internals (not served by a registry): the full-size image viewer's view.
package im.crisp.client.internal.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import im.crisp.client.internal.ui.ResizableImageView;

public class BitmapImageView extends ResizableImageView {
    public BitmapImageView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        setScaleType(ImageView.ScaleType.MATRIX);
        setImageBitmap(bitmap);
    }
}
