package com.zalmetix.decatur;

import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * Something that can hand out the engine and the user the engine objects belong to.
 */
public interface CoreInterfaceable {
	CoreMod getCoreMod() throws CoreMissingException;

	int getUserID() throws CoreMissingException;
}
