/*
 * Creates a Typeface from a file in the app's assets on every call; nothing is cached, so each
 * call reads the asset again.
 */
package com.vs.picsstudio.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    /**
     * Loads a font from the assets, for example "fonts/amazone_bt.ttf".
     */
    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
