package com.zalmetix.decatur.exceptions;

/**
 * Thrown when the engine is not running.
 */
public class CoreMissingException extends Exception {
	public CoreMissingException() {
		super("The core is not running");
	}
}
