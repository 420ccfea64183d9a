package app.resids;

import com.zalmetix.manager.R;

/**
 * Establishes valid color resource identifiers.
 */
public final class ColorResourceIds {

	/**
	 * These are fixed aliases for generated color resource ids.
	 */
	public final static int firstColorId = R.color.Green1;
	public final static int secondColorId = R.color.Grey;
	public final static int thirdColorId = R.color.Grey3;
	public final static int fourthColorId = R.color.Grey4;
}
