/*
 * Hosts an AppCompatDelegate inside a plain Dialog, so content views, view lookup, window
 * features, titles and menus go through the delegate. The lifecycle steps onCreate, onStop and
 * dismiss are forwarded to it alongside the framework's own. The delegate is created lazily by
 * getDelegate and is first used in the constructor. Key events pass through KeyEventDispatcher,
 * which can fall back to the superclass dispatch. The action-mode callbacks do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.KeyEventDispatcher;

import app.resources.Attr;

public class DelegatingDialog extends Dialog implements ActionModeListener {
    private AppCompatDelegate delegate;

    /**
     * A theme id of 0 is replaced by the resource id that the context's theme maps to
     * Attr.dialogTheme. Any nonzero id passes through unchanged.
     */
    private static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(Attr.dialogTheme, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    private final KeyEventDispatcher.Component keyEventCallback = new KeyEventDispatcher.Component() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            // Calls the superclass dispatch, skipping this class's override, so events handed back
            // by KeyEventDispatcher do not loop.
            return DelegatingDialog.this.superDispatchKeyEvent(event);
        }
    };

    public DelegatingDialog(Context context, int themeResId) {
        // resolveDialogTheme runs here and again for the delegate with the same arguments, so the
        // window and the delegate get the same theme.
        super(context, resolveDialogTheme(context, themeResId));
        final AppCompatDelegate delegate = getDelegate();
        delegate.setTheme(resolveDialogTheme(context, themeResId));
        // This onCreate(null) is separate from the saved-state call in onCreate below, which the
        // framework runs later when the dialog itself is created.
        delegate.onCreate(null);
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().requestWindowFeature(featureId);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the delegate's onDestroy() runs.
        super.dismiss();
        getDelegate().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        return KeyEventDispatcher.dispatchKeyEvent(keyEventCallback, decor, this, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return getDelegate().findViewById(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback mode) {
        // Returning null lets the delegate start the action mode itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the delegate's installViewFactory() runs before super.onCreate and
        // onCreate() after it, with the saved state.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Both the framework title and the delegate title are set, and the resource id is turned
        // into text for the delegate.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }
}
