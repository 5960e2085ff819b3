// Stand-in for the LQREmotionKit library (not served here): only the members this app calls; keeps the context
// (and image loader) the emoji helpers use.
package com.lqr.emoji;

import android.content.Context;

public class LQREmotionKit {
    private static Context context;
    private static IImageLoader imageLoader;

    public static void init(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void init(Context ctx, IImageLoader loader) {
        init(ctx);
        imageLoader = loader;
    }

    /** The context given to init, else the running application. */
    public static Context getContext() {
        if (context != null) return context;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static IImageLoader getImageLoader() {
        return imageLoader;
    }
}
