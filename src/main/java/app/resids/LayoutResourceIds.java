/*
 * Gives named constants for three layout resources, each pointing to one of the connect-via-list
 * layouts.
 */
package app.resids;

import com.zalmetix.manager.R;

/**
 * Establishes valid layout resource identifiers.
 */
public final class LayoutResourceIds {

	public final static int controlBar = R.layout.connect_via_list_horizontal_left;
	public final static int tutorial = R.layout.connect_via_list_vertical_center;
	public final static int connectViaListVerticalRight = R.layout.connect_via_list_vertical_right;
	
}
