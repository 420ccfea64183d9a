/*
 * Base for a floating panel drawn in its own window: a subclass supplies the content fragment,
 * whose view is wrapped in an OverlayView and registered with BasicOverlay so show and hide attach
 * and detach it. The panel switches between expanded and collapsed sizes derived from 500 dp, each
 * capped to the known screen size, and can pull itself back inside the screen. Touches on the
 * overlay can be forwarded elsewhere after shifting by the status bar height. Size changes all go
 * through updateLayoutParams, which resets the container's layout params.
 */
package app.support;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.ui.base.SlidingDrawerFragment;
import app.resources.Drawables;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.view.OverlayView;

public abstract class OverlayPanel extends BasicOverlay {


    protected FragmentActivity host;
    /**
     * Field initializers run before the constructor body, so this is already set when initViews
     * reads it.
     */
    private int backgroundRes = Drawables.overlayBackground;

    private OverlayView overlayView;
    /**
     * Starts expanded; toggleExpanded flips it and resizes.
     */
    private boolean expanded = true;
    protected int expandedWidth, expandedHeight, collapsedWidth, collapsedHeight;

    private int screenWidth, screenHeight;

    private ViewGroup container;
    private View containerView;
    private View headerView;

    private EditText focusedEditText;

    /**
     * Remembers the last EditText that gained focus; losing focus does not clear it. It casts
     * unchecked, so it must only be attached to EditText views.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                focusedEditText = (EditText) view;
            }
        }
    };

    public OverlayPanel(FragmentActivity newHost, int initialWidth, int initialHeight) {
        super(newHost);

        host = newHost;

        // Must come first: initSizes calls updateLayoutParams, which sets params on the container
        // created here. createContent runs from this constructor, before subclass field
        // initializers.
        initViews();

        Point size = ActivityUtils.getScreenSize(host);
        screenWidth = size.x;
        screenHeight = size.y;

        // A positive initialHeight replaces the measured screen height, which caps the panel's
        // height; initialWidth only goes to OverlayView.
        if(initialHeight > 0){
            screenHeight = initialHeight;
        }

        initSizes();


        overlayView = new OverlayView(newHost, initialWidth);

        overlayView.setContentViews(container, containerView, headerView);
        overlayView.setUnhighlightedBackground(backgroundRes);
        // Registered full-screen; it only appears once show is called.
        addView(overlayView, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


    }



    private void initViews(){
        SlidingDrawerFragment content = createContent();
        // The fragment's view is created directly with no parent and no saved state, outside any
        // fragment manager.
        container = (ViewGroup) content.onCreateView(LayoutInflater.from(host), null, null);
        container.setBackgroundResource(backgroundRes);

        // Both fields refer to the same view, passed to OverlayView in two roles.
        containerView = container;
        headerView = content.getContentFrame();

    }

    public EditText getFocusedEditText(){
        return focusedEditText;
    }

    protected abstract SlidingDrawerFragment createContent();


    public OverlayView getOverlayView() {
        return overlayView;
    }

    /**
     * The top of the decor view's visible display frame, taken as the status bar height; it is
     * only meaningful once the host window has been laid out.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = host.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        return rectangle.top;
    }

    /**
     * Shifts the container left or up when its screen position plus size passes the stored screen
     * size. With screen width 1080, left edge 900 and width 300, the right edge 1200 overflows and
     * x becomes 780. Negative positions are not corrected.
     */
    public void clampToScreen(){
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        boolean overflowX = location[0] + container.getWidth() > screenWidth;
        if(overflowX){
            Log.d("OverlayFragment", "X - OVERFLOW");
        }
        boolean overflowY = location[1] + container.getHeight() > screenHeight;
        if(overflowY){
            Log.d("OverlayFragment", "Y - OVERFLOW");
        }

        if(overflowX){
            float newX = screenWidth -container.getWidth();
            container.setX(newX);
        }

        if(overflowY){
            float newY = screenHeight - container.getHeight();
            container.setY(newY);
        }
    }


    /**
     * Each dimension is the state's size, but only if smaller than the screen; otherwise the
     * screen size is used. Expanded width 1000 px on a 720 px screen gives 720.
     */
    protected void updateLayoutParams() {

        int width = screenWidth;
        int height = screenHeight;

        if (expanded) {
            if (expandedWidth < screenWidth) {
                width = expandedWidth;
            }
            if (expandedHeight < screenHeight) {
                height = expandedHeight;
            }

            container.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        } else {
            if (collapsedWidth < screenWidth) {
                width = collapsedWidth;
            }
            if (collapsedHeight < screenHeight) {
                height = collapsedHeight;
            }
            container.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }

    }

    /**
     * At density 2, expandedWidth is 1000 px, collapsedWidth and expandedHeight 800 px, and
     * collapsedHeight 640 px.
     */
    public void initSizes(){
        expandedWidth = ActivityUtils.dpToPx(host, 500);

        collapsedWidth = (int) (0.8 * expandedWidth);
        expandedHeight = (int) (0.8 * expandedWidth);
        collapsedHeight = (int) (0.8 * expandedHeight);
        updateLayoutParams();
    }

    public void setTouchForwarder(final View.OnTouchListener forwarder) {

        getOverlayView().setOnTouchListener(new View.OnTouchListener() {

            // Read once, when the listener is created, so later changes to the status bar height
            // are not picked up.
            int statusBarHeight = getStatusBarHeight();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Edits the event in place, moving it down by the status bar height, and always
                // reports it handled.
                event.setLocation(event.getX(), event.getY() + statusBarHeight);
                forwarder.onTouch(v, event);

                return true;
            }
        });

    }

    /**
     * Replaces the sizing bounds, including any initialHeight override, and resizes immediately.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        updateLayoutParams();
    }

    protected boolean isTabletLayout(){
        return ActivityUtils.isLargeScreen(host);
    }

    protected void toggleExpanded() {
        // Posted to the UI thread because updateLayoutParams changes view layout params, so
        // callers may run on any thread.
        host.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                expanded = !expanded;

                updateLayoutParams();

            }
        });
    }

}
