/*
 * Routes each touch event to one of three handlers. Mouse-source events go straight to the remote
 * input. A two-pointer event turns a pending long press into a right click, or else feeds the
 * pinch/pan handler. A one-pointer event goes to the single-finger handler, which can be blocked
 * for 250 ms after two-finger input when the activity enables touch cooldown. Every non-mouse
 * event also passes through a GestureDetector for taps and long presses, and any event without
 * exactly two pointers ends the current two-finger gesture.
 */
package app.input.touch;

import android.os.Build;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.clientviewer.view.CursorView;

import java.util.Timer;
import java.util.TimerTask;

import viewer.RemoteControlActivity;

public class CombinedTouchListener implements View.OnTouchListener{

	/**
	 * Set once a pending press has become a right click; while set, further two-pointer events
	 * skip the two-finger branch until a one-pointer event clears it.
	 */
	private boolean twoFingerActive = false;
	/**
	 * True from a two-finger event until 250 ms pass with no further one; while true and cooldown
	 * is enabled, one-pointer events are dropped.
	 */
	private volatile boolean tapCooldownActive;
	private RemoteControlActivity activity;
	private SimpleGestureListener simpleGestureListener;
	private ComplexGestureListener complexGestureListener;
	private Timer cooldownTimer;
	
	private GestureDetector gestureDetector;

	public  CombinedTouchListener(RemoteControlActivity activity, CursorView cursorView)
	{
		this.activity = activity;
		
		// A null cursorView selects absolute positioning, where the finger's point is sent;
		// otherwise the cursor-relative listener is used.
		if(cursorView == null)
			simpleGestureListener = new  SimpleGestureListener(this.activity);
		else
			simpleGestureListener = new  CursorTouchListener(this.activity,cursorView);
		
		gestureDetector = new GestureDetector(simpleGestureListener);
		complexGestureListener = new ComplexGestureListener(this.activity);
	}
	
	private void scheduleCooldown() {
	    // The task runs on the timer thread, which is why tapCooldownActive is volatile. The
	    // previous timer is cancelled even when it has fired, so its thread ends.
	    cancelCooldown();
	    cooldownTimer = new Timer();
	    cooldownTimer.schedule(new TimerTask() {
	        public void run() {
	            tapCooldownActive = false;
	        }
	    }, 250);
	}

	private void cancelCooldown() {
	    if (cooldownTimer != null) {
	        cooldownTimer.cancel();
	        cooldownTimer = null;
	    }
	}

	
	public boolean dispatchMouseEvent(MotionEvent event) throws CoreMissingException {
	    // The source must equal SOURCE_MOUSE exactly, so a source value that carries extra bits
	    // does not match and falls through to touch handling.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && event.getSource() == InputDevice.SOURCE_MOUSE) {
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        int  buttons = event.getButtonState();

	        activity.getRemoteInput().sendMouseEvent(x, y, buttons);
	        return true;
	    }
	    return false;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {	
			if(dispatchMouseEvent(event))
				return true;
	    	
	    	if (event.getPointerCount() == 2 && !twoFingerActive){
	    		
	    		if(simpleGestureListener.hasPendingPress()){
	    			simpleGestureListener.sendRightClick();
	    			twoFingerActive = true;
	    		}
	    		else{
	    			complexGestureListener.onTouch(view, event);
	    		}
	    		
	    		if(activity.isTouchCooldownEnabled()){

	    	         // Either way the reset ends up 250 ms after this event, so a stream of
	    	         // two-finger events every 100 ms keeps the flag set until 250 ms after the
	    	         // last one.
	    	         if (!tapCooldownActive) {
	    	              tapCooldownActive = true;
	    	          } else {
	    	              cancelCooldown();          // cancel the scheduled reset
	    	          }
	    	          scheduleCooldown();            // schedule reset in 250 ms
	    		}
	    		
	    	} else if (event.getPointerCount() == 1) {
	    		if(!activity.isTouchCooldownEnabled() || !tapCooldownActive){
	    			
	    			twoFingerActive = false;
	    			
	    			simpleGestureListener.onTouch(view, event);
	    		}
	    	}
	    	
	    	// The detector sees two-pointer events as well, so it can track the full stream.
	    	gestureDetector.onTouchEvent(event);
	    	
			// A move with one finger left has a pointer count of 1, which restarts the pinch
			// tracker and drops any panning or zooming mode.
			if(event.getPointerCount() != 2){
				complexGestureListener.resetGesture(event);
			}	
		} catch (CoreMissingException ex) {
			// A missing core ends the activity; the event is still reported as consumed.
			Log.e("CombinedTouchListener", "Exception on single tap - finishing", ex);
			activity.finish();
		}
		  
	    return true;
	  
	}
	
	
}
