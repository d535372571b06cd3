/*
 * Thin layer over android.util.Log. Each method uses the caller's tag, or the shared default when
 * that tag is null, and turns the message into text with String.valueOf, so a null message prints
 * as "null". The debug flag gates only log, verbose and debug; info, warn, error and logException
 * print whatever it holds.
 */
package logic.util;

import android.util.Log;

/**
 * Log lines through android.util.Log under one tag, with a debug switch that callers check before
 * printing stack traces. (Also known as LogUtil.)
 */
public class Logger {

	private static String tag = "a9513";
	private static boolean debug = true;

	public static boolean isDebug() {
		return debug;
	}

	public static void setTag(String newTag) {
		// A null tag is ignored, so the shared tag is never null.
		if (newTag != null) {
			tag = newTag;
		}
	}

	private static String tagOf(String t) {
		return t == null ? tag : t;
	}

	public static void log(String msg) {
		log(null, msg);
	}

	public static void log(String t, String msg) {
		if (debug) {
			Log.i(tagOf(t), String.valueOf(msg));
		}
	}

	public static void logWithTag(String t, String msg) {
		log(t, msg);
	}

	public static void verbose(String msg) {
		if (debug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		debug(null, msg);
	}

	public static void debug(String t, String msg) {
		if (debug) {
			Log.d(tagOf(t), String.valueOf(msg));
		}
	}

	public static void debugWithTag(String t, String msg) {
		debug(t, msg);
	}

	public static void d(String t, String msg) {
		debug(t, msg);
	}

	public static void info(String msg) {
		info(null, msg);
	}

	public static void info(String t, String msg) {
		Log.i(tagOf(t), String.valueOf(msg));
	}

	public static void warn(String t, String msg) {
		Log.w(tagOf(t), String.valueOf(msg));
	}

	public static void error(String msg) {
		error(null, msg);
	}

	public static void error(String t, String msg) {
		Log.e(tagOf(t), String.valueOf(msg));
	}

	public static void logException(Throwable e) {
		// Always uses the shared tag and passes the throwable, so Log prints its stack trace after
		// the message.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
