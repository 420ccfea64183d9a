/*
 * onTouch first feeds the event into TwoPointerTracker, which keeps the current and previous
 * pointer midpoint and distance, then acts on the current mode. With no mode yet,
 * handleTranslation accumulates evidence; panning moves the core view and drives the previous/next
 * monitor indicators; zooming scales the view about the midpoint. The caller must call
 * resetGesture when the two-finger gesture ends, or the mode and tracker carry over. Each event
 * passed in must hold at least two pointers, since update reads indices 0 and 1.
 */
package app.input.touch;

import android.view.MotionEvent;
import android.view.View;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.exceptions.CoreViewMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.library.clientviewer.activity.CoreViewActivity;
import com.zalmetix.library.ontouchfeedback.view.CountUpIndicator;

/**
 * Two-finger gestures. Movement minus span change accumulates until it crosses the threshold. Net
 * movement selects panning (monitors, bottom overlay). Net pinch selects zooming (top overlay).
 * The chosen mode holds until resetGesture.
 */
public class ComplexGestureListener implements View.OnTouchListener {

	private boolean panning = false;
	private boolean zooming = false;
	private float threshold;
	private float cumulativeDelta;

	private TwoPointerTracker tracker = null;
	private CoreViewActivity activity;

	public ComplexGestureListener(CoreViewActivity activity) {
		this.activity = activity;
		
		float density = activity.getResources().getDisplayMetrics().density;
		// Ten density-independent pixels in device pixels; at density 2 the threshold is 20 px.
		threshold = 10f * density;
				
		cumulativeDelta = 0f;

		tracker = new TwoPointerTracker();
	}

	private void handleTranslation() {
		
		// The first update compares against the zeroed start values, so its deltas measure from
		// the origin; e.g. a midpoint of (300, 400) would count as a 500 px move.
		if (!tracker.hasEnoughSamples())
			return;

		float move = Math.abs(tracker.getMoveDistance());
		float scale = Math.abs(tracker.getScaleDelta());

		// For example, a 3 px move with a 1 px span change adds 2; with a 20 px threshold, ten
		// such events start panning.
		cumulativeDelta += move;
		cumulativeDelta -= scale;

		Log.v("ComplexGestureList", "translate: " + move + ", scale:" + scale
				+ ", cumm:" + cumulativeDelta);

		// Once either mode is set, onTouch stops calling this method, so only one mode is ever
		// chosen per gesture.
		if (cumulativeDelta >= threshold) {
			startPanning();
		} else if (cumulativeDelta <= -threshold) {
			startZooming();
		}

	}

	private void applyViewScale() {
		try {
			
			// getScale is current span over previous span, so each call applies only this event's
			// factor; a span going from 100 to 110 scales by 1.1 about the midpoint.
			activity.getCoreView().setViewScale(tracker.getScale(), tracker.getCenterX(), tracker.getCenterY());
		} catch (CoreViewMissingException e) {
			Log.e(e);
		}

	}

	private void handleMonitorSwipe() throws CoreMissingException {
		try {
			// The negated result of the horizontal move decides which indicator starts: above zero
			// starts the previous one, below zero the next one.
			int shiftedCount = -activity.getCoreView().moveViewByXDelta(
					tracker.getDeltaX());

			if(activity.getCoreView().getMonitorCount() > 1){
				// A running indicator stops when the midpoint moves the other way: the previous
				// one on a negative X delta, the next one on a positive X delta.
				if (activity.getPreviousIndicator().isTimerRunning()
						&& tracker.getDeltaX() < 0) {
					activity.getPreviousIndicator().stopTimer();
				} else if (activity.getNextIndicator().isTimerRunning()
						&& tracker.getDeltaX() > 0) {
					activity.getNextIndicator().stopTimer();
				}
	
				if (shiftedCount > 0) {
					// The indicator shows a monitor index plus one, so previous monitor 0 is shown
					// as 1; an indicator already running is left alone.
					if (!activity.getPreviousIndicator().isTimerRunning()) {
						Log.d("ComplexGestureList", "startAnimation");
						activity.getPreviousIndicator().setDisplayNumber(
								this.activity.getPreviousMonitor() + 1);
						activity.getPreviousIndicator().startTimer();
					}
				} else if (shiftedCount < 0) {
					if (!activity.getNextIndicator().isTimerRunning()) {
						Log.d("ComplexGestureList", "startAnimation");
						activity.getNextIndicator()
								.setDisplayNumber(
										this.activity.getNextMonitor() + 1);
						activity.getNextIndicator().startTimer();
					}
	
				}
			}

			// Vertical movement is applied whatever the monitor count.
			activity.getCoreView().moveViewByYDelta(-tracker.getDeltaY());
		} catch (CoreViewMissingException e) {
			Log.e(e);
		}
	}

