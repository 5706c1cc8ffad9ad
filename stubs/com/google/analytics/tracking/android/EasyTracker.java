/*
 * Stand-in dell'EasyTracker di Google Analytics (SDK v2), che qui non si puo' avere: un servizio
 * di analisi non si ricostruisce. Scrive solo nel log l'inizio e la fine di ogni schermata.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	public static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance() {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}

}
