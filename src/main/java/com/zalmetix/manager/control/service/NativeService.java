package com.zalmetix.manager.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.chatnotify.ServiceNotification;
import app.init.ActivityInitializer;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.CoreMod;
import com.zalmetix.decatur.CoreModImpl;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.io.File;
import java.io.IOException;

/**
 * Runs the engine in the foreground while the app is in use, and hands it out to the app; the
 * file log runs while it does.
 */
public class NativeService extends Service implements CoreInterfaceable {
	private static final int NOTIFICATION_ID = 1;

	/** The engine's trace directory. */
	public static String traceDirectory;
	/** The engine's data directory. */
	public static String dataDirectory;

	private static NativeService sInstance;
	private CoreModImpl mCore;

	@Override
	public void onCreate() {
		super.onCreate();

		dataDirectory = getFilesDir().getPath();
		traceDirectory = new File(getFilesDir(), "trace").getPath();
		new File(traceDirectory).mkdirs();
		Log.LOG_DIRECTORY = traceDirectory;
		try {
			Log.startLog();
		} catch (IOException e) {
			android.util.Log.e("NativeService", e.toString());
		}

		mCore = new CoreModImpl();
		sInstance = this;

		startForeground(NOTIFICATION_ID, new ServiceNotification().createNotification(this));
		ActivityInitializer.onServiceReady();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// the engine stops with the service: its open sessions close
		mCore.shutdown();
		Log.stopLog();
		sInstance = null;
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public CoreMod getCoreMod() throws CoreMissingException {
		if (mCore == null) throw new CoreMissingException();
		return mCore;
	}

	@Override
	public int getUserID() throws CoreMissingException {
		if (mCore == null) throw new CoreMissingException();
		return mCore.getUserID();
	}

	/**
	 * @return the running service, or null
	 */
	public static NativeService getInstance() {
		return sInstance;
	}

	public static CoreInterfaceable getCore() throws CoreMissingException {
		if (sInstance == null) throw new CoreMissingException();
		return sInstance;
	}

	/**
	 * @return the service as a context, or null when it is not running
	 */
	public static Context getContext() {
		return sInstance;
	}
}
