// Host SDK stand-in: screen helpers, toasts, and the hand-off of callbacks to the host's listener.
package com.ly.child;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Toast;

import com.ly.utils.AppInfoUtil;

public class PluginUtil {
    private static PluginListener sListener;

    public static void setListener(PluginListener listener) {
        sListener = listener;
    }

    public static void report(Object source, String event, Object... args) {
        if (sListener != null) {
            sListener.onEvent(source, event, args);
        }
    }

    public static boolean isScreenLandScape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void showToast(String text) {
        Toast.makeText(AppInfoUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
