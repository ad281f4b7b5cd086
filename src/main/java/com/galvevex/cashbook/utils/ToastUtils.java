/*
 * Shows short toasts through a single shared instance; each call creates and shows a new Toast.
 */
package com.galvevex.cashbook.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils toastUtils = new ToastUtils();

    public static ToastUtils getInstance() {
        return toastUtils;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
