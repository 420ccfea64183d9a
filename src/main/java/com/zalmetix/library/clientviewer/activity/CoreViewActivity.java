package com.zalmetix.library.clientviewer.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.base.TrackedActivity;
import app.input.touch.ComplexGestureListener;
import app.layouts.ViewerLayoutIds;
import app.layouts.ViewIds;
import app.session.SessionArgs;
import app.support.BundleArgs;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.exceptions.CoreViewMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.CoreView;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.clientviewer.view.CoreSurfaceView;
import com.zalmetix.library.ontouchfeedback.view.CountUpIndicator;

/**
 * Activity which renders a core view onto a surface.
 * The callback is notified through onCoreViewCreated(CoreView) when the core view is created.
 */
public class CoreViewActivity extends TrackedActivity implements View.OnTouchListener {

	/**
	 * A CoreViewActivity status which allows for objects to inject functionality
	 * into this Core View Activity
	 * 
	 */
	public static interface CoreViewCallback {
					
		/**
		 * Called when the surface is created and a core view has been created
		 * @param coreView
		 */
		public void onCoreViewCreated(CoreView coreView);
			
		/**
		 * The activity has been finished
		 */
		public void onViewFinished();
		
		/**
		 * The activity has been resumed
		 */
		public void onViewResumed();
		
		/**
		 * @param coreToken
		 *            The token of the core view which is no longer used
		 * 
		 */
		public void onTokenReleased(int coreToken);
		
		/**
		 * The session has been disconnected
		 */
		public void onDisconnected();
		
		/**
		 * Retrieve the core mod object
		 * 
		 * @return The core mod for the interfacing module with
		 */
		public CoreInterfaceable getCoreMod();
		
		public void onViewClosed();
	}

    /**
	 * View module for viewing pane
	 */
	protected static CoreView coreView;
	
	/**
	 * Must be set before the activity is created. Otherwise initialiseView finishes the activity.
	 */
	public static CoreViewCallback callback;
	
	/**
	 * Reference to last activity made
	 */
	public static CoreViewActivity current;
	
	/**
	 * Handlers
	 */
	protected Handler handler;
	
	/**
	 * Overlays shown while scrolling
	 */
	protected ImageView topOverlay, bottomOverlay;
	
	/**
	 * Next and previouse indicator
	 */
	protected CountUpIndicator previousIndicator, nextIndicator;
	
	/**
	 * Indicator shown while the monitor is changing
	 */
	protected ProgressBar progressBar;
	
	/**
	 * Surface View which will connect to core view
	 */
	public CoreSurfaceView surfaceView;
	
	/**
	 * Session object
	 */
	protected Session session;
	
	/**
	 * Handler for the touch events of the surface
	 */
	private ComplexGestureListener touchHandler;
	
	/**
	 * Layout which will be created. The layout will need to have SurfaceView in
	 * order for this to work
	 */
	protected int layoutId = ViewerLayoutIds.viewerLayoutId;
	
	/**
	 * Should create core
	 */
	protected boolean shouldCreateCore(){
		
		return true;
	}
	
	/**
	 * Called when the surface view should be connected to Core view. You should override this and call super() to 
	 * handle any on-surface created events.
	 * @param surfaceView surface view to bind to
	 */
	protected void onSurfaceReady(CoreSurfaceView surfaceView){
		// Subclasses override this and call super so that touch handling stays bound.
		surfaceView.setOnTouchListener(this);
	}
	
	/**
	 * Initialise the core
	 */
	private void initialiseCore(){
		
		Log.d("BasicSurfaceViewAct","initialiseCore()");
		
		// Needs callback, surfaceView and session to be non-null. It runs only from the
		// surface-created listener.
		coreView = new CoreView(callback.getCoreMod(), surfaceView.getGlHandler(), session.getToken(),shouldCreateCore());
		coreView.addViewListener(surfaceView.getViewListener());
		coreView.setLifecycleListener(new CoreView.CoreViewLifecycleListener(){

			@Override
			public void startView() {
				
				//Setup the core view for the surface
				onSurfaceReady(surfaceView);
				
				//Set the width and height of the coreview
				coreView.setWidthHeight(surfaceView.getWidth(), surfaceView.getHeight());
				
				surfaceView.requestRender();				
			}
			
		});
		
		//Attach the core view to the surface
		surfaceView.setCoreView(coreView);

		// The state change is requested only after the lifecycle listener is set and the surface
		// is attached.
		coreView.moveToState(3);	
		
		//Allow the callback to maintain an internal reference to the core view
		if(callback != null){
			
			callback.onCoreViewCreated(coreView);
		}
	}
	
