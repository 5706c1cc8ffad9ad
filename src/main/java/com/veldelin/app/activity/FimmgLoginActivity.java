/*
 * Login screen that signs in with stored credentials or typed ones, and moves on to
 * FimmgViewActivity on success. In onCreate a stored login is tried at once through
 * authMan.loginAjax. Success leaves via startView; failure sets loginFallito and shows an error
 * toast, so the form stays. The Accedi button runs the same check on the trimmed fields.
 */
package com.veldelin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.veldelin.app.R;
import com.veldelin.app.bean.LoginDataBean;

public class FimmgLoginActivity extends MainActivity {

	Button btAccedi;
	Activity activity;
	WebView wvLogin;
	/**
	 * Set only when stored credentials were refused; onResume reads it to keep the form open.
	 */
	boolean loginFallito = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login2);
		
		btAccedi = (Button) findViewById(R.id.btAccedi);
		
		btAccedi.setOnClickListener(new AccediListener());
		
		LoginDataBean login = getLoginDataBean();
		if (login != null){
			// loginAjax returns its answer directly, so this check blocks onCreate until it
			// completes.
			boolean result = authMan.loginAjax(login.getUsername(), login.getPassword());
			if (result == true){
				// startView calls finish(), but that does not end onCreate: the lines below still
				// run.
				startView();
			}
			else{
				loginFallito = true;
				Toast.makeText(this, getString(R.string.err_nologin), Toast.LENGTH_SHORT).show();
			}
		}
		
		activity = this;
		
		EditText editUser = (EditText)findViewById(R.id.editUser);
		editUser.requestFocus();
	}

	@Override
	protected void onResume() {
		// While login data is stored, every resume opens FimmgMainActivity on top of this screen,
		// unless the stored login was refused in onCreate: then the form stays to be corrected.
		super.onResume();
		LoginDataBean login = getLoginDataBean();
		if (login != null && !loginFallito){
			Intent intent = new Intent(this, FimmgMainActivity.class);
			startActivity(intent);
		}
	}
	
	private class AccediListener implements View.OnClickListener {

		public void onClick(View v) {
			EditText editUser = (EditText)findViewById(R.id.editUser);
			EditText editPass = (EditText)findViewById(R.id.editPass);
			
			// Both fields are trimmed, so "  user " and "user" log in alike.
			String username = editUser.getText().toString().trim();
			String password = editPass.getText().toString().trim();
			
			boolean result = authMan.loginAjax(username, password);
			
			if (result == true){
				// login ok
				// foto sponsor
				startView();
			}
			else{
				// login nok
				Toast.makeText(v.getContext(), getString(R.string.err_nologin), Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}

	/**
	 * The sponsor banner is loaded before the next screen starts. finish() removes the login
	 * screen from the back stack, so Back does not return to it.
	 */
	private final void startView() {
		bannerMan.loadSponsor();
		
		Intent intent = new Intent(this, 
				FimmgViewActivity.class);
		startActivity(intent);
		finish();
	}

	private class LoginWebClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e(getClass().getName(), errorCode + " -- " + "Description: "
					+ description + " of " + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
	}
	
	private class LoginWebChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			
			Log.d(getClass().getName(), consoleMessage.message() + " -- From line "
	                 + consoleMessage.lineNumber() + " of "
	                 + consoleMessage.sourceId());
			
			return super.onConsoleMessage(consoleMessage);
		}

		
		
	}
	
}
