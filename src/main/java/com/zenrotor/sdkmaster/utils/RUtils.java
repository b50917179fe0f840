package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, since the SDK has no R class of its own.
 */
public class RUtils {

    /**
     * Zero when the context's package has no resource of that name and type; check the result
     * before using it.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }
}
