/*
 * Sends each message to android's log. While startLog has opened a file, the message is also
 * appended to decatur.log in LOG_DIRECTORY as level/tag: message and flushed at once. The writer
 * is static state guarded by the class lock, so starting, stopping and writing don't interleave.
 */
package com.zalmetix.decatur.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The app's log: android's log, and while started a file in {@link #LOG_DIRECTORY}.
 */
public class Log {
	/**
	 * Public and not final, so it can be changed before startLog; it starts as the JVM temp
	 * directory.
	 */
	public static String LOG_DIRECTORY = System.getProperty("java.io.tmpdir");
	private static final String LOG_FILE = "decatur.log";
	private static Writer sWriter;

	public static boolean isLoggingEnabled() {
		return true;
	}

	public static synchronized void startLog() throws IOException {
		// Closes any writer already open, so a second start doesn't leave the first open; append
		// mode keeps earlier lines.
		stopLog();
		new File(LOG_DIRECTORY).mkdirs();
		sWriter = new FileWriter(new File(LOG_DIRECTORY, LOG_FILE), true);
	}

	public static synchronized void stopLog() {
		if (sWriter != null) {
			try {
				sWriter.close();
			} catch (IOException e) {
				android.util.Log.e("Log", e.toString());
			}
			sWriter = null;
		}
	}

	private static synchronized void write(String level, String tag, String message) {
		// With no log started, only android's log gets the message.
		if (sWriter != null) {
			try {
				sWriter.write(level + "/" + tag + ": " + message + "\n");
				sWriter.flush();
			} catch (IOException e) {
				android.util.Log.e("Log", e.toString());
			}
		}
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
		write("D", tag, message);
	}

	public static void v(String tag, String message) {
		android.util.Log.v(tag, message);
		write("V", tag, message);
	}

	public static void w(String tag, String message) {
		android.util.Log.w(tag, message);
		write("W", tag, message);
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
		write("E", tag, message);
	}

	/**
	 * The Throwable overloads turn the stack trace into text and log it at error level.
	 */
	public static void e(Throwable t) {
		e("Exception", getStackTrace(t));
	}

	public static void e(String tag, String message, Throwable t) {
		e(tag, message + "\n" + getStackTrace(t));
	}

	public static void e(String tag, String message, StackTraceElement[] trace) {
		StringBuilder sb = new StringBuilder(message);
		for (StackTraceElement element : trace) {
			sb.append("\n\tat ").append(element);
		}
		e(tag, sb.toString());
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