	/**
	 * Cleanup the coreView object
	 */
	protected void cleanUp() {

		// cleanUp runs from both finish and onDestroy. The null check makes the second call only
		// log.
		if (coreView != null) {

            Log.d("BasicSurfaceViewAct", "Cleaning Up...");
            // Touch is detached first, so no touch reaches a core view that is closing.
            surfaceView.setOnTouchListener(null);
            coreView.moveToState(6);
            
            try {
                //Allow 0.5 seconds for open GL thread to recieve the close state
                // This blocks the calling thread (the UI thread from finish or onDestroy) for 500
                // ms. An interruption just ends the wait early.
                Thread.sleep(500);
            } catch (InterruptedException e) {}

            coreView = null;
        } else {

        	Log.d("BasicSurfaceViewAct", "CoreView is null - Can't clean up!");
        }
	}
	
	/**
	 * Handle disconnect tasks.
	 */
	private Session.ConnectStatusListenable connectListener = new Session.ConnectStatusListenable() {

		@Override
		public void onDisconnected(Session session, int reason) {

			if(CoreViewActivity.callback != null)
				CoreViewActivity.callback.onDisconnected();
			// finish runs cleanUp, which closes the core view.
			finish();
		}
	};

	
	/**
	 * Return the CoreView associated with the CoreViewActivity
	 * @return CoreView for this activity
	 * @throws CoreViewMissingException When the CoreView is missing
	 */
	public CoreView getCoreView() throws CoreViewMissingException {
		
		if(coreView == null){
			throw new CoreViewMissingException();
			
		} else {
			
			return coreView;
		}
	}
	
		/**
	 * Return the previous indicator
	 * @return The current UI element for selecting the previous monitor
	 */
	public CountUpIndicator getPreviousIndicator(){
		
		return previousIndicator;
	}
	
	/**
	 * Retuern the current value of the next indicator
	 * @return The next indicator
	 */
	public CountUpIndicator getNextIndicator(){
		
		return nextIndicator;
	}
	
	/**
	 * Returns the next monitor
	 * @return Id of the next monitor
	 * @throws CoreMissingException ... 
	 */
	public int getNextMonitor() throws CoreMissingException{
		
		 // Wraps forward. Example: with 3 monitors, selection 2 gives 0.
		 int monitorId = this.coreView.getSelectedMonitor() + 1;
         if (monitorId >= this.coreView.getMonitorCount()) {
             monitorId = 0;
         }
         
         
         return monitorId;
	}
	
	/**
	 * Represents the previous monitor to display
	 * @return Id of the previous monitor
	 * @throws CoreMissingException 
	 */
	public int getPreviousMonitor() throws CoreMissingException{
		
		 // Wraps backward. Example: selection 0 gives count minus 1, which is -1 when the count is
		 // 0.
		 int monitorId = this.coreView.getSelectedMonitor() - 1;
         if (monitorId < 0) {
             monitorId = coreView.getMonitorCount() - 1;
         }
         
         return monitorId;
	}
	
