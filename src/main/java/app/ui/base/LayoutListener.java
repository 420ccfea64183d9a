package app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoggingFragment fragment;
    final View view;
    final Bundle bundle;

    LayoutListener(LoggingFragment fragment, View view, Bundle bundle) {
        this.fragment = fragment;
        this.view = view;
        this.bundle = bundle;
    }

    /**
     * Removes itself on the first pass and posts onLayoutFinished to run after the current layout
     * pass; fragment.handler must already exist.
     */
    @Override
    public void onGlobalLayout() {

        // only the first layout pass is of interest
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // call onLayoutFinished through the fragment's handler
        fragment.handler.post(new PostLayoutRunnable(this));
    }
}
