/*
 * A form that creates a gateway, or edits one passed in the fragment arguments. createContentView
 * reads any gateway from the arguments and fills the five fields from it. Save validates, saves
 * through saveHandler, refreshes the dual-pane menu list when that activity hosts it, and goes
 * back. The title depends on whether the arguments hold a gateway.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.service.NativeService;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.base.BaseActivity;
import app.ui.base.BroadcastRouterFragment;
import feedback.BundleArgs;
import feedback.ViewerLauncher;

public class CreateGatewayFragment extends BroadcastRouterFragment
{
	private LabeledEditText nameField;

	private LabeledEditText addressField;

	private LabeledEditText keyField;

	private LabeledEditText operatorField;

	private LabeledEditText passwordField;

	private Gateway gateway;

	private Handler saveHandler;

	private boolean validateFields()
	{
		// Name, address and key are required, while operator and password may be blank. All three
		// are checked, so every blank required field shows its error at once.
		boolean ok = true;

		if (nameField.getText().toString().equals(""))
		{
			nameField.setError(getString(R.string.fieldCannotBeBlank));
			ok = false;
		}
		else
			nameField.clearError();

		if (addressField.getText().toString().equals(""))
		{
			addressField.setError(getString(R.string.fieldCannotBeBlank));
			ok = false;
		}
		else
			addressField.clearError();

		if (keyField.getText().toString().equals(""))
		{
			keyField.setError(getString(R.string.fieldCannotBeBlank));
			ok = false;
		}
		else
			keyField.clearError();

		return ok;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{

		final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_add_gateway, null);

		// Bound to the thread running createContentView; saveGateway posts the save onto it.
		saveHandler = new Handler();
		
		if (getArguments() != null)
		{
			try
			{
				// If reading fails, gateway stays null, and Save creates a new gateway instead of
				// updating.
				gateway = BundleArgs.getGateway(NativeService.getCore(), getArguments());
			}
			catch (Exception e)
			{
				Log.e("CreateGatewayFragment", "No gateway in bundle");
			}
		}

		nameField = v.findViewById(R.id.name);
		addressField = v.findViewById(R.id.address);
		keyField = v.findViewById(R.id.gatewayKey);
		operatorField = v.findViewById(R.id.operator);
		passwordField = v.findViewById(R.id.password);

		if (gateway != null)
		{
			try
			{
				nameField.setText(gateway.getName());
				addressField.setText(gateway.getAddress());
				keyField.setText(gateway.getKey());
				operatorField.setText(gateway.getOperator());
				passwordField.setText(gateway.getPassword());
				
			}
			catch (CoreMissingException e)
			{
				Log.e("CreateGatewayFragment", "Exception populating Gatewat", e);
			}
		}

		return v;
	}

	@Override
	protected void markActionBarPopulated(ActionBarBuilder b)
	{
		super.markActionBarPopulated(b);

		ViewerLauncher.addToggleMenuItem(getActivity(), b);

		b.addStart(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, navigationClickListener));

		b.add(new ActionItem(R.drawable.ic_menu_save, R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				if (!validateFields())
					return;
				
				saveGateway();
				
				// Only the dual-pane activity gets its menu adapter refreshed, and the cast
				// expects its menu fragment to be a MainMenuFragment.
				if (getActivity() instanceof ManagerDualPaneExtentionActivity)
					((MainMenuFragment)((ManagerDualPaneExtentionActivity)getActivity()).findMenuFragment()).getAdapter().notifyDataSetChanged();
					
				hideInputMethod();
				((BaseActivity) getActivity()).handleBack();
				
			}			
		}));	
		
		// Uses the properties title when the arguments carry a gateway and the add title
		// otherwise, matching the update and create branches in saveGateway.
		b.setTitle( BundleArgs.hasGateway(getArguments()) ? getActivity().getResources().getString(R.string.gatewayProperties) : getActivity().getResources().getString(R.string.addGateway));
		
		b.build();
	}
	
	public void saveGateway()
	{
		// A null gateway creates a new Gateway from the five field values; otherwise the existing
		// one is updated with them. Failures are only logged, so the screen still closes.
		saveHandler.post(new Runnable() {

				public void run()
				{
					try
					{
						if (gateway == null)
							new Gateway(NativeService.getCore(), nameField.getText().toString(), addressField.getText().toString(), keyField.getText().toString(), operatorField.getText().toString(), passwordField.getText().toString());
						else
						{
							gateway.updateValues(nameField.getText().toString(), addressField.getText().toString(), keyField.getText().toString(),operatorField.getText().toString(), passwordField.getText().toString());
						}
					}
					catch (Exception e)
					{
						Log.e("CreateGatewayFragment", "Failed to save Gateway", e);					
					}
				}
			});
		
		try
		{
			// After posting, the calling thread sleeps 500 ms; an interruption just ends the sleep
			// early.
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{				
		}
	}

}
