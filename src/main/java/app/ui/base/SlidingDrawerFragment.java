/*
 * Builds a fragment view around a sliding drawer. onCreateView inflates a fixed layout, places an
 * ActionBarBuilder view, the subclass content, the drawer content and the bottom view, then wires
 * taps that close the drawer. Subclasses fill these parts through hooks that return null by
 * default, and a null drawer content hides the drawer. Both mark hooks must call super, which
 * onCreateView checks, and building stops early whenever the activity is finishing.
 */
package app.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.actionbar.ActionBarBuilder;
import app.base.BaseActivity;
import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.support.ActivityUtils;

import com.zalmetix.library.view.SlidingDrawer;

public abstract class SlidingDrawerFragment extends LoggingFragment {

    /**
     * Null until onCreateView runs; open, close and toggle skip it while it is null, but
     * isDrawerOpen reads it directly and must run after the view is built.
     */
    private SlidingDrawer drawer;

    private ActionBarBuilder actionBar;

    /**
     * Holds the action bar view, not the subclass content, which goes into the main layout; the
     * frame is hidden entirely when isContentVisible is false.
     */
    protected FrameLayout contentFrame;

    /**
     * Returns false without the logging done by LoggingFragment.onBack.
     */
    @Override
    public boolean onBack() {

        return false;
    }

    public View getContentFrame() {
        return contentFrame;
    }

    /**
     * Main content hook; a null result makes onCreateView try createFallbackView, and if both
     * return null the main layout stays empty.
     */
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    protected View createFallbackView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Resources getHostResources() {
        return getResources();
    }

    /**
     * Called only when createDrawerContent returned a view.
     */
    protected View createBottomView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    /**
     * A null result hides the whole drawer widget.
     */
    protected View createDrawerContent(LayoutInflater inflater, Bundle savedInstanceState) {
        // create the content of the drawer
        return null;
    }

    /**
     * Hides the keyboard before handing back navigation to the host, which must be a BaseActivity
     * or the cast throws.
     */
    protected void navigateBack() {
        hideInputMethod();
        ((BaseActivity) getHostActivity()).handleBack();
    }

    protected void hideInputMethod() {
        ActivityUtils.hideKeyboard(getHostActivity());
    }

    public void closeDrawer() {
        if (drawer != null) {
            drawer.close();
        }
    }

    public boolean isDrawerOpen() {
        return drawer.isOpened();
    }

    /**
     * Set by markActionBarViewCreated and never reset, so the missing-super check in onCreateView
     * only catches an override that skips super the first time the view is created.
     */
    private boolean actionBarViewDone = false;

    protected void markActionBarViewCreated(ActionBarBuilder actionBar) {
        actionBarViewDone = true;
    }

    protected void markActionBarPopulated(ActionBarBuilder actionBar) {
        populateActionBarDone = true;
    }

    /**
     * Returning false hides contentFrame and leaves the action bar view unattached.
     */
    protected boolean isContentVisible() {
        return true;
    }

    public void openDrawer() {
        if (drawer != null) {
            drawer.open();
        }
    }

    public void toggleDrawer() {
        if (drawer != null) {
            if (!drawer.isOpened()) {
                openDrawer();
            } else {
                closeDrawer();
            }
        }
    }

    private boolean populateActionBarDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs LoggingFragment's logging and layout-listener registration; the view it returns is
        // not used.
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.slidingDrawerLayoutId, container, false);

        drawer = (SlidingDrawer) view.findViewById(FragmentIds.drawerId);
        contentFrame = (FrameLayout) view.findViewById(FragmentIds.contentFrameId);
        FrameLayout mainLayout = (FrameLayout) view.findViewById(FragmentIds.mainLayoutId);
        FrameLayout drawerLayout = (FrameLayout) view.findViewById(FragmentIds.drawerLayoutId);
        FrameLayout bottomLayout = (FrameLayout) view.findViewById(FragmentIds.bottomLayoutId);

        actionBar = new ActionBarBuilder();

        // Called before the action bar view exists; an override must call super or the check below
        // throws.
        markActionBarPopulated(actionBar);

        if (!populateActionBarDone)
            throw new RuntimeException("Super not called - markActionBarPopulated()");

        // Each finishing check returns the root as built so far; e.g. if the activity starts
        // finishing during createView, the returned view holds neither the action bar nor the
        // content.
        if (getActivity() != null && getActivity().isFinishing())
            return view;

        // Null parent: the view is attached to contentFrame later, with full-size layout params.
        View actionBarView = actionBar.createView(getHostActivity(), inflater, null, savedInstanceState);

        if (getActivity() != null && getActivity().isFinishing())
            return view;

        markActionBarViewCreated(actionBar);

        if (!actionBarViewDone)
            throw new RuntimeException("Super not called - markActionBarViewCreated()");

        if (getActivity() != null && getActivity().isFinishing())
            return view;

        View contentView = createContentView(inflater, savedInstanceState);

        if (contentView == null)
            contentView = createFallbackView(inflater, container, savedInstanceState);

        if (getActivity() != null && getActivity().isFinishing())
            return view;

        // add the actionbar to the root frame, and the content to the content frame
        if (!isContentVisible()) {
            contentFrame.setVisibility(View.GONE);
        } else {
            contentFrame.addView(actionBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (contentView != null)
            mainLayout.addView(contentView);

        View drawerView = createDrawerContent(inflater, savedInstanceState);

        if (drawerView != null) {

            drawerLayout.addView(drawerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

            View bottomView = createBottomView(inflater, savedInstanceState);

            if (bottomView != null) {
                bottomLayout.addView(bottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
            }

        } else {

            // With no drawer content, the drawer is hidden and no bottom view is created.
            drawer.setVisibility(View.GONE);
        }

        if (getActivity() != null && getActivity().isFinishing())
            return view;

        // While the drawer is open, a touch on it is consumed to close it; while it is closed,
        // this returns false so the touch goes on to other handlers.
        drawer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View thisView, MotionEvent event) {

                if (drawer.isOpened()) {
                    closeDrawer();
                    return true;
                }
                return false;
            }
        });

        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });

        return view;
    }

    /**
     * Same steps as navigateBack, as a ready-made click listener.
     */
    protected View.OnClickListener navigationClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            hideInputMethod();
            ((BaseActivity) getHostActivity()).handleBack();
        }
    };
}
