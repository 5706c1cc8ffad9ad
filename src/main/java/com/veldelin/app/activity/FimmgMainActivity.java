/*
 * Start screen with three entries: sign-up by email, entering the app, and an info page. Sign-up
 * builds an email to the registration address and offers it through a chooser, with the err_noapp
 * toast if nothing can take it. Entering goes straight to FimmgViewActivity when login data is
 * stored, and to FimmgLoginActivity otherwise. Info opens FimmgAltroActivity with tipo
 * "infomobile", which that screen loads without login.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldelin.app.R;
import com.veldelin.app.bean.LoginDataBean;

public class FimmgMainActivity extends MainActivity {

	Button btIscriviti;
	Button btAccedi;
	ImageView btInfo;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
	
		btIscriviti = (Button) findViewById(R.id.btIscriviti);
		btAccedi = (Button) findViewById(R.id.BtAccedi);
		btInfo = (ImageView) findViewById(R.id.btInfo);

		btIscriviti.setOnClickListener(new SignUpListener());
		btAccedi.setOnClickListener(new EnterListener());
		btInfo.setOnClickListener(new InfoListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
	
	private class SignUpListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");

			String sendTo = getString(R.string.email_iscrizione);
			String subject = getString(R.string.subject_iscrizione);
			String body = getString(R.string.testo_iscrizione);

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { sendTo });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

			// The new-task flag lets the mail app start in its own task.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				// createChooser always shows the app picker, even when a default mail app is set.
				startActivity(Intent.createChooser(emailIntent,
						"Invia email..."));

			} catch (Exception e) {
				Toast.makeText(v.getContext(),
						getString(R.string.err_noapp),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	private class EnterListener implements View.OnClickListener {

		public void onClick(View v) {
			LoginDataBean login = getLoginDataBean();
			Intent intent;
			// Stored login data skips the login screen entirely; it is not re-checked here.
			if (login != null){
				intent = new Intent(v.getContext(), FimmgViewActivity.class);
			}
			else{
				intent = new Intent(v.getContext(), FimmgLoginActivity.class);
			}
			
			startActivity(intent);
		}
		
	}
		
	private class InfoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), FimmgAltroActivity.class);
			// "infomobile" is the one type FimmgAltroActivity loads with noLogin true, so this
			// page works before login.
			intent.putExtra("tipo", "infomobile");
			startActivity(intent);
		}
		
	}
}
