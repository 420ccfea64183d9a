/*
 * Base for objects that reach the core through a CoreInterfaceable, holding that interface and a
 * token. It throws CoreMissingException when no interface was given.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.CoreMod;
import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * Provides basic utilities used by many classes.
 */
public abstract class CoreInterfaceObject implements CoreInterfaceable {
	private CoreInterfaceable mCoreInterface = null;
	/**
	 * Stays -1 until a subclass stores a core object handle; ClientThumbnail treats -1 as having
	 * no object.
	 */
	protected int mToken = -1;
	

	public abstract void destroy();
	
	/**
	 * Shares the other object's core interface but not its token.
	 */
	protected CoreInterfaceObject(CoreInterfaceObject coItem) {
		mCoreInterface = coItem.mCoreInterface;
	}
	
   	protected CoreInterfaceObject(CoreInterfaceable coItem) {
		mCoreInterface = coItem;
	}
	
	public CoreMod getCoreMod() throws CoreMissingException {
		if (mCoreInterface == null) {
			throw new CoreMissingException();
		}
		
		return mCoreInterface.getCoreMod();
	}
	
	public int getToken() {
		return mToken;
	}
	
	/**
	 * Gets the userID for the object.
	 */
	public int getUserID() throws CoreMissingException {
		if (mCoreInterface == null) {
			throw new CoreMissingException();
		}
		
		return mCoreInterface.getUserID();
	}
}
