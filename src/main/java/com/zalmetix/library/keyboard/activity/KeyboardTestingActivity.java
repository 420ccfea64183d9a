/*
 * Hosts a KeyboardFragment for testing: on creation it sets the testing layout and then places a
 * new fragment into the container view that this layout supplies, in one replace transaction.
 */
package com.zalmetix.library.keyboard.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.keyboard.KeyboardFragment;
import com.zalmetix.library.keyboard.KeyboardLayout;
import com.zalmetix.library.keyboard.ViewIds;

public class KeyboardTestingActivity extends FragmentActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(KeyboardLayout.KEYBOARD_TESTING);

		// Replace rather than add, so on recreation the new fragment takes the container's place
		// instead of stacking over one restored from saved state.
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.FRAGMENT_CONTAINER, new KeyboardFragment());
		transaction.commit();
	}
}
