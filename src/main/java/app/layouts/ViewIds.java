/*
 * Shorter aliases for view ids from the app's R class. progressBar copies the same R field as
 * FragmentIds.progressBar.
 */
package app.layouts;

import com.zalmetix.manager.R;

public final class ViewIds {
    public static final int progressBar = R.id.progressBar;
    public static final int topOverlay = R.id.topOverlay;
    public static final int bottomOverlay = R.id.bottomOverlay;
    public static final int surfaceView = R.id.surfaceView;
    public static final int previousIndicator = R.id.previousIndicator;
    public static final int nextIndicator = R.id.nextIndicator;
}
