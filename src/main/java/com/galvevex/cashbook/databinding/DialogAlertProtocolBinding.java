package com.galvevex.cashbook.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galvevex.cashbook.R;

/**
 * The binding of layout dialog_alert_protocol. The data binding compiler would generate it; it
 * does not run in this build, so it is written by hand.
 */
public class DialogAlertProtocolBinding extends ViewDataBinding {
    public final TextView title;
    public final ConstraintLayout max;
    public final FrameLayout content;
    public final WebView textContent;
    public final Button cancel;
    public final Button confirm;

    public DialogAlertProtocolBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        max = root.findViewById(R.id.max);
        content = root.findViewById(R.id.content);
        textContent = root.findViewById(R.id.textContent);
        cancel = root.findViewById(R.id.cancel);
        confirm = root.findViewById(R.id.confirm);
    }
}
