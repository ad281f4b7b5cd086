/*
 * Robolectric tests of the about screen, reached as a user would reach it: the main activity is
 * built, its about button is clicked, and open builds the activity that the click started. The
 * tests check the update check's loading dialog and toast, and that the licence and privacy
 * buttons open WebViewNActivity with the right url and title.
 */
package com.galvevex.cashbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galvevex.cashbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AboutActivity about = open(main, R.id.about, AboutActivity.class);

    /**
     * Shared with the other test classes: clicks the view, asserts that the started intent targets
     * the expected class, then builds and sets up that activity, since Robolectric only records
     * the started intent.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void checkForUpdatesShowsLoadingThenNoUpdate() throws Exception {
        about.findViewById(R.id.up).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("检查更新中", shadowOf(loading).getMessage().toString());
        // Real time passes first, then the main looper is idled, so the work posted back to the UI
        // thread runs before the asserts.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
    }

    private void assertOpensPage(int id, String url, String title) {
        WebViewNActivity page = open(about, id, WebViewNActivity.class);
        assertEquals(title, page.getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void licenceOpensAgreementPage() {
        assertOpensPage(R.id.pr, Consts.licenceUrl, "用户使用许可及服务协议");
    }

    @Test
    public void privacyOpensPolicyPage() {
        assertOpensPage(R.id.cl, Consts.priUrl, "隐私策略");
    }
}
