package com.hm.library;

/**
 * The app's log calls, passed on to android.util.Log.
 */
public class Log {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	public static void i(String tag, String message) {
		android.util.Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		android.util.Log.w(tag, message);
	}
}
