/*
 * Takes coordinates from the on-screen cursor rather than the finger, so each move shifts the
 * cursor by the finger's relative movement and the base class then sends the cursor position.
 * lastX and lastY are stored after every event, so each delta is measured from the previous event.
 */
package app.input.touch;

import android.view.MotionEvent;
import android.view.View;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.library.clientviewer.view.CursorView;

import viewer.RemoteControlActivity;

class CursorTouchListener extends SimpleGestureListener {
	
	private CursorView cursorView;
	
	private float lastX;
	private float lastY;
	
	public CursorTouchListener(RemoteControlActivity activity, CursorView cursorView) {
		super(activity);
		
		this.cursorView = cursorView;
	}

	@Override
	public float getEventX(MotionEvent event){
		return cursorView.getCursorX();
	}

	@Override
	public float getEventY(MotionEvent event){
		return cursorView.getCursorY();
	}
	

	@Override
	public void sendMove(MotionEvent event) throws CoreMissingException {
		// The delta is from the previous event, e.g. a finger at X 120 after 100 moves the cursor
		// 20 px right, before the base class sends the new cursor point.
		cursorView.moveCursor(event.getX() - lastX, event.getY() - lastY);
		super.sendMove(event);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result =  super.onTouch(view, event);
		
		lastX = event.getX();
		lastY = event.getY();
		
		return result;
		
	}
	
}
