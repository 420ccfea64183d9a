package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.databinding.FragmentPermissionBinding;

import com.zalmetix.manager.R;

/**
 * The binding the library mapper makes for the allow-notifications layout.
 */
public class AllowNotificationsBinding extends FragmentPermissionBinding {

    public AllowNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.actionButton));
    }
}
