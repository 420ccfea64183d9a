package app.resids;

import com.zalmetix.manager.R;

/**
 * Establishes valid dimension resource identifiers for the viewer's control bar (read with getDimension).
 */
public final class ControlBarDimens {

	/**
	 * These are fixed aliases for generated dimension resource ids.
	 */
	public final static int arrowWidth = R.dimen.controlBarArrowWidth;
	public final static int margin = R.dimen.controlBarMargin;
	public final static int touchPopupSize = R.dimen.touchPopupSize;
	public final static int buttonWidth = R.dimen.controlBarButtonWidth;
}
