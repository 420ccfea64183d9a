package com.zalmetix.decatur.exceptions;

/**
 * Thrown when a view of a remote screen is not there yet.
 */
public class CoreViewMissingException extends Exception {
	public CoreViewMissingException() {
		super("The core view is not there");
	}
}
