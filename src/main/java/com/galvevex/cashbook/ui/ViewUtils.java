/*
 * Context and screen helpers: unwrapping a context to its activity, converting dp to pixels,
 * finishing the activity behind a context and reading the screen height.
 */
package com.galvevex.cashbook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ViewUtils {
    /**
     * The activity behind a context, unwrapping theme and other context wrappers.
     */
    public static Activity getActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If the chain ends in a context that is neither a wrapper nor an activity, this cast
        // throws ClassCastException.
        return (Activity) context;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void finishActivity(Context context) {
        getActivity(context).finish();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
