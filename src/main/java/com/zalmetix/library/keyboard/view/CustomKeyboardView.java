/*
 * An on-screen keyboard panel that wraps the platform KeyboardView and hands its key codes to a
 * KeyboardKeyListener. initViews inflates the layout, and once the first layout pass gives a
 * non-zero width, setKeyboardLayout builds both keyboards through ScaledWidthContext, so their
 * keys are sized to this view rather than to the screen. Key code 0 flips keyboardMode between the
 * normal keyboard with the primary panel (0) and the shift keyboard with the secondary panel (1).
 * Visibility is held as height: setVisibility sets the height to zero or to the keyboard
 * dimension, and getVisibility reads it back.
 */
package com.zalmetix.library.keyboard.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetix.library.keyboard.DimenIds;
import com.zalmetix.library.keyboard.KeyboardLayout;
import com.zalmetix.library.keyboard.KeyboardXml;
import com.zalmetix.library.keyboard.ViewIds;

/**
 * Keyboard of this class is rendered using {@link KeyboardView} from Android SDK
 *
 */

@SuppressWarnings("deprecation")
public class CustomKeyboardView extends RelativeLayout implements KeyboardView.OnKeyboardActionListener
{

	private KeyboardView keyboardView;
	private Keyboard shiftKeyboard;
	private Keyboard normalKeyboard;
	private View primaryPanel;
	private View secondaryPanel;
	/**
	 * 0 means the normal keyboard and primary panel, 1 means the shift keyboard and secondary
	 * panel; both toggleMode and setKeyboardLayout read it.
	 */
	private int keyboardMode = 0;
	/**
	 * Receives the lowercase-mapped key codes from onKey; while it is null, key presses are
	 * dropped.
	 */
	public KeyboardKeyListener keyListener;

	// Context whose resources report the given width, so the keyboard keys are sized to this view
	public class ScaledWidthContext extends Activity
	{
		private int widthPixels;

		/**
		 * The Activity is used only as a context wrapper around baseContext, so that the resources
		 * it reports carry the overridden width.
		 */
		public ScaledWidthContext(final Context baseContext, final int widthPixels)
		{
			super.attachBaseContext(baseContext);
			this.widthPixels = widthPixels;
		}

		@Override
		public Resources getResources()
		{
			// Keyboard takes its key widths from the display width, so a copy of the real metrics
			// with widthPixels swapped in makes percentage widths relative to this view; a fresh
			// Resources is built on every call.
			final DisplayMetrics metrics = new DisplayMetrics();
			metrics.setTo(super.getResources().getDisplayMetrics());
			metrics.widthPixels = widthPixels;
			return new Resources(super.getResources().getAssets(), metrics, super.getResources().getConfiguration());
		}
	}

	/**
	 * Swaps the keyboard and which panel shows; any mode other than 0 or 1 is left unchanged.
	 */
	private void toggleMode()
	{
		if(keyboardMode == 0)
		{
			keyboardMode = 1;
			keyboardView.setKeyboard(shiftKeyboard);
			primaryPanel.setVisibility(View.INVISIBLE);
			secondaryPanel.setVisibility(View.VISIBLE);
		}
		else if(keyboardMode == 1)
		{
			keyboardMode = 0;
			keyboardView.setKeyboard(normalKeyboard);
			primaryPanel.setVisibility(View.VISIBLE);
			secondaryPanel.setVisibility(View.INVISIBLE);
		}
	}

	public void initViews()
	{
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup layout = (ViewGroup) inflater.inflate(KeyboardLayout.KEYBOARD_LAYOUT, null);

		keyboardView = (KeyboardView) layout.findViewById(ViewIds.KEYBOARD_VIEW);

		primaryPanel = layout.findViewById(ViewIds.PRIMARY_PANEL);
		secondaryPanel = layout.findViewById(ViewIds.SECONDARY_PANEL);

		keyboardView.setPreviewEnabled(false);

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself first, so the keyboards are built only once; if that
				// first layout reports width 0, no keyboard is set here.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if(getWidth() != 0)
					setKeyboardLayout(getWidth());
			}
		});

		keyboardView.setOnKeyboardActionListener(this);//指定关联的键盘
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public CustomKeyboardView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	@Override
	public int getVisibility()
	{
		if(getHeight() == 0)
			return View.INVISIBLE;
		return View.VISIBLE;
	}

	@Override
	public void onKey(final int primaryCode, final int[] keyCodes)
	{
		if(primaryCode == 0)
				toggleMode();
		// Until a listener is set (as KeyboardFragment's is, by bindDevice), keys send nothing.
		else if(keyListener != null)
		{
			// Uppercase ASCII letters are shifted to lowercase before sending: 'A' (65) becomes
			// 97, which is 'a'; all other codes pass through unchanged.
			if(primaryCode >= 65 && primaryCode <= 90)
				keyListener.onCommand(primaryCode + 32);
			else
				keyListener.onCommand(primaryCode);
		}
	}

	@Override
	public void onPress(final int primaryCode)
	{
	}

	@Override
	public void onRelease(final int primaryCode)
	{
	}

	@Override
	public void onText(final CharSequence text)
	{
	}

	@Override
	public void swipeDown()
	{
	}

	@Override
	public void swipeLeft()
	{
	}

	@Override
	public void swipeRight()
	{
	}

	@Override
	public void swipeUp()
	{
	}

	public void setKeyboardLayout(final int width)
	{
		// Both keyboards are rebuilt for the new width, and the one shown follows the current
		// mode, so a rebuild does not undo a shift.
		final Context context = new ScaledWidthContext(getContext(), width);

		normalKeyboard = new Keyboard(context, KeyboardXml.NORMAL);
		shiftKeyboard = new Keyboard(context, KeyboardXml.SHIFT);

		if(keyboardMode == 0)
			keyboardView.setKeyboard(normalKeyboard);
		else if(keyboardMode == 1)
			keyboardView.setKeyboard(shiftKeyboard);
	}

	@Override
	public void setVisibility(final int visibility)
	{
		// The view is hidden by giving it zero height rather than by the superclass visibility
		// flag, which getVisibility reads back; the params are LinearLayout ones, so they suit a
		// LinearLayout parent.
		LinearLayout.LayoutParams p = null;

		switch(visibility)
		{
			case View.INVISIBLE:
			case View.GONE:
				p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
				break;
			case View.VISIBLE:
				p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(DimenIds.KEYBOARD_HEIGHT));
				break;
		}
		// Values other than VISIBLE, INVISIBLE and GONE leave the layout params unchanged.
		if(p != null)
			setLayoutParams(p);
	}

	public interface KeyboardKeyListener
	{
		void onCharacter(final int charCode);

		void onCommand(final int commandCode);

		void onEvent(final int eventCode);

	}

}
