/*
 * Starts the app's engine once, when the process creates its Application and before any activity
 * runs.
 */
package com.veldelin.app;

import android.app.Application;

import com.veldelin.app.engine.FimmgEngine;

public class FimmgApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// inizio Start, inizia engine
		FimmgEngine.startApplication(this);
	}

}
