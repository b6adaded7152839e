// Host SDK stand-in: looks up the app's resources by name.
package com.ly.child;

import android.content.Context;

import com.ly.utils.AppInfoUtil;

public class ResourcesUtil {
    public static int getLayoutId(String name) {
        Context context = AppInfoUtil.getContext();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
