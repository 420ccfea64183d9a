package com.zalmetix.decatur;

/**
 * Receives the engine's notifications (CN_* codes) for the object it was given to.
 */
public interface Notifiable {
	void onNotification(int type, int instance, int reason, int additional);
}
