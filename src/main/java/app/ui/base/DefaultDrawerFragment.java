/*
 * Empty abstract base that adds nothing to SlidingDrawerFragment's drawer layout.
 */
package app.ui.base;

public abstract class DefaultDrawerFragment extends SlidingDrawerFragment {
}
