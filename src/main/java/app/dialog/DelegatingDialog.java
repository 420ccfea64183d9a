package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import actionmode.Mode;
import keys.KeyEventDispatch;
import res.Attr;

/**
 * Dialog whose content views, view lookup, titles and several lifecycle steps are routed through
 * one AppCompatDelegate.
 */
public class DelegatingDialog extends Dialog implements ActionModeListener {
    private AppCompatDelegate delegate;

    /**
     * A themeResId of 0 means use the context theme's dialogTheme attribute. Any other id is kept
     * as given.
     */
    private static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(Attr.dialogTheme, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    private final KeyEventDispatch.Target keyEventCallback = new KeyEventDispatch.Target() {
        @Override
        public boolean handleKeyEvent(KeyEvent event) {
            // Calls the superclass dispatch, skipping this class's override, so events handed back
            // by KeyEventDispatch do not loop.
            return DelegatingDialog.this.superDispatchKeyEvent(event);
        }
    };

    public DelegatingDialog(Context context, int themeResId) {
        // The superclass and the delegate get the same resolved theme. It is resolved twice
        // because the super call must come first.
        super(context, resolveDialogTheme(context, themeResId));
        final AppCompatDelegate delegate = getDelegate();
        delegate.D(resolveDialogTheme(context, themeResId));
        delegate.q(null);
    }

    public AppCompatDelegate getDelegate() {
        // Created on first use and reused after, so every call reaches the same delegate.
        if (delegate == null) {
            delegate = AppCompatDelegate.h(this, this);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().d(view, params);
    }

    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().z(featureId);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the delegate's r() runs.
        super.dismiss();
        getDelegate().r();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        return KeyEventDispatch.dispatch(keyEventCallback, decor, this, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return getDelegate().i(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().o();
    }

    @Override
    public void onSupportActionModeFinished(Mode mode) {
    }

    @Override
    public void onSupportActionModeStarted(Mode mode) {
    }

    @Override
    public Mode onWindowStartingSupportActionMode(Mode.Callback mode) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the delegate's n() runs before super.onCreate and q() after it, with the
        // saved state.
        getDelegate().n();
        super.onCreate(savedInstanceState);
        getDelegate().q(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().w();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().A(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().B(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().C(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        // The int form resolves the string so the delegate receives text. The window title is set
        // as well.
        super.setTitle(titleId);
        getDelegate().E(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().E(title);
    }
}
