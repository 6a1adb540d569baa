package com.obvovik.broking.FCM;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen size from the display metrics.
 */
public class DeviceDimensionsHelper {

    public static int getDisplayWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
