/*
 * Wraps a core thumbnail attached to a client session and keeps the latest image as an Android
 * bitmap. The constructor reuses the thumbnail already attached to the session or creates one with
 * a SessionNotifier, then hands itself and the session token to ThumbnailUtils. On a
 * thumbnail-updated notification the notifier reads the size and pixel data through mToken,
 * rebuilds the bitmap and calls the static listener. resume sets the requested size and attaches,
 * pause and close detach, and each status check queries the core.
 */
package com.zalmetix.decatur.object;

import android.graphics.Bitmap;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.nio.ByteBuffer;

public class ClientThumbnail extends CoreInterfaceObject {
	private static final String TAG = "ClientThumbnail";
    private Bitmap mBitmap = null;
	private int mWidth, mHeight;
	
	/**
	 * Shared by every instance; it is told only that some thumbnail changed, not which one.
	 */
	public static OnThumbnailUpdatedListenable sListener;
	
	public ClientThumbnail(final ClientSession cs) throws CoreMissingException {
		super(cs);
		if (Log.isLoggingEnabled()) Log.d(TAG, "<init>");
		// -1 means the core reported no thumbnail attached to this session; only a newly created
		// thumbnail gets this instance's SessionNotifier.
		if ((mToken = getCoreMod().getAttachedObject(cs.getToken(), "Thumbnail", "")) == -1) {
			mToken = getCoreMod().createThumbnail(getUserID(), "", new SessionNotifier(cs.getToken()));
		}
		ThumbnailUtils.addThumbnail(cs.getToken(), this);
	}
	
	private class SessionNotifier implements Notifiable {
		private int sessionToken;
		
		public SessionNotifier(int sessionToken) {
			this.sessionToken = sessionToken;
		}

		@Override
		public void onNotification(int type, int instance, int reason, int additional) {
			if (Log.isLoggingEnabled()) Log.d(TAG, "Updating thumbnail (" + reason + ") - attached to session " + sessionToken);
			
			switch (type) {
			case DecaturConstants.CN_THUMBNAILUPDATED:
				setBitmap();

				// Called even when setBitmap rejected the data, so getBitmap may still return the
				// old bitmap or null.
				if (sListener != null) {
					sListener.onThumbnailUpdated();
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	
	private void setBitmap() {
			try {
				mWidth = getCoreMod().getTaggedInt(mToken, DecaturConstants.tagWidth, 64);
				mHeight = getCoreMod().getTaggedInt(mToken, DecaturConstants.tagHeight, 40);
				
				byte[] imageData = getCoreMod().getTaggedBlob(mToken, DecaturConstants.tagImage, new byte[0]);
				// RGB_565 takes 2 bytes per pixel, so a 64 by 40 image needs 5120 bytes; any other
				// length, including empty, is logged and the previous bitmap is kept.
				if (imageData.length == 0 || imageData.length != (mWidth*mHeight*2)) {
					Log.e(TAG, "Byte count (" + imageData.length + ") not equal to expected byte count: " + (mWidth*mHeight*2));
					return;
				}
				
				 Bitmap image = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
				 image.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
				 
				 setBitmap(image);
				 Log.d(TAG, "Successfully set bitmap");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(e);
			}
	}
	
	private void setBitmap(Bitmap image) {
		if (image != null) {
			if (Log.isLoggingEnabled()) Log.d(TAG, "Bitmap set");
			mBitmap = image;
		} else {
			if (Log.isLoggingEnabled()) Log.d(TAG, "Bitmap null?");
			Thread.dumpStack();
		}
	}
	
	public void close() throws CoreMissingException {
		if (mToken == -1) return;
		
		if (isAttached()) pause();
		
		if (Log.isLoggingEnabled()) Log.d(TAG, "Closed");
		getCoreMod().closeThumbnail(mToken);
	}
	
	@Override
	public void destroy() {
		try {
			getCoreMod().detachThumbnail(mToken);
		} catch (CoreMissingException e) {
			Log.e(e);
		}
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	public int getStatus() throws CoreMissingException {
			return getCoreMod().getThumbnailStatus(mToken);
	}
	
	public boolean isAttached() throws CoreMissingException {
		return getStatus() == DecaturConstants.kThumbnailAttached;
	}
	
	public boolean isDetached() throws CoreMissingException {
		int status = getStatus();
		// Aborted counts as detached, so pause does nothing for an aborted thumbnail.
		return status == DecaturConstants.kThumbnailAborted || status == DecaturConstants.kThumbnailDetached;
	}
	
	public boolean isDetaching() throws CoreMissingException {
		return getStatus() == DecaturConstants.kThumbnailDetaching;
	}
	
	public boolean isReadyToAttach() throws CoreMissingException {
		return getStatus() == DecaturConstants.kThumbnailInitialized || getStatus() == DecaturConstants.kThumbnailDetached;
	}
	
	public void pause() throws CoreMissingException {
		if (mToken == -1 || isDetaching() || isDetached()) return;
		
		getCoreMod().detachThumbnail(mToken);
	}
	
	public void resume(int maximumTimeToPause, int width, int height) throws CoreMissingException {
		if (!isReadyToAttach()) return;
		
		if (Log.isLoggingEnabled()) Log.d(TAG, "Asking for thumbnails: " + width + "w, " + height + "h");
		
		// Requested size is rounded down to a multiple of 4
		getCoreMod().setTaggedInt(mToken, DecaturConstants.tagRequestedWidth, (width / 4) * 4);
		getCoreMod().setTaggedInt(mToken, DecaturConstants.tagRequestedHeight, (height / 4) * 4);
		// For example, 130 by 75 is requested as 128 by 72.
		getCoreMod().attachThumbnail(mToken, maximumTimeToPause);
	}
	
	public interface OnThumbnailUpdatedListenable {
		/**
		 * Called after a thumbnail update notification has refreshed the bitmap.
		 */
		public void onThumbnailUpdated();
	}

}
