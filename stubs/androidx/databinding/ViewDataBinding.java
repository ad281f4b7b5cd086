/*
 * Stand-in for androidx.databinding's ViewDataBinding, whose runtime is not served here: the base of
 * a layout's binding, holding the layout's root view. Only the members this project calls.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
