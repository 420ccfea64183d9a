/*
 * Serves as the configuration screen for one home-screen widget instance. createContentView marks
 * the result as cancelled, reads the widget id from the launching intent and finds seven input
 * fields. The action-bar create item checks the client address, turns all fields into one query
 * string, saves it in shared preferences under the widget id, asks QuickViewWidgetProvider to
 * refresh that widget and returns RESULT_OK with the id. storeData and getStoredData are static,
 * so other code can read or write the per-widget string.
 */
package app.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.dialogs.ConnectDialogFragment;
import app.init.ActivityInitializer;
import app.support.ToastUtil;
import app.ui.base.SlidingDrawerFragment;

import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.control.widget.QuickViewWidgetProvider;

public class CreateWidgetFragment extends SlidingDrawerFragment {
    private LabeledEditText clientNameField;
    private LabeledEditText clientAddressField;
    private LabeledEditText gatewayNameField;
    private LabeledEditText gatewayAddressField;
    private LabeledEditText gatewayKeyField;
    private LabeledEditText gatewayOperatorField;
    private LabeledEditText gatewayPasswordField;
    /**
     * Starts invalid and is filled from the intent extras by createContentView or getWidgetId; it
     * stays invalid when the intent carries no id.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * A widget host keeps a newly placed widget only when its configuration activity finishes with
     * RESULT_OK and EXTRA_APPWIDGET_ID set.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.getWidgetId());
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }

    /**
     * Returns the cached id when valid, otherwise rereads the extras; with no extras it returns
     * INVALID_APPWIDGET_ID.
     */
    private int getWidgetId() {
        if (this.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            return this.widgetId;
        }
        Bundle bundle = this.getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        return this.widgetId;
    }

    public static String getStoredData(Context context, int appWidgetId) {
        // Reads preference file pre with key grr followed by the id, so widget 42 uses key grr42;
        // returns an empty string when nothing was stored.
        return context.getSharedPreferences("pre", Context.MODE_PRIVATE).getString(("grr" + appWidgetId), "");
    }

    private void loadData() {
    }

    private void refreshWidget(int appWidgetId) {
        QuickViewWidgetProvider.requestUpdate(this.getActivity(), appWidgetId);
    }

    public static void storeData(Context context, int appWidgetId, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pre", Context.MODE_PRIVATE).edit();
        editor.putString(("grr" + appWidgetId), data);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getStoredData already sees the value.
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads at once when ActivityInitializer is ready, otherwise queues loadData to run after
        // initialization with NativeService.
        if (ActivityInitializer.isInitialized()) {
            this.loadData();
        } else {
            Activity activity = this.getActivity();
            ActivityInitializer.runWhenInitialized(activity, new ActivityInitializer.Callback(){

                @Override
                public void run() {
                    loadData();
                }
            }, NativeService.class);
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        // Set first, so leaving the screen by any path other than the create action reports
        // cancellation to the widget host.
        this.getActivity().setResult(Activity.RESULT_CANCELED);
        Bundle extras = this.getActivity().getIntent().getExtras();
        if (extras != null) {
            this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (this.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish does not return early here: the view is still inflated and returned below.
            this.getActivity().finish();
        }
        View view = layoutInflater.inflate(R.layout.fragment_create_widget, null);
        this.clientNameField = (LabeledEditText)view.findViewById(R.id.clientName);
        this.clientAddressField = (LabeledEditText)view.findViewById(R.id.clientAddress);
        this.gatewayNameField = (LabeledEditText)view.findViewById(R.id.gatewayName);
        this.gatewayAddressField = (LabeledEditText)view.findViewById(R.id.gatewayAddress);
        this.gatewayKeyField = (LabeledEditText)view.findViewById(R.id.gatewayKey);
        this.gatewayOperatorField = (LabeledEditText)view.findViewById(R.id.gatewayOperator);
        this.gatewayPasswordField = (LabeledEditText)view.findViewById(R.id.gatewayPassword);
        return view;
    }

    @Override
    protected void markActionBarPopulated(ActionBarBuilder actionBarBuilder) {
        super.markActionBarPopulated(actionBarBuilder);
        actionBarBuilder.addItem(new ActionItem(R.drawable.ic_menu_add_client, R.string.create, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                hideInputMethod();
                try {
                    // Only the client address is required; the other six fields may be blank.
                    if (clientAddressField.getText().toString().equals("")) {
                        clientAddressField.setError(getString(R.string.fieldCannotBeBlank));
                        return;
                    }
                    clientAddressField.clearError();
                    String data = ConnectDialogFragment.buildQueryString(clientNameField.getText().toString(), clientAddressField.getText().toString(), gatewayNameField.getText().toString(), gatewayAddressField.getText().toString(), gatewayKeyField.getText().toString(), gatewayOperatorField.getText().toString(), gatewayPasswordField.getText().toString(), true, false);
                    // The data holds the gateway key and password, so it is not logged
                    Log.d("QuickViewWidgetFrag", "Data Uri created");
                    // The string is stored before the refresh is requested, so any read through
                    // getStoredData during the update sees it; finishWithResult comes last.
                    storeData(getActivity(), getWidgetId(), data);
                    refreshWidget(getWidgetId());
                    finishWithResult();
                }
                catch (Exception e) {
                    // Any failure from building the string onward is logged and reported with a
                    // toast.
                    Log.e(e);
                    ToastUtil.show(getActivity(), R.string.addingClientFailed, Toast.LENGTH_LONG);
                }
            }

        }));
    }

}
