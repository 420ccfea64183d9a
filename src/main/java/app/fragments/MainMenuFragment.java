/*
 * Drives a navigation drawer with seven fixed menu entries plus a list of gateways; each one opens
 * its fragment in the host activity and closes the drawer. getMenuItem maps indices 0–6 to the
 * menu views, and index 7 means a gateway is selected. Each click pushes a HistoryEntry onto a
 * static stack, and onBack pops the current entry and restores the highlight from the entry below.
 * Between onStart and onStop, a MenuCountListener keeps each list-backed entry's badge equal to
 * its core list's count. The selected index and the selected gateway tokens are kept in the saved
 * instance state.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import adapter.GatewayMenuAdapter;
import app.base.BaseActivity;
import app.base.DualPaneActivity;
import app.base.MenuStackActivity;
import app.support.ActivityUtils;
import app.ui.base.DefaultDrawerFragment;
import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import feedback.BundleArgs;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreList;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.ManagerList;
import com.zalmetix.library.view.LinearListView;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.MenuBarItem;

import java.util.ArrayDeque;
import java.util.Deque;

public class MainMenuFragment extends DefaultDrawerFragment {

    /**
     * Static, so the history outlives this fragment and is shared by all its instances; the top
     * entry is the screen currently shown, and clearHistory and pushHistory act on it directly.
     */
    private static Deque<HistoryEntry> historyStack = new ArrayDeque<HistoryEntry>();

    /**
     * Values 0–6 name a menu entry and 7 means a gateway is selected; getMenuItem turns this into
     * a view.
     */
    private int selectedIndex = 0;
    /**
     * Token of the last clicked gateway, reset to -1 by any menu click; used to ignore a repeated
     * click on the same gateway on large screens.
     */
    private int selectedToken = -1;

    private BaseActivity hostActivity;

    private CoreList storedList;
    private CoreList recentList;
    private CoreList browseList;
    private CoreList activeList;
    private CoreList gatewayList;

    private MenuBarItem computersMenu;
    private MenuBarItem activeMenu;
    private MenuBarItem browseMenu;
    private MenuBarItem recentMenu;
    private MenuBarItem gatewayMenu;
    private MenuBarItem configMenu;
    private MenuBarItem pinMenu;

    private MenuCountListener computersCounter;
    private MenuCountListener recentCounter;
    private MenuCountListener browseCounter;
    private MenuCountListener activeCounter;
    private MenuCountListener gatewayCounter;

    private GatewayMenuAdapter gatewayAdapter;

    public static void clearHistory() {
        historyStack.clear();
    }

    /**
     * Any index outside 0–6, including the gateway value 7, falls back to computersMenu.
     */
    private MenuBarItem getMenuItem(int i) {
        if (i == 0) {
            return computersMenu;
        } else if (i == 1) {
            return recentMenu;
        } else if (i == 2) {
            return activeMenu;
        } else if (i == 3) {
            return browseMenu;
        } else if (i == 4) {
            return gatewayMenu;
        } else if (i == 5) {
            return configMenu;
        } else if (i == 6) {
            return pinMenu;
        }

        return computersMenu;
    }

    public static void pushHistory(int index) {
        // Records a type 0 entry without highlighting or showing anything.
        historyStack.push(new HistoryEntry(0, index));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedMenuItem", selectedIndex);

        // The selected gateway tokens are saved as an int array and restored through
        // selectKeys.
        int[] arr = new int[gatewayAdapter.getSelectedItems().size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = gatewayAdapter.getSelectedItems().get(i);
        }
        outState.putIntArray("selectedGateway", arr);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The lists are fetched again on every start and the counters below are rebuilt for
            // them.
            storedList = ManagerList.getStoredList(NativeService.getCore());
            recentList = ManagerList.getRecentList(NativeService.getCore());
            browseList = ManagerList.getBrowseList(NativeService.getCore());
            activeList = ManagerList.getActiveList(NativeService.getCore());
            gatewayList = ManagerList.getGatewayList(NativeService.getCore());
        } catch (CoreMissingException e) {
            Log.e(e);
            getActivity().finish();
            return;
        }

        // Each constructor sets its badge at once, so counts are right before any list event
        // arrives.
        computersCounter = new MenuCountListener(computersMenu, storedList);
        recentCounter = new MenuCountListener(recentMenu, recentList);
        browseCounter = new MenuCountListener(browseMenu, browseList);
        activeCounter = new MenuCountListener(activeMenu, activeList);
        gatewayCounter = new MenuCountListener(gatewayMenu, gatewayList);

        // Paired with the removals in onStop.
        storedList.addListener(computersCounter);
        recentList.addListener(recentCounter);
        browseList.addListener(browseCounter);
        activeList.addListener(activeCounter);
        gatewayList.addListener(gatewayCounter);

        // Redraws the gateway list now that the fragment is starting again.
        gatewayAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBack() {
        if (historyStack.isEmpty())
            return super.onBack();

        // The top entry is the screen being left. For example, with (1, token 42) above (0, 1),
        // the pop leaves (0, 1) and selectMenuItem(1) highlights the recent entry.
        historyStack.pop();

        if (historyStack.isEmpty()) {
            // The last entry was popped, so the highlight falls back to the first menu entry.
            selectMenuItem(0);
            return super.onBack();
        }

        HistoryEntry entry = historyStack.peek();
        int type = entry.type;
        int position = entry.position;

        if (type == 0) {
            selectMenuItem(position);
            return super.onBack();
        }

        // A type 1 entry restores the gateway by its token, so gateways added or removed since
        // do not change which one it is, keeping its selection via index 7.
        selectMenuItem(7);

        // The entry's position is a gateway token, and it becomes the only selected key.
        gatewayAdapter.clearSelection();
        gatewayAdapter.selectKeys(position);
        gatewayAdapter.notifyDataSetChanged();
        return super.onBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        // If onStart returned early on a missing core, the lists or counters are null; the
        // resulting NullPointerException is caught and logged.
        try {
            storedList.removeListener(computersCounter);
            recentList.removeListener(recentCounter);
            browseList.removeListener(browseCounter);
            activeList.removeListener(activeCounter);
            gatewayList.removeListener(gatewayCounter);
        } catch (NullPointerException e) {
            Log.e("MainMenuFragment", "onPause NPE", e);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, null);

        computersMenu = view.findViewById(R.id.computersMenu);
        recentMenu = view.findViewById(R.id.recentMenu);
        browseMenu = view.findViewById(R.id.browseMenu);
        activeMenu = view.findViewById(R.id.activeMenu);
        gatewayMenu = view.findViewById(R.id.gatewayMenu);
        configMenu = view.findViewById(R.id.configMenuItem);
        pinMenu = view.findViewById(R.id.pinMenuItem);

        // This local ListView hides the CoreList field of the same name for the rest of this
        // method.
        ListView gatewayList = (LinearListView) view.findViewById(R.id.gatewayList);

        try {
            // The adapter is backed by the gateway core list and given a Handler on the thread
            // creating the view.
            gatewayAdapter = new GatewayMenuAdapter(getActivity(), new Handler(), ManagerList.getGatewayList(NativeService.getCore()));
        } catch (CoreMissingException e) {
            Log.e(e);
            getActivity().finish();
            return view;
        }

        gatewayList.setAdapter(gatewayAdapter);
        gatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gateway item = (Gateway) gatewayAdapter.getItem(position);
                // On a large-screen layout, clicking the gateway that is already shown does
                // nothing.
                if (selectedToken == item.getToken() && ActivityUtils.isLargeScreenLayout(getResources().getConfiguration()))
                    return;
                selectedToken = item.getToken();
                // The gateway bundle is built with auto-browse turned off before it is passed to
                // GatewayResultsFragment.
                Bundle args = BundleArgs.gatewayBundle(item);
                BundleArgs.setAutoBrowse(args, false);
                gatewayAdapter.clearSelection();
                gatewayAdapter.addTokens(item);
                gatewayAdapter.notifyDataSetChanged();
                // Pushed before selectMenuItem(7) so back can reselect this gateway.
                historyStack.push(new HistoryEntry(1, item.getToken()));
                selectMenuItem(7);
                ((BaseActivity) getActivity()).showFragment(GatewayResultsFragment.class.getCanonicalName(), args);
                ((DualPaneActivity) getActivity()).closeDrawer();
            }

        });

        // These indices must match getMenuItem: browse is 3 and active is 2, even though the views
        // are set up in a different order. Settings and pin pass -1 as their list type.
        computersMenu.setOnClickListener(new MenuItemClickListener(DecaturConstants.kStoredComputers, ClientListFragment.class, 0));
        recentMenu.setOnClickListener(new MenuItemClickListener(DecaturConstants.kRecentComputers, RecentListFragment.class, 1));
        browseMenu.setOnClickListener(new MenuItemClickListener(DecaturConstants.kBrowsedComputers, BrowseFragment.class, 3));
        activeMenu.setOnClickListener(new MenuItemClickListener(DecaturConstants.kActiveComputers, ActiveClientsFragment.class, 2));
        gatewayMenu.setOnClickListener(new MenuItemClickListener(DecaturConstants.kGateways, GatewayListFragment.class, 4));
        configMenu.setOnClickListener(new MenuItemClickListener(-1, SettingsFragment.class, 5));
        pinMenu.setOnClickListener(new MenuItemClickListener(-1, ConnectByPinFragment.class, 6));

        if (savedInstanceState != null) {

            selectedIndex = savedInstanceState.getInt("selectedMenuItem");

            int[] selected = savedInstanceState.getIntArray("selectedGateway");
            // Saved tokens are restored only when at least one was saved.
            if ((selected != null) && (selected.length > 0)) {
                gatewayAdapter.selectKeys(selected);
            }
        }

        // selectMenuItem clears the gateway selection unless the index is 7, so restored gateway
        // keys survive only when the saved index was 7.
        selectMenuItem(selectedIndex);

        return view;
    }

    @Override
    protected void markActionBarViewCreated(ActionBarBuilder actionBar) {
        super.markActionBarViewCreated(actionBar);
        TextView title = actionBar.getToolbar().findViewById(R.id.title);
        // The toolbar's title view is reduced to 16.
        title.setTextSize(16);

        // The home icon is hidden only inside a MenuStackActivity that is not in portrait.
        if (!(getActivity() instanceof MenuStackActivity) || ActivityUtils.isPortrait(getActivity()))
            return;
        if (actionBar.getHomeItem() == null)
            return;
        View v = actionBar.getHomeItem().getView();
        if (v != null)
            v.setVisibility(View.GONE);
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBar) {
        super.markActionBarPopulated(actionBar);
        actionBar.setHomeItem(new ActionItem(R.drawable.ic_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do nothing. Clicking logo does nothing
            }
        }));
        actionBar.setTitle(getResources().getString(R.string.longProductName));
        actionBar.build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves hostActivity null, and MenuItemClickListener relies on it to
        // show fragments.
        if (context instanceof BaseActivity)
            hostActivity = (BaseActivity) context;
    }

    public BaseAdapter getAdapter() {
        return getGatewayAdapter();
    }

    public GatewayMenuAdapter getGatewayAdapter() {
        return gatewayAdapter;
    }

    public void selectMenuItem(int i) {
        // The old item is looked up by the previous index. Leaving 7 therefore clears
        // computersMenu through the getMenuItem fallback.
        MenuBarItem item = getMenuItem(selectedIndex);
        item.clearBackground();

        // Index 7 stands for a gateway entry, whose selection in the gateway list is kept
        if (i != 7) {
            // Any real menu entry drops the gateway highlight; for example, going from 7 to 2
            // clears the gateway selection and highlights activeMenu.
            gatewayAdapter.clearSelection();
            gatewayAdapter.notifyDataSetChanged();

            item = getMenuItem(i);

            item.highlight();
        }
        selectedIndex = i;
    }

    /**
     * Pairs a list type for the fragment arguments with a menu index for highlighting and history.
     */
    private class MenuItemClickListener implements View.OnClickListener {

        private int type = -1;
        private Class fragmentClass;
        private int index = -1;

        MenuItemClickListener(int type, Class fragmentClass, int index) {
            this.type = type;
            this.fragmentClass = fragmentClass;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            ActivityUtils.hideKeyboard(getActivity());
            // Resetting the token means the next click on any gateway is handled, even the one
            // shown before.
            selectedToken = -1;
            // On a large-screen layout, a click on the entry already selected is ignored.
            if (selectedIndex == index && ActivityUtils.isLargeScreenLayout(getResources().getConfiguration()))
                return;

            // The fragment is shown first, then the entry is recorded and highlighted, and the
            // drawer closes last; the cast needs the host to be a DualPaneActivity.
            hostActivity.showFragment(fragmentClass.getCanonicalName(), BundleArgs.listTypeBundle(type));
            historyStack.push(new HistoryEntry(0, index));
            selectMenuItem(index);
            ((DualPaneActivity) getActivity()).closeDrawer();
        }
    }

    // type 0: position is a menu item index; type 1: position is a gateway's token
    private static class HistoryEntry {
        private final int type;
        private final int position;

        HistoryEntry(int type, int position) {
            this.type = type;
            this.position = position;
        }
    }

    /**
     * Every list event recomputes the full count instead of using the index or token it reports.
     */
    private class MenuCountListener extends CoreList.ListListenable {

        private MenuBarItem item;
        private CoreList list;

        MenuCountListener(MenuBarItem item, CoreList list) {
            this.item = item;
            this.list = list;

            updateCount();
        }

        private void updateCount() {
            item.setCount(list.getCount());
        }

        @Override
        public void listItemAdded(int index, int token) {
            updateCount();
        }

        /**
         * The int parameter named list hides the field only inside this method; updateCount still
         * reads the CoreList field.
         */
        @Override
        public void listItemCleared(int list, int fromToken) {
            updateCount();
        }

        @Override
        public void listItemRemoved(int index, int token) {
            updateCount();
        }

        @Override
        public void listItemUpdated(int index, int token) {
            updateCount();
        }
    }

}
