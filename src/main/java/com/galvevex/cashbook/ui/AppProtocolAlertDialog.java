/*
 * Shows a full-screen dialog that cannot be cancelled, with a title, HTML content rendered in a
 * WebView, and cancel and confirm buttons. The title, cancel text and content must be set before
 * the first show(), because onCreate reads them then. The public click listeners are looked up
 * only when a button is tapped, so they can be assigned after showDialog returns. Links in the
 * content open in WebViewNActivity instead of inside the dialog. exitApp closes the dialog and
 * then asks ActivityManager to exit.
 */
package com.galvevex.cashbook.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.galvevex.cashbook.ActivityManager;
import com.galvevex.cashbook.R;
import com.galvevex.cashbook.databinding.DialogAlertProtocolBinding;

public class AppProtocolAlertDialog extends AlertDialog {
    /**
     * Created in onCreate, so it is null until the dialog has been shown once.
     */
    private DialogAlertProtocolBinding binding;
    /**
     * Optional. When null, the button only dismisses the dialog.
     */
    public View.OnClickListener cancelClickListener;
    public View.OnClickListener confirmClickListener;
    private String title;
    private String cancelText;
    /**
     * An HTML fragment placed inside the body of the template in onCreate.
     */
    private String content;
    public AppProtocolAlertDialog(@NonNull Context context) {
        super(context);
    }
    public AppProtocolAlertDialog(@NonNull Context context, String title, String cancelText, String content) {
        // Passing theme 0 lets AlertDialog fall back to the context's default alert dialog theme.
        super(context, 0);
        this.title = title;
        this.cancelText = cancelText;
        this.content = content;
    }

    protected AppProtocolAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * Builds the dialog and shows it in one step. Because show() triggers onCreate, the dialog is
     * fully built by the time it is returned.
     */
    public static AppProtocolAlertDialog showDialog(Context context, String title, String cancelText, String content){
        AppProtocolAlertDialog appProtocolAlertDialog = new AppProtocolAlertDialog(context, title, cancelText, content);
        appProtocolAlertDialog.show();
        return appProtocolAlertDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    public void exitApp(){
        // The dialog is dismissed before the exit call, so it is not left attached to a window
        // that is closing.
        dismiss();
        ActivityManager.getActivityManager().exit();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the window a fully transparent background and makes it fill the screen, so only
        // the inflated layout is visible.
        if (getWindow() != null) {
            final Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Reapplies the immersive flags whenever the system UI becomes visible, so the
            // navigation bar hides again after the user reveals it.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_alert_protocol, null, false);
        addContentView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both buttons run their listener first and then always dismiss, so a listener cannot keep
        // the dialog open.
        binding.cancel.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
            dismiss();
        });
        binding.confirm.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
            dismiss();
        });
        // With both of these off, the back key and outside taps do nothing. Only the buttons,
        // exitApp or a direct dismiss close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding.title.setText(title);
        // A null or empty cancelText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            binding.cancel.setText(cancelText);
        }
        // Caps the scrolling area at the screen height minus 310dp converted to pixels. For
        // example, if dip2px returns 930 on a 2000px-high screen, the limit is 1070px.
        binding.max.setMaxHeight(ViewUtils.getScreenHeight(getContext()) - ViewUtils.dip2px(getContext(), 310));
        //处理超链接
        UiThreadUtil.getUiThreadUtil().runOnMainThread(getContext(), () -> {
            WebSettings webSettings = binding.textContent.getSettings();
            webSettings.setJavaScriptEnabled(true);//设置是否能执行javascript
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js可以自己打开窗口
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview加载的时候不读缓存
            webSettings.setDomStorageEnabled(true);//DomStorageEnabled是否启用dom存储API,默认值为false
            webSettings.setDatabaseEnabled(true);//启用或禁用特定于数据库的API
            webSettings.setAppCacheEnabled(true);//启用应用缓存
            webSettings.setAllowFileAccess(true);//文件访问
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//调整大小以适应
            webSettings.setUseWideViewPort(true);//支持viewport
            // The content is passed as a format argument, not as the format string, so a % sign in
            // it is not treated as a format code. The template forces 16px text with no padding or
            // margins and styles links without underlines.
            binding.textContent.loadDataWithBaseURL(null, String.format("<!DOCTYPE html>\n" +
                    "            <html lang=\"en\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"UTF-8\">\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>\n" +
                    "                <style type=\"text/css\">*{font-size:16px !important;padding:0px;margin:0px;} a{text-decoration: none !important;color: #0099FF;}</style>\n" +
                    "            </head>\n" +
                    "            <body>\n" +
                    "                %s\n" +
                    "            </body>\n" +
                    "            </html>", content), "text/html", "utf-8", null);
            binding.textContent.setWebChromeClient(new WebChromeClient());
            binding.textContent.setWebViewClient(new WebViewClient() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    try {
                        WebViewNActivity.startWebViewActivity(view.getContext(), request.getUrl().toString(), "");
                    } catch (Exception e) {
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        WebViewNActivity.startWebViewActivity(view.getContext(), url, "");
                    } catch (Exception e) {
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    System.out.println(error.getDescription());
                }
            });
        });
    }
    /**
     * Returns true only when every FLAG_FULLSCREEN bit is set on the activity's window, and false
     * for a null activity.
     */
    private boolean isFullScreen(Activity activity){
        if(activity != null){
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Detaches the WebView from its container and clears its child views once the dialog
        // stops; any exception this throws is ignored.
        super.onStop();
        try {
            binding.content.removeView(binding.textContent);
            binding.textContent.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
