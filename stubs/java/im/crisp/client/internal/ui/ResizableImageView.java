// Stand-in for Crisp's chat SDK internals (not served by a registry): an image view that takes the size of its drawable.
package im.crisp.client.internal.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        requestLayout();
    }
}
