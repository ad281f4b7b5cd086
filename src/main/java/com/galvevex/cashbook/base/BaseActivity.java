/*
 * Base of the app's screens: onCreate registers the activity with ActivityManager, sets the
 * subclass's layout and then calls initView, and onDestroy unregisters it. It also offers a typed
 * findViewById shortcut and a loading dialog that show opens and dismiss hides.
 */
package com.galvevex.cashbook.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.galvevex.cashbook.ActivityManager;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().add(this);
        // The layout must be set before initView, which looks its views up with $.
        setContentView(setLayoutResourceID());
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivityManager().remove(this);
        super.onDestroy();
    }

    protected abstract int setLayoutResourceID();

    protected abstract void initView();

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    protected void show(String text) {
        // Each call replaces the kept reference, so dismiss hides only the latest dialog.
        loading = ProgressDialog.show(this, null, text);
    }

    /**
     * May be called from any thread: the loading dialog is hidden on the UI thread.
     */
    protected void dismiss() {
        runOnUiThread(() -> {
            if (loading != null) {
                loading.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
