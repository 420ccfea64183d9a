package com.zalmetix.decatur.object;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live thumbnail of each session, and the list whose thumbnails are attached.
 */
public class ThumbnailUtils {
	private static final String TAG = "ThumbnailUtils";
	private static final int MAXIMUM_TIME_TO_PAUSE = 1000;

	private static final Map<Integer, ClientThumbnail> sThumbnails = Collections.synchronizedMap(new HashMap<Integer, ClientThumbnail>());
	private static ManagerList sList;
	private static int sWidth, sHeight;

	/**
	 * Binds the thumbnail to its session (tag 21). The engine hands back the thumbnail already
	 * attached to a session, so an instance for the same token is kept, as it holds the notifier.
	 */
	public static void addThumbnail(int session, ClientThumbnail thumbnail) {
		ClientThumbnail previous = sThumbnails.get(session);
		if (previous != null && previous.getToken() == thumbnail.getToken()) return;

		try {
			if (previous != null) previous.close();
			thumbnail.getCoreMod().setTaggedInt(thumbnail.getToken(), DecaturConstants.tagSession, session);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
		sThumbnails.put(session, thumbnail);

		if (sList != null) attachList(sList, sWidth, sHeight);
	}

	public static ClientThumbnail getThumbnail(int session) {
		return sThumbnails.get(session);
	}

	/**
	 * Attaches the thumbnails of the list's connected computers at the given size.
	 */
	public static void attachList(ManagerList list, int width, int height) {
		sList = list;
		sWidth = width;
		sHeight = height;

		try {
			for (int i = 0; i < list.getCount(); i++) {
				ClientThumbnail thumbnail = sThumbnails.get(list.getCoreMod().getSessionForNode(list.getTokenAtIndex(i)));
				if (thumbnail != null) thumbnail.resume(MAXIMUM_TIME_TO_PAUSE, width, height);
			}
		} catch (CoreMissingException cme) {
			Log.e(TAG, "attachList", cme);
		}
	}

	public static void detachList() {
		sList = null;

		List<ClientThumbnail> thumbnails;
		synchronized (sThumbnails) {
			thumbnails = new ArrayList<ClientThumbnail>(sThumbnails.values());
		}
		for (ClientThumbnail thumbnail : thumbnails) {
			try {
				thumbnail.pause();
			} catch (CoreMissingException cme) {
				Log.e(cme);
			}
		}
	}
}
