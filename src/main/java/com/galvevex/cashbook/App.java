/*
 * Keeps the running Application in a static field once onCreate runs, and hands out Dexter
 * permission builders bound to it.
 */
package com.galvevex.cashbook;

import android.app.Application;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;

public class App extends Application {
    public static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public DexterBuilder.Permission getPermissionRequester() {
        return Dexter.withContext(this);
    }
}
