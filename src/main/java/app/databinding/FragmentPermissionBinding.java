package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the permission layout: its root and the button that asks for the permission.
 */
public abstract class FragmentPermissionBinding extends ViewDataBinding {

    public final View actionButton;

    protected FragmentPermissionBinding(Object bindingComponent, View root, int localFieldCount, View actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
    }
}
