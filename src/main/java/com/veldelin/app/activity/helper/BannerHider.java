/*
 * Collapses a WebView banner to zero height after a number of seconds: a background thread sleeps,
 * then passes the view to a Handler, which changes its layout on the calling thread.
 */
package com.veldelin.app.activity.helper;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BannerHider {

	public static void startHiding(final WebView webView, final int secondi) {
		// This Handler is bound to the calling thread's Looper, so startHiding must be called from
		// a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				WebView view = (WebView) message.obj;
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = 0;
				view.setLayoutParams(lp);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(secondi * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage(1, webView);
				handler.sendMessage(message);
			}
		};

		thread.start();

	}

}
