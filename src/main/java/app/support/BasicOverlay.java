/*
 * Keeps a list of views, each with its own window layout params, and adds them all to the window
 * manager or removes them all as a group. show and hide run inside a lock on the instance and use
 * the shown flag, so repeated calls in the same state do nothing.
 */
package app.support;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zalmetix.decatur.log.Log;

import java.util.Vector;

public class BasicOverlay {

    /**
     * Each view carries its window params in its tag, set by addView and read back by show.
     */
    private Vector<View> views = new Vector<View>();
    private boolean shown;
    private WindowManager windowManager;

    public BasicOverlay(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void addViewToWindow(View view, LayoutParams params) {
        windowManager.addView(view, params);
    }

    private void removeViewFromWindow(View view) {
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
            Log.e("BasicOverlay", "View already removed");
        }
    }

    /**
     * Only records the view; it gets attached on the next show, and one added while already shown
     * stays off screen until a hide and show. The view's tag is taken over for the params.
     */
    public void addView(View view, LayoutParams params) {
        view.setTag(params);
        views.add(view);
    }

    /**
     * An application-level window that lets touches outside it reach windows behind it, is told
     * about outside touches, and may dismiss the keyguard; the transparent format allows
     * see-through areas.
     */
    protected LayoutParams createLayoutParams(int width, int height) {
        return new LayoutParams(width, height,
                LayoutParams.TYPE_APPLICATION,
                0
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
    }

    public void hide() {
        synchronized (this) {
            if (shown) {
                for (View view : views) {
                    removeViewFromWindow(view);
                }
                shown = false;
            }
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        synchronized (this) {
            if (!shown) {
                for (View view : views) {
                    addViewToWindow(view, (LayoutParams) view.getTag());
                }
                shown = true;

            }
        }
    }
}
