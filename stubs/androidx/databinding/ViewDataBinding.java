package androidx.databinding;

import android.view.View;

/**
 * Small replacement for the unserved data-binding runtime: the base of the binding classes, with
 * only the members the app uses (the constructor and getRoot).
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
