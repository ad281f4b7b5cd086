/*
 * Robolectric tests of the protocol dialog that MainActivity shows on start. The main activity is
 * built from the package's launch intent, so the first test also proves that it is the launcher,
 * and the dialog is the latest one shown. The tests check the title, the cancel label and the
 * links in its HTML, that a tapped link opens WebViewNActivity, that confirming keeps the app,
 * that declining finishes every open activity, and the default cancel label.
 */
package com.galvevex.cashbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvevex.cashbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    /**
     * Field initializers run in order, so the dialog is taken after main's setup has shown it.
     */
    private final Dialog dialog = ShadowDialog.getLatestDialog();

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsProtocolWithLinks() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", text(R.id.title));
        assertEquals("不同意", text(R.id.cancel));
        // The dialog loads its message into the WebView as HTML with a base URL, and the last such
        // load holds the links.
        String html = shadowOf((WebView) dialog.findViewById(R.id.textContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<a href=\"" + Consts.licenceUrl + "\">"));
        assertTrue(html.contains("<a href=\"" + Consts.priUrl + "\">"));
    }

    @Test
    public void linkOpensAddressOutsideTheDialog() {
        WebView webView = dialog.findViewById(R.id.textContent);
        // A hand-built request for a user-tapped, main-frame GET, since shouldOverrideUrlLoading
        // needs a WebResourceRequest.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/%E4%BD%A0"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // True means the WebView does not load the link itself; the dialog starts WebViewNActivity
        // instead, whose url extra equals the request's URL string unchanged, escapes included.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/%E4%BD%A0", started.getStringExtra("url"));
    }

    @Test
    public void confirmClosesDialogAndKeepsApp() {
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming only closes the dialog; the main activity is not finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void cancelClosesEveryOpenActivity() {
        // A second activity is opened first, so the check covers more than the dialog's own
        // activity.
        Activity about = AboutActivityTest.open(main, R.id.about, AboutActivity.class);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    @Test
    public void emptyCancelTextKeepsDefaultLabel() {
        // An empty cancel text leaves the layout's default label in place.
        AppProtocolAlertDialog.showDialog(main, "t", "", "c");
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel)).getText().toString());
    }
}
