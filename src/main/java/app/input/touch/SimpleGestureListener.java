/*
 * Turns single-finger touch into remote mouse actions. onTouch sends raw events: down goes to
 * onDown, up/cancel/outside to handleRelease, and all else to sendMove. GestureDetector callbacks,
 * fed by the combined listener, send clicks, double clicks and a pressed button on long press. A
 * long press stores pendingEvent, marking a held button that a later release (button state 0) or
 * right click clears. A press indicator appears while a press is building and hides on scroll,
 * release or a second finger.
 */
package app.input.touch;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.exceptions.CoreViewMissingException;
import com.zalmetix.decatur.log.Log;

import viewer.RemoteControlActivity;

class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	/**
	 * Non-null from a long press until the release or a right click.
	 */
	private MotionEvent pendingEvent = null;
	private RemoteControlActivity activity;
	/**
	 * 150 dp in device pixels; at density 2 this is 300 px.
	 */
	private int indicatorRadiusPx;

	public SimpleGestureListener(RemoteControlActivity activity) {
		this.activity = activity;
		this.indicatorRadiusPx = (int) TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
	}

	
	private void hideOverlay(){
		if (activity.getPressIndicator().getVisibility() == View.VISIBLE) {
			activity.getPressIndicator().hide();
		}
	}
	
	private boolean isActionDown(MotionEvent event){
	     return (event.getAction() == MotionEvent.ACTION_DOWN);
	}
	
	private boolean isActionUpOrCancel(MotionEvent event){
	     // getAction() is compared whole, so only these exact codes match; ACTION_OUTSIDE is
	     // handled as a release.
	     return (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE);
	}

	
	
	/**
	 * Hooks the cursor subclass overrides to send the cursor point instead of the finger's.
	 */
	public float getEventX(MotionEvent event){
		return event.getX();
	}

	public float getEventY(MotionEvent event){
		return event.getY();
	}
	

	public void sendMove(MotionEvent event) throws CoreMissingException {
		
		
		// While a long press is held, the indicator follows the finger as it drags.
		if (pendingEvent != null){
			activity.getPressIndicator().setTouchPoint(
					 getEventX(event), getEventY(event), indicatorRadiusPx);
			activity.getPressIndicator().invalidate();    	
			
			activity.getRemoteInput().sendMouseMove((int) getEventX(event),
					(int) getEventY(event));       
		}
		// Sent for every move event, with or without a held press.
		activity.getRemoteInput().sendMouseMove((int) getEventX(event),
				(int) getEventY(event));
	}
	
	
    public void handleRelease(MotionEvent event) throws CoreMissingException {
  
		// Only a long press sent a button-down, so a button-up is sent only then; taps reach the
		// remote through the detector callbacks.
		if (pendingEvent != null) {
			activity.getRemoteInput().sendMouseEvent(getEventX(event), getEventY(event),
					0);
			pendingEvent = null;
		}
		
		hideOverlay();
    }
    
    public void sendRightClick() throws CoreMissingException {
        
		activity.getRemoteInput().sendRightClick();
		pendingEvent = null;
    }
    
    public boolean hasPendingPress(){
    	// Also hides the indicator, which the combined listener relies on when a second finger
    	// lands.
    	hideOverlay();
    	
    	return (pendingEvent != null);
    }
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		 try {
			activity.getRemoteInput().sendMouseMove((int) getEventX(event),
					(int) getEventY(event));

			// Two left clicks at the tapped point make the double click.
			activity.getRemoteInput().sendLeftClick();
			activity.getRemoteInput().sendLeftClick();
		
		} catch (CoreMissingException ex) {
			Log.e("SimpleGestureListener", "Exception on single tap - finishing",
					ex);
			activity.finish();
		}
		
		return super.onDoubleTap(event);
	}

	@Override
	public void onLongPress(MotionEvent event) {

		Log.d("SimpleGestureListener", "onLongPress");

		// Keeps the event itself as the held-press marker.
		pendingEvent = event;

		try {
			// Button state 1 at the press point; handleRelease later sends 0.
			activity.getRemoteInput().sendMouseEvent(getEventX(event), getEventY(event),
					1);
		} catch (CoreMissingException ex) {
			Log.e("SimpleGestureListener", "Exception on single tap - finishing", ex);
			activity.finish();
		}

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		hideOverlay();

		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		try {

			// No indicator in control mode 1; otherwise it shows for the long-press timeout, the
			// time until onLongPress would fire.
			if (activity.getCoreView().getControlMode() != 1) {
				activity.getPressIndicator().setTouchPoint(
						 getEventX(event), getEventY(event), indicatorRadiusPx);
				activity.getPressIndicator().show(ViewConfiguration.getLongPressTimeout());
			}

		} catch (CoreViewMissingException | CoreMissingException ex) {
			Log.e(ex);
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		try {

			activity.getRemoteInput().sendMouseMove((int) getEventX(event),
					(int) getEventY(event));

			activity.getRemoteInput().sendLeftClick();
		} catch (CoreMissingException ex) {
			Log.e("SimpleGestureListener", "Exception on single tap - finishing",
					ex);
			activity.finish();
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			if (isActionUpOrCancel(event)) {
				this.handleRelease(event);
			} else if (isActionDown(event)) {

				// Down only reaches the base onDown; taps and presses come through the
				// GestureDetector instead.
				onDown(event);
			} else {
				 sendMove(event);
			}
		} catch (CoreMissingException ex) {
			Log.e("SimpleGestureListener",
					"Exception on single tap - finishing Activity", ex);
			activity.finish();
		}
		return true;
	}

}
