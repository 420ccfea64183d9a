package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * The keyboard and mouse of a remote computer: their events go to it through its session.
 */
public class HciDevice extends CoreInterfaceObject {
	private int mX, mY, mButtons;

	public HciDevice(CoreInterfaceable coreInterfaceable, int sessionToken) {
		super(coreInterfaceable);
		mToken = sessionToken;
	}

	/**
	 * @param keyCode an android KeyEvent key code
	 * @param down true for a key press, false for its release
	 */
	public void sendKey(int keyCode, boolean down) throws CoreMissingException {
		getCoreMod().sendKey(mToken, keyCode, down);
	}

	public void sendMouseMove(int x, int y) throws CoreMissingException {
		sendMouseEvent(x, y, mButtons);
	}

	/**
	 * @param buttonState the buttons held down, a bit each (1 the first)
	 */
	public void sendMouseEvent(int x, int y, int buttonState) throws CoreMissingException {
		mX = x;
		mY = y;
		mButtons = buttonState;
		getCoreMod().sendMouseEvent(mToken, x, y, buttonState);
	}

	public void sendMouseEvent(float x, float y, int state) throws CoreMissingException {
		sendMouseEvent(Math.round(x), Math.round(y), state);
	}

	public void sendLeftClick() throws CoreMissingException {
		sendMouseEvent(mX, mY, 1);
		sendMouseEvent(mX, mY, 0);
	}

	public void sendRightClick() throws CoreMissingException {
		sendMouseEvent(mX, mY, 2);
		sendMouseEvent(mX, mY, 0);
	}

	@Override
	public void destroy() {
	}
}
