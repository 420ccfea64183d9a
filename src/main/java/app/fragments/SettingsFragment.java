package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Configuration;
import com.zalmetix.decatur.object.Search;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.library.view.LinearListView;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.SplashActivity;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.SearchActionView;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.actionbar.ActionBarItem;
import app.adapter.MultiSelectAdapter;
import app.adapter.StringMultiSelectAdapter;
import app.confirm.DiscardConfirmDialog;
import app.confirm.SaveConfirmDialog;
import app.dialogs.EncryptValueDialogFragment;
import app.dialogs.FeedbackDialogFragment;
import app.init.ActivityInitializer;
import app.support.ActivityUtils;
import app.support.BundleArgs;
import app.support.NumericRangeWatcher;
import app.support.ResourceRangeChecker;
import app.ui.base.BroadcastRouterFragment;
import feedback.ViewerLauncher;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * This fragment is responsible for viewing and editing the client configuration.
 */
public class SettingsFragment extends BroadcastRouterFragment
{
	private LabeledEditText deviceNameField;
	private LabeledEditText usernameField;
	private LabeledEditText captionField;
	private LabeledEditText pinServerField;
	private LabeledEditText portField;
	private LabeledEditText tickleField;
	private CheckBox        compressionCheckBox;
	private LabeledEditText securityKeyField;
	private LabeledEditText serialNumberField;
	private Button          setSecurityKeyButton;

	private Spinner controlModeSpinner;
	private Spinner colorDepthSpinner;
	private Spinner keyboardSpinner;

	private ImageView addSubnetButton;
	private ImageView removeSubnetButton;
	private ImageView editSubnetButton;

	private TextView noSubnetsText;

	private StringMultiSelectAdapter subnetAdapter;

	private LinearListView subnetList;

	private ProgressBar progressBar;

	private ResourceRangeChecker portValidator;

	public View saveActionView;
	private ActionBarItem saveAction;

	public View cancelActionView;
	private ActionBarItem cancelAction;

	private ActionBarBuilder actionBarHost;

	//The configuration as last saved. The edited configuration is compared against it to detect unsaved changes
	private static Configuration savedConfig;
	//A copy of the configuration that tracks the user's edits
	private static Configuration editedConfig;


