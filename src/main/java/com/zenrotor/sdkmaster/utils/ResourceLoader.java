package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images shipped in the host app's assets folder.
 */
public class ResourceLoader {

    /**
     * Returns null when the asset cannot be read.
     */
    public static Drawable getBitmapDrawableFromAssets(Context context, String name) {
        // Try-with-resources closes the stream on every path. Only an IOException gives null;
        // bytes that open but do not decode give a drawable with no bitmap.
        try (InputStream in = context.getAssets().open(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.e("ResourceLoader", "asset " + name + " not found");
            return null;
        }
    }
}
