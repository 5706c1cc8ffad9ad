/*
 * A splash screen that, when a connection is available, preloads six news categories and the
 * sponsor data on a background thread. It advances a progress bar after each category. It then
 * closes itself and opens FimmgViewActivity if a login is cached, or FimmgMainActivity otherwise.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldelin.app.R;
import com.veldelin.app.engine.FimmgEngine;

public class FimmgSplashActivity extends MainActivity {
	
	ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		mProgress = (ProgressBar) findViewById(R.id.pbLoad);
		
		// With no connection it only shows a toast and stays on this screen; nothing is loaded.
		if (!checkConnection()) {
			Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		} else {
			loadApplication();
		}
	}
	
	private void loadApplication() {
	
		if (!netMan.checkConnection()) {
			Toast.makeText(this, "Connessione internet non disponibile", Toast.LENGTH_SHORT).show();
		} else {
		
			Thread start = new Thread(new Runnable(){
				@Override
				public void run(){
		            mProgress.setProgress(0);
		            mProgress.setMax(100);
		            
		            // Start loading...
		            newsMan.loadNews("news", false);
					// The steps 16, 32, 50, 66, 82 and 100 split the maximum of 100 into six
					// roughly equal parts, one per category.
					mProgress.setProgress(16);
					
					newsMan.loadNews("5x5", false);
					mProgress.setProgress(32);
					
					newsMan.loadNews("mondo", false);
					mProgress.setProgress(50);
					
					newsMan.loadNews("italia", false);
					mProgress.setProgress(66);
					
					newsMan.loadNews("province", false);
					mProgress.setProgress(82);
					
					newsMan.loadNews("sentenze", false);
					mProgress.setProgress(100);
					
					bannerMan.loadSponsor();
					
					// Finishing first keeps the splash out of the back stack, so Back from the
					// next screen does not return here.
					finish();
					// The login check runs after the loads, so the target screen depends on the
					// cache at that moment.
					boolean check = checkLogin();
					Intent intent;
					if (check) {
					    intent = new Intent(FimmgEngine.getContext(), FimmgViewActivity.class);
					} else {
					    intent = new Intent(FimmgEngine.getContext(), FimmgMainActivity.class);
					}
					startActivity(intent);
				}
			});
			start.start();
		}
	}
}