	/**
	 * Setup the basic view
	 */
	@SuppressLint("NewApi")
	protected void initialiseView(Bundle savedInstanceState){
		
		setContentView(layoutId);
		
		//If we don't have a CoreViewCallback then this activity is useless - close it!
		if(callback == null){
			
			Log.e("BasicSurfaceViewAct", "No interface has been attached to this view session");
			// finish runs cleanUp, which acts on the shared static coreView even here.
			finish();
			return;
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		//Set current instance
		current = this;
		
		//Dim the system bars, if available
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		// Created on the UI thread in onCreate, so posted runnables run there.
		handler = new Handler();
 		
		progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
		
		topOverlay = (ImageView)findViewById(ViewIds.topOverlay);
		bottomOverlay = (ImageView)findViewById(ViewIds.bottomOverlay);
		
		surfaceView = (CoreSurfaceView)findViewById(ViewIds.surfaceView);	
		
		previousIndicator = (CountUpIndicator)findViewById(ViewIds.previousIndicator);
		previousIndicator.setOnFinishListener(new CountUpIndicator.FinishListener() {
			
			@Override
			public void onFinish() {
				
				try {
					setSelectedMonitor(getPreviousMonitor());
				

					// The +1 turns the 0-based monitor id into a 1-based label.
					previousIndicator.setDisplayNumber(getPreviousMonitor() + 1);
				} catch (CoreMissingException e) {
					Log.e(e);
				}
			}
		});
		
		nextIndicator = (CountUpIndicator)findViewById(ViewIds.nextIndicator);
		nextIndicator.setOnFinishListener(new CountUpIndicator.FinishListener() {
			
			@Override
			public void onFinish() {
				
				try {
				
					//Set the new monitor and update the ids of the next/previous indicator
					setSelectedMonitor(getNextMonitor());
				
					nextIndicator.setDisplayNumber(getNextMonitor() + 1);
					
				} catch (CoreMissingException e) {
					Log.e(e);
				}
			}
		});
		
		
		//Gesture handler for the touch events of the surface
		touchHandler = new ComplexGestureListener(this);
		
		//Setup a session view to inflate with the Session ID
		try{
			
			// On failure the activity finishes, but setup continues and session stays null.
			session = new Session(callback.getCoreMod(), SessionArgs.getSessionId(getIntent().getExtras()));
			
		} catch(Exception ex) {
			
			Log.e(ex);
			finish();
		}
		
		surfaceView.setOnSurfaceCreatedListener(new CoreSurfaceView.SurfaceCreatedListener() {
			
			@Override
			public void onSurfaceCreated() {
				
				initialiseCore();
				// The listener is removed after the first callback, so the core is initialised
				// once per surface view.
				surfaceView.setOnSurfaceCreatedListener(null);
			}
		});
	}
	
	/**
	 * Notify the activity that the view has been scrolled.
	 * @param monitorId
	 * @param offset
	 */
	public void onScrolled(int monitorId, int offset){
		
	}
	
	/**
	 * Indicate to the user that they are scrolling down and they are able to let go
	 * @param visible 
	 */
	public void setBottomOverlayVisible(final boolean visible){
		
		// Posted to the handler, so it may be called off the UI thread. handler is null until
		// initialiseView runs.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				bottomOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Indicate to the user that they are scrolling up and they're able to let go
	 * @param visible The action has change in the UI
	 */
	public void setTopOverlayVisible(final boolean visible){
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				topOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	/**
	 * Select the monitor and show the progress bar for a short time
	 * @param selectedMonitor
	 */
	public void setSelectedMonitor(int selectedMonitor) throws CoreMissingException{
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		
		//Wait a bit
		Thread indicatorThread = new Thread(){
			
			@Override
			public void run() {
				
				try{
					
					Thread.sleep(1500);
					
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							progressBar.setVisibility(View.GONE);
						}
					});
					
				} catch(Exception e) {
					
				}
			}
		};
		
		indicatorThread.start();		
		// The monitor is set on the calling thread, not posted to the handler.
		coreView.setSelectedMonitor(selectedMonitor);
	}
	
	/**
	 * Close the activity
	 */
	@Override
	public void finish() {
		
		// The core view is cleaned up before the activity finishes. The callback is told
		// afterwards.
		cleanUp();
		
		//Set that the current activity isn't visible
		current = null;
		
		// Finish the current activity
		super.finish();
		
		// The view has been closed and the callback needs to be notified
		if (callback != null) {

			callback.onViewFinished();
		}
	}
	
	/**
	 * The back button is ignored
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//Initialise the view
		initialiseView(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// This does nothing further if finish has already cleared the core view.
		cleanUp();
	}
	
	/**
	 * Forward the back key to onBackPressed()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private boolean paused = true;
	
	/**
	 * CoreViewActivity is being paused. The connect listener is removed and the callback
	 * is told that the core view token is released.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		paused = true;
		
		// With the listener removed, a disconnect while paused does not trigger finish through it.
		if (session != null) session.removeListener(connectListener);
		
		//Tell the callback it can free it's core view
		if (callback != null && coreView != null)
			callback.onTokenReleased(coreView.getToken());
	}
	
	/**
	 * CoreViewActivity is being resumed from a paused state.<p>
	 * If the session is no longer connected, it will finish the view.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		// A missing or disconnected session finishes the activity unless it is already finishing.
		paused = false;
		
		// Add connect status listener
		if (session != null && session.isSessionConnected()) session.addListener(connectListener);
		else if (!isFinishing()) finish();
		
		if (callback!=null) callback.onViewResumed();
	}
	
	/**
	 * Store the core view token here
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// Only the token is saved, and only when a core view exists.
		if (coreView != null)
			//Set the token as the bundle extra
			BundleArgs.putIntValue(outState,coreView.getToken());
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		// Only two-pointer events reach the gesture listener; others reset it. Returning true
		// consumes every touch.
		if(motionEvent.getPointerCount() == 2) {
			
			touchHandler.onTouch(view, motionEvent);
			
		} else {
			
			touchHandler.resetGesture(motionEvent);
		}

		return true;
	}
}