	/*
	 * Called when something changes that indicates we might have made a change.
	 * If the edited and saved configurations are equal, the title is shown plain and the cancel action is hidden.
	 * Otherwise the title is marked with "*" and the cancel action is shown.*/
	private void updateDirtyState()
	{
		if (!isAdded())
			return;

		// The dirty marker is driven purely by equality of the two configurations. The cancel
		// action is only visible while they differ.
		if (editedConfig.equals(savedConfig))
		{
			if (actionBarHost != null) actionBarHost.setTitle(getActivity().getResources().getString(R.string.settings));
			// The title is updated before this check, so it still changes when the action bar
			// views have not been created yet.
			if (cancelActionView == null) return;
			cancelActionView.setVisibility(View.GONE);
		}
		else
		{
			if (actionBarHost != null) actionBarHost.setTitle(getActivity().getResources().getString(R.string.settings) + "*");
			if (cancelActionView == null) return;
			cancelActionView.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * Validate the port range. If the port is numerically within the valid range, ask to save.
	 * Otherwise just inform the user that its outside the acceptable range*/
	private void validateAndConfirmSave()
	{
		String userPort = portField.getText().toString();

		// The empty check must come first: Integer.parseInt("") throws NumberFormatException, so
		// an empty port is reported as out of range instead.
		if (userPort.isEmpty() || !portValidator.isInRange(Integer.parseInt(userPort)))
		{
			portField.setError(getString(R.string.invalidRange));
			return;
		}

		portField.clearError();
		//ask the user to confirm the save
		SaveConfirmDialog dialog = new SaveConfirmDialog();
		// Request code 2 pairs with the requestCode == 2 branch of onActivityResult, which does the actual save.
		// Nothing is written until that branch runs.
		dialog.setTargetFragment(this, 2);
		dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "ConfirmSaveDialogFragment");
	}

	/*
	 * Restores the selection and focus state of the subnet adapter from a bundle.*/
	private void restoreSubnetState(Bundle savedInstanceState)
	{
		// Nothing is restored when either the adapter or the bundle is missing.
		if (subnetAdapter == null || savedInstanceState == null) return;

		int[] selectedItems = BundleArgs.getIntArray(savedInstanceState);
		// An empty or absent array keeps the adapter's current selection.
		if (selectedItems != null && selectedItems.length > 0) subnetAdapter.selectKeys(selectedItems);

		int focusPosition = feedback.BundleArgs.getSubnetIndex(savedInstanceState);
		// A negative focus position means nothing was focused.
		if (focusPosition >= 0) subnetAdapter.setFocusPosition(focusPosition);

		subnetAdapter.setSelectionActive(BundleArgs.getBooleanValue(savedInstanceState));
	}

	/*
	 * Disable the view and give it the appearance of being disabled by fading it.*/
	private void disableView(View view)
	{
		view.setEnabled(false);
		view.setAlpha(0.5f);
	}

	/*
	 * Enable the view and restore it to full appearance */
	private void enableView(View view)
	{
		view.setEnabled(true);
		view.setAlpha(1.0f);
	}

	/*
	 * Copy the current settings from the form into the config that we're editing.*/
	private void saveFormToConfiguration()
	{
		// The watchers already mirror most fields, but everything is re-read here so the saved
		// configuration matches exactly what the form shows at save time.
		editedConfig.setControlName(deviceNameField.getText().toString());
		editedConfig.setDefaultPort(portField.getText().toString());
		editedConfig.setPinServer(pinServerField.getText().toString());
		editedConfig.setMessageCaption(captionField.getText().toString());
		editedConfig.setSubnetsForBrowse(subnetAdapter.getJoinedItems());
		editedConfig.setTicklePeriod(tickleField.getText().toString());
		editedConfig.setUseCompression(compressionCheckBox.isChecked());
		editedConfig.setUserName(usernameField.getText().toString());

		editedConfig.setSecurityKey(securityKeyField.getText().toString());
		editedConfig.setSerialNumber(serialNumberField.getText().toString());

		// Spinner positions outside each mapping leave the stored value untouched.
		setColorDepthFromIndex(colorDepthSpinner.getSelectedItemPosition());
		setControlModeFromIndex(controlModeSpinner.getSelectedItemPosition());
		setKeyboardFromIndex(keyboardSpinner.getSelectedItemPosition());
	}

	/*
	 * We are loading the configuration fields with values from the edited configuration
	 * This is called initially on creation and every time we discard changes.
	 * The spinners are set to the entries matching the configured values*/
	private void loadConfigurationIntoForm()
	{
		deviceNameField.setText(editedConfig.getControlName());
		pinServerField.setText(editedConfig.getPinServer());
		portField.setText(String.valueOf(editedConfig.getDefaultPort()));
		captionField.setText(editedConfig.getMessageCaption());
		loadSubnetsIntoAdapter();

		tickleField.setText(String.valueOf(editedConfig.getTicklePeriod()));
		compressionCheckBox.setChecked(editedConfig.isUseCompression());
		usernameField.setText(editedConfig.getUserName());

		securityKeyField.setText(editedConfig.getSecurityKey());
		serialNumberField.setText(editedConfig.getSerialNumber());

		// Values outside 0..3 leave the spinner selection as it was. The index order must match
		// the colorDepthSpinner entries.
		if (editedConfig.getColorDepth() == DecaturConstants.kUnlimitedColor)
		{
			colorDepthSpinner.setSelection(0);
		}
		else if (editedConfig.getColorDepth() == DecaturConstants.k2Color)
		{
			colorDepthSpinner.setSelection(1);
		}
		else if (editedConfig.getColorDepth() == DecaturConstants.k16Color)
		{
			colorDepthSpinner.setSelection(2);
		}
		else if (editedConfig.getColorDepth() == DecaturConstants.k256Color)
		{
			colorDepthSpinner.setSelection(3);
		}

		// Values outside 0..2 leave the spinner selection as it was.
		if (editedConfig.getControlMode() == DecaturConstants.kViewShare)
		{
			controlModeSpinner.setSelection(0);
		}
		else if (editedConfig.getControlMode() == DecaturConstants.kViewWatch)
		{
			controlModeSpinner.setSelection(1);
		}
		else if (editedConfig.getControlMode() == DecaturConstants.kViewControl)
		{
			controlModeSpinner.setSelection(2);
		}

		// Unknown keyboard strings leave the spinner selection unchanged. The string order must
		// match both the keyboardSpinner entries and setKeyboardFromIndex.
		if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_GB))
		{
			keyboardSpinner.setSelection(0);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_US))
		{
			keyboardSpinner.setSelection(1);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_DE))
		{
			keyboardSpinner.setSelection(2);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_ES))
		{
			keyboardSpinner.setSelection(3);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_FR))
		{
			keyboardSpinner.setSelection(4);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_IT))
		{
			keyboardSpinner.setSelection(5);
		}
		else if (editedConfig.getKeyboard().equals(Configuration.KEYBOARD_OTHER)) keyboardSpinner.setSelection(6);
	}
	/*
	 * Split the comma separated subnets and add the list to the adapter*/
	private void loadSubnetsIntoAdapter()
	{
		// Clearing first lets this be called again, on discard or on a returning result, without
		// duplicating entries.
		subnetAdapter.items.clear();
		// Without this guard an empty string would produce one empty item, because "".split(",")
		// returns [""]. Trailing empties are dropped, e.g. "a,b,".split(",") gives ["a","b"].
		if (!editedConfig.getSubnetsForBrowse().equalsIgnoreCase(""))
		{
			subnetAdapter.items.addAll(Arrays.asList(editedConfig.getSubnetsForBrowse().split(",")));
		}
		subnetAdapter.notifyDataSetChanged();
	}

	/*
	 * Fade out, and disable the imageButtons that deal with a selected list item*/
	private void dimSubnetButtons()
	{
		disableView(removeSubnetButton);
		disableView(editSubnetButton);
	}

	/*
	 * Fade in, and enable the imageButtons that deal with a selected list item*/
	private void undimSubnetButtons()
	{
		enableView(removeSubnetButton);
		enableView(editSubnetButton);
	}

	/*
	 * Give focus to the pinServerField on first creation when the fragment arguments ask for it.*/
	private void focusPinIfNew(Bundle savedInstanceState)
	{
		// Focus is requested only on first creation, so a recreated fragment does not move focus
		// away from where the user left it.
		if (savedInstanceState == null && getArguments() != null && BundleArgs.getBooleanValue(getArguments()))
		{
			pinServerField.requestFocus();
		}
	}

	/*
	 * Called once the configuration has been saved and any running search has finished.
	 * Dismiss the keyboard. Clear MainMenu history. Reinitialise with the updated configuration*/
	private void refreshAfterSearch()
	{
		ActivityUtils.hideKeyboard(getActivity());
		MainMenuFragment.clearHistory();
		ActivityInitializer.initialize(getActivity());
	}

	/**
	 * Writes selection, focus and the active flag. restoreSubnetState reads them back, so both
	 * must use the same keys.
	 */
	private void saveStateToBundle(Bundle outState)
	{
		if (subnetAdapter == null | outState == null) return;

		BundleArgs.putIntArray(outState, subnetAdapter.getSelectedIdsArray());
		feedback.BundleArgs.setSubnetIndex(outState, subnetAdapter.getFocusPosition());
		BundleArgs.withBoolean(outState, subnetAdapter.isSelectionActive());
	}
	/*
	 * Convert the selected colour depth index value into the configuration's colour depth value*/
	private void setColorDepthFromIndex(int selectedItemPosition)
	{
		// Each position maps to the same stored value. Positions outside 0..3 leave the
		// configuration unchanged. The order must match the colorDepthSpinner adapter entries.
		if (selectedItemPosition == 0)
			editedConfig.setColorDepth(DecaturConstants.kUnlimitedColor);
		else if (selectedItemPosition == 1)
			editedConfig.setColorDepth(DecaturConstants.k2Color);
		else if (selectedItemPosition == 2) editedConfig.setColorDepth(DecaturConstants.k16Color);
		else if (selectedItemPosition == 3) editedConfig.setColorDepth(DecaturConstants.k256Color);
		else return;

	}

	/**
	 * Maps controlModeSpinner positions 0..2 to the stored control mode. Any other position leaves
	 * the configuration unchanged. The order must match the spinner entries.
	 */
	private void setControlModeFromIndex(int selectedItemPosition)
	{
		if (selectedItemPosition == 0)
			editedConfig.setControlMode(DecaturConstants.kViewShare);
		else if (selectedItemPosition == 1)
			editedConfig.setControlMode(DecaturConstants.kViewWatch);
		else if (selectedItemPosition == 2)
			editedConfig.setControlMode(DecaturConstants.kViewControl);
		else return;

	}

	/**
	 * Maps keyboardSpinner positions 0..6 to keyboard strings. This must stay the inverse of the
	 * keyboard mapping in loadConfigurationIntoForm, or loading the form would mark it dirty.
	 */
	private void setKeyboardFromIndex(int selectedItemPosition)
	{
		if (selectedItemPosition == 0)
			editedConfig.setKeyboard(Configuration.KEYBOARD_GB);
		else if (selectedItemPosition == 1)
			editedConfig.setKeyboard(Configuration.KEYBOARD_US);
		else if (selectedItemPosition == 2)
			editedConfig.setKeyboard(Configuration.KEYBOARD_DE);
		else if (selectedItemPosition == 3)
			editedConfig.setKeyboard(Configuration.KEYBOARD_ES);
		else if (selectedItemPosition == 4)
			editedConfig.setKeyboard(Configuration.KEYBOARD_FR);
		else if (selectedItemPosition == 5)
			editedConfig.setKeyboard(Configuration.KEYBOARD_IT);
		else if (selectedItemPosition == 6)
			editedConfig.setKeyboard(Configuration.KEYBOARD_OTHER);
		else return;
	}



	@Override
	public void onSaveInstanceState(Bundle out)
	{
		super.onSaveInstanceState(out);
		// The subnet selection is persisted so restoreSubnetState can reapply it when the view is
		// rebuilt.
		saveStateToBundle(out);
	}

	/*
	 * Refresh the subnet list once the pending view work has run.
	 * */
	@Override
	protected void onLayoutFinished(Bundle savedInstanceState)
	{
		super.onLayoutFinished(savedInstanceState);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (subnetAdapter != null) subnetAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		final ViewGroup settingsView = (ViewGroup) inflater.inflate(R.layout.fragment_configuration, null);

		deviceNameField = settingsView.findViewById(R.id.deviceName);
		usernameField = settingsView.findViewById(R.id.displayUsername);
		captionField = settingsView.findViewById(R.id.defaultCaption);
		compressionCheckBox = settingsView.findViewById(R.id.useCompression);
		pinServerField = settingsView.findViewById(R.id.pinServer);
		portField = settingsView.findViewById(R.id.port);
		tickleField = settingsView.findViewById(R.id.ticklePeriod);
		serialNumberField = settingsView.findViewById(R.id.serialNumber);
		securityKeyField = settingsView.findViewById(R.id.securityKey);
		setSecurityKeyButton = settingsView.findViewById(R.id.setSecurityKey);
		controlModeSpinner = settingsView.findViewById(R.id.defaultControlMode);
		colorDepthSpinner = settingsView.findViewById(R.id.defaultColorDepths);
		keyboardSpinner = settingsView.findViewById(R.id.clientKeyboard);

		addSubnetButton = settingsView.findViewById(R.id.add);
		removeSubnetButton = settingsView.findViewById(R.id.remove);
		editSubnetButton = settingsView.findViewById(R.id.edit);

		subnetList = settingsView.findViewById(R.id.subnetList);
		noSubnetsText = settingsView.findViewById(R.id.noSubnets);

		portValidator = new ResourceRangeChecker(getActivity());

		// The adapter is reused if it already exists, so its items and selection outlive a rebuilt
		// view.
		ensureAdapter();

		//connect the listview with our adapter
		subnetList.setAdapter(subnetAdapter);
		subnetList.setOnItemClickListener(subnetAdapter);
		subnetList.setOnItemLongClickListener(subnetAdapter);

		//the progress bar stays hidden until a save is confirmed
		progressBar = settingsView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		subnetAdapter.setSelectionListener(new MultiSelectAdapter.SelectionListener()
		{
			@Override
			public void onSelectionCleared()
			{
				dimSubnetButtons();
			}

			@Override
			public void onSelectionActive()
			{
				undimSubnetButtons();
			}
		});
		subnetAdapter.setChangeListener(new StringMultiSelectAdapter.ChangeListener()
		{
			@Override
			public void onChanged()
			{
				// The empty-list message is shown only when the adapter holds zero items.
				noSubnetsText.setVisibility(subnetAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				updateDirtyState();
			}
		});

		addSubnetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// Action 4 and request code 4 pair with the add branch of onActivityResult. The current
				// selection travels along and is restored from the result.
				Bundle args = new Bundle();
				feedback.BundleArgs.setSubnetAction(args, 4);
				saveStateToBundle(args);

				//open the fragment for adding a subnet
				((ManagerDualPaneExtentionActivity) getActivity()).openFragment(AddTargetFragment.class.getCanonicalName(), args, SettingsFragment.this, 4);
			}
		});

		removeSubnetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				ArrayList<String> itemsToRemove = new ArrayList<String>();
				// Items are collected first and removed afterwards, because removing while walking
				// positions would shift later indices. For example, with positions 1 and 3
				// checked, removing 1 moves the old item 3 to position 2.
				for (int subnetIndex : subnetAdapter.getSelectedIdsArray())
				{
					itemsToRemove.add((String) subnetAdapter.getItem(subnetIndex));
				}

				for (String subnet : itemsToRemove)
				{
					subnetAdapter.removeItem(subnet);
				}
				// The selection is cleared because the checked positions no longer match the
				// shortened list.
				subnetAdapter.clearSelection();
				editedConfig.setSubnetsForBrowse(subnetAdapter.getJoinedItems());
				subnetAdapter.notifyDataSetChanged();
				updateDirtyState();

			}
		});

		editSubnetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				Bundle args = new Bundle();
				feedback.BundleArgs.setSubnetAction(args, 5);
				// Relies on a valid focus position. The edit button is dimmed whenever focus is
				// negative.
				feedback.BundleArgs.setSubnetIndex(args, subnetAdapter.getFocusPosition());
				feedback.BundleArgs.setSubnet(args, (String) subnetAdapter.getItem(subnetAdapter.getFocusPosition()));
				saveStateToBundle(args);
				//open the fragment for editing the focused subnet
				((ManagerDualPaneExtentionActivity) getActivity()).openFragment(AddTargetFragment.class.getCanonicalName(), args, SettingsFragment.this, 5);

			}
		});

		// Programmatic setSelection calls during loading also reach these listeners. Because the
		// index mappings are inverses, the same value is written back.
		keyboardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				setKeyboardFromIndex(position);
				updateDirtyState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});

		controlModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				setControlModeFromIndex(position);
				updateDirtyState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		colorDepthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				setColorDepthFromIndex(position);
				updateDirtyState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		//set up the spinners
		colorDepthSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, new String[]{getResources().getString(R.string.unlimited), getResources().getString(R.string.twoColours), getResources().getString(R.string.sixteenColours), getResources().getString(R.string.twoHundredAndFiftySixColours)}));
		controlModeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, new String[]{getResources().getString(R.string.share), getResources().getString(R.string.watch), getResources().getString(R.string.control)}));

		keyboardSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, new String[]{getResources().getString(R.string.englishGB), getResources().getString(R.string.englishUS), getResources().getString(R.string.german), getResources().getString(R.string.spanishTraditional), getResources().getString(R.string.frenchFrance), getResources().getString(R.string.italian), getResources().getString(R.string.other)}));

		// setText in loadConfigurationIntoForm fires these watchers too. Each one writes the field
		// back into editedConfig and refreshes the dirty marker.
		deviceNameField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setControlName(s.toString());
				updateDirtyState();
			}
		});
		usernameField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setUserName(s.toString());
				updateDirtyState();
			}
		});
		captionField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setMessageCaption(s.toString());
				updateDirtyState();
			}
		});
		pinServerField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setPinServer(s.toString());
				updateDirtyState();
			}
		});

		//Limit the port range
		portField.addTextChangedListener(new NumericRangeWatcher(portField.getEditText(), getResources().getInteger(R.integer.maxPort)));
		portField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String userPort = portField.getText().toString();
				// An empty port leaves the previous value in editedConfig. The error is only
				// cleared here; it is set in validateAndConfirmSave.
				if (userPort.isEmpty())
					return;

				if (portValidator.isInRange(Integer.parseInt(userPort)))
					portField.clearError();

				editedConfig.setDefaultPort(s.toString());
				updateDirtyState();
			}
		});

		tickleField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setTicklePeriod(s.toString());
				updateDirtyState();
			}
		});
		//Limit the tickle range
		tickleField.addTextChangedListener(new NumericRangeWatcher(tickleField.getEditText(), 65535));

		serialNumberField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editedConfig.setSerialNumber(s.toString());
				updateDirtyState();
			}
		});

		compressionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				editedConfig.setUseCompression(isChecked);

				updateDirtyState();
			}
		});

		//show the set security key dialog
		setSecurityKeyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//ask user for some info
				final EncryptValueDialogFragment dialog = new EncryptValueDialogFragment();
				// Request code 0 pairs with the branch of onActivityResult that derives the key from the entered
				// password.
				dialog.setTargetFragment(SettingsFragment.this, 0);
				dialog.show(getActivity().getSupportFragmentManager(), "SetSecurityKeyDialogFragment");
			}
		});

		//show the send feedback dialog
		settingsView.findViewById(R.id.sendFeedback).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final FeedbackDialogFragment dialog = new FeedbackDialogFragment();
				dialog.show(getActivity().getSupportFragmentManager(), "FeedbackDialogFragment");
			}
		});

		//re-show the welcome dialog
		final View showWelcome = settingsView.findViewById(R.id.showWelcome);
		showWelcome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SplashActivity.showWelcomeDialog(getActivity(), false);
			}
		});


		//which app are we?
		if (!(getResources().getString(R.string.shortProductName).equals("NSM")))
		{
			showWelcome.setVisibility(View.GONE);
		}

		//populate field values
		loadConfigurationIntoForm();

		// Order matters. The form and subnet list are loaded first so restored positions refer to
		// real items. The buttons are then dimmed or undimmed to match the restored focus.
		restoreSubnetState(savedInstanceState);

		updateSubnetButtons();

		focusPinIfNew(savedInstanceState);

		return settingsView;
	}

	private void updateSubnetButtons()
	{
		// Edit and remove are enabled only while some item has focus.
		if (subnetAdapter != null)
		{
			if (subnetAdapter.getFocusPosition() >= 0)
			{
				undimSubnetButtons();
			}
			else
			{
				dimSubnetButtons();
			}
		}
	}

	private void ensureAdapter()
	{
		// A new adapter is created only when none exists, so existing items are never thrown away.
		if (subnetAdapter == null)
			subnetAdapter = new StringMultiSelectAdapter(new Handler());
	}


	@Override
	protected void markActionBarViewCreated(final ActionBarBuilder actionBar)
	{
		super.markActionBarViewCreated(actionBar);

		// Assumes markActionBarPopulated has already created cancelAction and saveAction.
		cancelActionView = cancelAction.getView();
		saveActionView = saveAction.getView();
	}



	@Override
	protected void markActionBarPopulated(ActionBarBuilder actionBar)
	{
		super.markActionBarPopulated(actionBar);

		actionBarHost = actionBar;
		actionBar.setTitle(getActivity().getResources().getString(R.string.settings));


		cancelAction = new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final DiscardConfirmDialog dialog = new DiscardConfirmDialog();
				// Request code 1 pairs with the discard branch of onActivityResult.
				dialog.setTargetFragment(SettingsFragment.this, 1);
				dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "ConfirmLoseChangesDialogFragment");
			}
		});
		saveAction = new ActionItem(R.drawable.ic_menu_save, R.string.save, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Save does nothing when there are no changes.
				if (!editedConfig.equals(savedConfig))
				{
					validateAndConfirmSave();
				}
			}
		});


		ViewerLauncher.addToggleMenuItem(getActivity(), actionBar);

		actionBar.addLeftItem(cancelAction);
		actionBar.addRightItem(saveAction);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		try
		{
			if (requestCode == 0)
			{
				if (resultCode != Activity.RESULT_OK) return;

				String encryptionKey = BundleArgs.getStringExtra(data);
				// The field shows the derived key, not the password the user typed.
				editedConfig.setSecurityKey(editedConfig.getKeyFromPassword(encryptionKey));

				securityKeyField.setText(editedConfig.getSecurityKey());
			}
			else if (requestCode == 1)
			{
				//user is okay with discarding changes.
				if (resultCode == Activity.RESULT_OK)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							//The user is ok with discarding their changes. We need to backout edits and reload the settings
							actionBarHost.setTitle(getActivity().getResources().getString(R.string.settings));
							// editedConfig is rebuilt, then the form is reloaded from it. The
							// reload fires the field watchers with the restored values.
							editedConfig = new Configuration(savedConfig);
							loadConfigurationIntoForm();
						}
					});
				}
				// Returning skips updateDirtyState. The posted runnable resets the title itself
				// after reloading the form.
				return;
			}
			else if (requestCode == 2)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					progressBar.setVisibility(View.VISIBLE);
					// Order matters. The form is copied into editedConfig and saved, and only then
					// is savedConfig rebuilt from the core. That way later comparisons are made
					// against what was actually persisted.
					saveFormToConfiguration();
					editedConfig.save();
					savedConfig = new Configuration(Configuration.getInstance(NativeService.getCore()));
					// save() made editedConfig the shared instance: go on editing a copy, so later
					// unsaved (or discarded) edits do not reach the other screens.
					editedConfig = new Configuration(savedConfig);

					//If a search is running, cancel it and refresh once it has finished
					boolean hasRunningUpdate = false;
					// The listener is registered before cancel() is called so that the finish
					// event cannot happen before anyone is listening. hasRunningUpdate makes sure
					// refreshAfterSearch runs on exactly one of the two paths.
					if (SearchActionView.activeSearch != null && SearchActionView.activeSearch.isRunning())
					{
						hasRunningUpdate = true;
						SearchActionView.activeSearch.addSearchStateListener(new Search.SearchStateListenable()
						{
							@Override
							public void onSearchStart()
							{
							}

							@Override
							public void onSearchFinished()
							{
								refreshAfterSearch();
							}
						});

						//cancel the search
						SearchActionView.activeSearch.cancel();
					}

					//no search is running so refresh straight away
					if (!hasRunningUpdate)
						refreshAfterSearch();
				}
				// Returning here skips the updateDirtyState call at the end. Only request codes 0,
				// 4 and 5 reach that call.
				return;
			}
			else if (requestCode == 4)
			{
				//ensure the adapter is ready for additions
				ensureAdapter();
				//make sure it is synced with the latest properties. Saving state to bundle does not push the fields into the adapter
				loadSubnetsIntoAdapter();

				restoreSubnetState(feedback.BundleArgs.getSubnetBundle(data));

				if (resultCode != Activity.RESULT_OK) return;
				// New subnets are appended at the end of the list.
				subnetAdapter.items.add(BundleArgs.getStringExtra(data));

				editedConfig.setSubnetsForBrowse(subnetAdapter.getJoinedItems());
				subnetAdapter.notifyDataSetChanged();

			}
			else if (requestCode == 5)
			{
				//ensure the adapter is ready for changes.
				ensureAdapter();
				//make sure it is synced with the latest properties. Saving state to bundle does not push the fields into the adapter
				loadSubnetsIntoAdapter();

				Bundle subnetBundle = feedback.BundleArgs.getSubnetBundle(data);

				restoreSubnetState(subnetBundle);


				if (resultCode != Activity.RESULT_OK) return;
				//replace the edited item with the new value

				int focusPosition = feedback.BundleArgs.getSubnetIndex(subnetBundle);
				// A negative index means no item was focused when editing began, so nothing is
				// replaced.
				if (focusPosition < 0) return;

				subnetAdapter.items.set(focusPosition, BundleArgs.getStringExtra(data));

				editedConfig.setSubnetsForBrowse(subnetAdapter.getJoinedItems());
				subnetAdapter.notifyDataSetChanged();
			}
			else
			{
				return;
			}

			updateDirtyState();
		}
		catch (CoreMissingException e)
		{
			Log.e(e);
			this.getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Copies are loaded only on first creation. On recreation the static configurations are
		// kept, so unsaved edits survive. If the core is missing they are left as they were.
		if (null == savedInstanceState)
		{
			//load copies of the current configuration
			try
			{
				// Two separate instances are built so that editedConfig can diverge from
				// savedConfig while the user edits.
				editedConfig = new Configuration(Configuration.getInstance(NativeService.getCore()));
				savedConfig = new Configuration(Configuration.getInstance(NativeService.getCore()));
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}

		}
	}
}
