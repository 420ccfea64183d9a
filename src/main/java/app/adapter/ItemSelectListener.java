package app.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * MultiSelectAdapter calls this on a double click instead of toggling selection.
 */
public interface	ItemSelectListener {
	/**
	 * Handle selection of an item.
	 *
	 * @param parent The AdapterView where the click happened.
	 * @param view The view within the AdapterView that was clicked (this
	 *                 will be a view provided by the adapter)
	 * @param position The position of the view in the adapter.
	 * @param id The row id of the item that was clicked.
	 */
	void onItemSelected(AdapterView<?> parent, View view, int position, long id);
}
