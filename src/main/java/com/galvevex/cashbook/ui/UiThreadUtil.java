/*
 * Posts a runnable to the main looper of the given context, so it runs later on the UI thread,
 * even when called there.
 */
package com.galvevex.cashbook.ui;

import android.content.Context;
import android.os.Handler;

public class UiThreadUtil {
    private static final UiThreadUtil uiThreadUtil = new UiThreadUtil();

    public static UiThreadUtil getUiThreadUtil() {
        return uiThreadUtil;
    }

    public void runOnMainThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }
}
