/*
 * Shows the credits screen: an HTML info text with the app version filled in, plus two image
 * buttons. One button opens the app's store page through a market: URI. The other sends an email
 * to support with the version in its body. Both buttons catch a failed start and show the
 * err_noapp toast instead.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldelin.app.R;
import com.veldelin.app.utils.FimmgUtils;

public class FimmgCreditsActivity extends MainActivity {

	ImageView btCommenta;
	ImageView btSupporto;
	WebView wvInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.credits);
		
		btCommenta = (ImageView) findViewById(R.id.btCommenta);
		btSupporto= (ImageView) findViewById(R.id.btSupporto);
		wvInfo = (WebView) findViewById(R.id.wvInfo);

		String html = getString(R.string.credits_info);
		// credits_info is a format string whose first specifier takes the version; a mismatch
		// between the specifiers and the single argument makes String.format throw.
		html = String.format(html, getVersion());

		WebSettings settings = wvInfo.getSettings();
		// The smaller text size applies everywhere, and extra-large screens then also raise the
		// default font by 10.
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		
		// Aggiusta le dimensioni (se necessario)
		if (FimmgUtils.isXLargeScreen()) {
			int sizeBody = settings.getDefaultFontSize();
			settings.setDefaultFontSize(sizeBody + 10);
		}
		
		wvInfo.loadData(html, "text/html", "utf-8");
			
		btCommenta.setOnClickListener(new CommentaListener());
		btSupporto.setOnClickListener(new SupportoListener());
		
	}

	private class CommentaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    // The market scheme needs a store app to handle it; without one, startActivity throws
		    // ActivityNotFoundException, which is caught below.
		    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		    try {
		    	startActivity(intent);
		    } catch (Exception e) {
        		Toast.makeText(v.getContext(), getString(R.string.err_noapp), Toast.LENGTH_SHORT).show();
    		}
		   
		}
		
	}

	private class SupportoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The rfc822 type limits the receivers to apps that handle email.
			emailIntent.setType("message/rfc822");
			
			String sendTo = getString(R.string.email_supporto);
			String subject = getString(R.string.subject_supporto);
			String text = getString(R.string.credits_emailtext);
			text = String.format(text, getVersion());
			
			// EXTRA_EMAIL expects an array of addresses, even for a single recipient.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {sendTo});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				startActivity(emailIntent);
				
			} catch (Exception e) {
        		Toast.makeText(v.getContext(), getString(R.string.err_noapp), Toast.LENGTH_SHORT).show();
    		}
		}
		
	}
	
}
