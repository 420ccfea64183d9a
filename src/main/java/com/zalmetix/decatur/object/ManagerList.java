/*
 * Wraps one of the engine's computer lists as a CoreList for the current user and binds it to
 * sNotifier. The static factories choose which list type to fetch, and the instance keeps that
 * type so callers can ask for it later.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * The engine's lists by type: 1 active, 2 stored, 3 browsed, 4 recent computers, 5 gateways,
 * 7 the computers behind a gateway.
 */
public class ManagerList extends CoreList {
	private final int mListType;

	/**
	 * Fetches the list from the core module using the user ID, the type and the node. If the core
	 * is missing, CoreMissingException is thrown before mListType is set. All the factories below
	 * pass -1 as the node, so only this protected constructor can pass a different one.
	 */
	protected ManagerList(CoreInterfaceable coreInterfaceable, int listType, int node) throws CoreMissingException {
		super(coreInterfaceable, coreInterfaceable.getCoreMod().getList(coreInterfaceable.getUserID(), listType, node, sNotifier));
		mListType = listType;
	}

	public static ManagerList getActiveList(CoreInterfaceable coreInterfaceable) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, DecaturConstants.kActiveComputers, -1);
	}

	public static ManagerList getStoredList(CoreInterfaceable coreInterfaceable) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, DecaturConstants.kStoredComputers, -1);
	}

	public static ManagerList getBrowseList(CoreInterfaceable coreInterfaceable) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, DecaturConstants.kBrowsedComputers, -1);
	}

	public static ManagerList getRecentList(CoreInterfaceable coreInterfaceable) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, DecaturConstants.kRecentComputers, -1);
	}

	public static ManagerList getGatewayList(CoreInterfaceable coreInterfaceable) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, DecaturConstants.kGateways, -1);
	}

	/**
	 * The type is passed through unchecked, so any number, 7 included, can be requested here, but
	 * the node is always -1.
	 */
	public static ManagerList getCoreListFromType(CoreInterfaceable coreInterfaceable, int listType) throws CoreMissingException {
		return new ManagerList(coreInterfaceable, listType, -1);
	}

	public int getListType() {
		return mListType;
	}
}
