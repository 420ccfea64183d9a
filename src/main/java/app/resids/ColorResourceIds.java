package app.resids;

import com.zalmetix.manager.R;

/**
 * Establishes valid dimension resource identifiers for the viewer's control bar (read with getDimension).
 */
public final class ColorResourceIds {

	/**
	 * These are fixed aliases for generated dimension resource ids.
	 */
	public final static int firstColorId = R.dimen.controlBarArrowWidth;
	public final static int secondColorId = R.dimen.controlBarMargin;
	public final static int thirdColorId = R.dimen.touchPopupSize;
	public final static int fourthColorId = R.dimen.controlBarButtonWidth;
}