	private void startZooming(){
		zooming = true;
		activity.setTopOverlayVisible(true);
		activity.setBottomOverlayVisible(false);
	}
	
	private void startPanning(){
		panning = true;
		activity.setTopOverlayVisible(false);
		activity.setBottomOverlayVisible(true);
	}
	
	public void resetGesture(MotionEvent event) {
		
		// The tracker and cumulativeDelta start afresh even when no mode was chosen, so the next
		// gesture is not measured from where this one ended.
		tracker = new TwoPointerTracker();
		cumulativeDelta = 0;

		// Overlays, indicators and view size are only restored when a mode was entered.
		if(panning || zooming){
			panning = false;
			zooming = false;

			activity.getPreviousIndicator().stopTimer();
			activity.getNextIndicator().stopTimer();
			
			activity.setTopOverlayVisible(false);
			activity.setBottomOverlayVisible(false);
		
			try {
				activity.getCoreView().resizeView();
			} catch (Exception e) {
				Log.e(e);
			}
		}
			
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Updating first means every handler below sees deltas that include this event.
		tracker.update(event);
		
		try {
			if (zooming) {
				applyViewScale();
			} else if(panning) {
				handleMonitorSwipe();
			} else{
				handleTranslation();
			}

		} catch (CoreMissingException e) {
			Log.e(e);
		}
		return true;
	}

	private class TwoPointerTracker {
		private float centerX, prevCenterX;
		private float centerY, prevCenterY;
		private float span, prevSpan;
		private int sampleCount;

		public TwoPointerTracker() {
			prevSpan = centerX = prevCenterX = centerY = prevCenterY = span = 0;
			sampleCount = 0;
		}

		public float getScale() {
			return span / prevSpan;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleDelta() {
			return span - prevSpan;
		}

		public float getMoveDistance() {
			return (float) Math.sqrt(Math.pow(getDeltaX(), 2)
					+ Math.pow(getDeltaY(), 2));
		}

		public float getDeltaX() {
			return centerX - prevCenterX;
		}

		public float getDeltaY() {
			return centerY - prevCenterY;
		}

		public boolean hasEnoughSamples() {
			return sampleCount >= 2;
		}

		public void update(MotionEvent event) {
			sampleCount++;
			prevCenterX = centerX;
			prevCenterY = centerY;
			prevSpan = span;

			// The two pointers bound a box; its middle is the midpoint and its diagonal the
			// distance between them. Pointers at (100, 200) and (400, 600) give width 300, height
			// 400, midpoint (250, 400) and span 500.
			float left = Math.min(event.getX(0), event.getX(1));
			float right = Math.max(event.getX(0), event.getX(1));
			float width = right - left;
			centerX = left + width / 2;

			float top = Math.min(event.getY(0), event.getY(1));
			float bottom = Math.max(event.getY(0), event.getY(1));
			float height = bottom - top;
			centerY = top + height / 2;

			span = (float) Math.sqrt(width * width + height * height);
		}
	}

}
