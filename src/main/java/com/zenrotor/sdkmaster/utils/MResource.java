/*
 * Resolves a resource id by name in the app's own package: for example "R.layout.main" splits into
 * type layout and name main, while any name that does not split into three parts starting with R,
 * such as "R.id", is looked up whole as an id.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * 按名称取资源 id，名称写作 "R.类型.名称"（如 "R.id.express_container"），或只写 id 名
 */
public class MResource {
    public static int getIdByName(Context context, String name) {
        String type = "id";
        String[] parts = name.split("\\.");
        if (parts.length == 3 && "R".equals(parts[0])) {
            type = parts[1];
            name = parts[2];
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
