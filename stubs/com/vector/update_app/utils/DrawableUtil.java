// Stand-in for the update-app library (not served here): the drawable helper this app calls.
package com.vector.update_app.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    /** A filled rectangle with rounded corners of the given radius (px) and color. */
    public static GradientDrawable getSolidRectDrawable(int cornerRadius, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        return drawable;
    }
}
