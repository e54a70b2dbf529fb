/*
 * Static get, save and remove helpers over one private SharedPreferences file that every caller
 * shares, so keys from all callers live in a single namespace. Each call looks the file up again
 * from the given Context; writes use commit(), which finishes synchronously, and its success flag
 * is discarded here.
 */
package com.es.es702lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class UtilSharedPreference {

	private static final String PREFERENCE_FILE_NAME = "alphasleep_SharedPreference";

	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(key, value);
		// The success result of commit is not checked, so a failed write goes unreported to the
		// caller.
		prefs.commit();
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
		prefs.putInt(key, value);
		prefs.commit();
	}

	public static void saveBoolean(Context context, String key, Boolean value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, value);
		prefs.commit();
	}

	public static String getStringValue(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		String result = prefs.getString(key, defaultValue);
		return result;
	}

	/**
	 * A missing key reads as false; unlike the other getters there is no default parameter.
	 */
	public static boolean getBooleanValue(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		boolean result = prefs.getBoolean(key, false);
		return result;
	}

	public static int getIntValue(Context context, String key, int defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		int result = prefs.getInt(key, defaultValue);
		return result;
	}

	/**
	 * Removing a key that is not stored leaves the file unchanged.
	 */
	public static void remove(Context context, String key) {
		SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
		edit.remove(key);
		edit.commit();
	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

		return sharedPreferences.getAll();
	}
}
