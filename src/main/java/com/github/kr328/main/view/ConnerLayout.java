/*
 * FrameLayout drawn on a rounded GradientDrawable with a 10 dp corner radius. The fill and border
 * colours can be changed later on that same drawable.
 */
package com.github.kr328.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConnerLayout extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();
    private int borderColor = Color.TRANSPARENT;

    public ConnerLayout(Context context) {
        this(context, null);
    }

    public ConnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setCornerRadius(10 * getResources().getDisplayMetrics().density);
        // A plain colour background from the layout becomes the fill
        if (getBackground() instanceof ColorDrawable) shape.setColor(((ColorDrawable) getBackground()).getColor());
        // This is set only after getBackground has been read, since it replaces any background
        // from the layout. A background that is not a plain colour, such as an image, is
        // discarded.
        setBackground(shape);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        // The stroke is 1 dp rounded to whole pixels, for example 3 pixels at density 2.75.
        shape.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
    }

    public void setFillColor(int color) {
        shape.setColor(color);
    }
}
