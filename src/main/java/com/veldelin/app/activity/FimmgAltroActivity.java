/*
 * Shows one page of text, chosen by the "tipo" extra, in a web view under a matching title.
 * handleIntent runs both on create and when a new intent reaches the running activity, so one
 * instance can switch pages. The page comes from pagesMan. The "infomobile" type is requested with
 * noLogin true and every other type with false.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldelin.app.R;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.utils.FimmgUtils;

public class FimmgAltroActivity extends MainActivity {

	TextView txtAltroTitle;
	WebView wvAltro;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.altro);
		
		txtAltroTitle = (TextView) findViewById(R.id.txtAltroTitle);
		wvAltro = (WebView) findViewById(R.id.wvAltro);

		// Aggiusta le dimensioni (se necessario)
		if (FimmgUtils.isXLargeScreen()) {
			WebSettings setting = wvAltro.getSettings();
			int sizeBody = setting.getDefaultFontSize();
			// On extra-large screens the base font grows by 10, e.g. a default of 16 becomes 26.
			setting.setDefaultFontSize(sizeBody + 10);
		}
		
		
		Intent intent = getIntent();
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		// The extra must be present, since both checkTitle and the comparison below call equals on
		// it.
		String tipo = intent.getStringExtra("tipo");
		checkTitle(tipo);
		
		boolean noLogin = false;
		if (tipo.equals("infomobile"))
			noLogin = true;
		
		NewsBean page = pagesMan.loadPage(tipo, noLogin); 
		
		// A null page leaves the web view showing whatever it had before.
		if (page != null)
		wvAltro.loadData(
				FimmgUtils.decodeEntities(page.getTitle() + "<br /><br />"+ page.getBody()),
				"text/html; charset=UTF-8", "UTF-8");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleIntent(intent);
	}
	
	/**
	 * Only these four types set a title; any other type keeps the text the layout or an earlier
	 * intent gave.
	 */
	private void checkTitle(String tipo) {
		if (tipo.equals("contatti"))
			txtAltroTitle.setText(getString(R.string.altro_contatti));
		else if (tipo.equals("credits"))
			txtAltroTitle.setText(getString(R.string.altro_credits));
		else if (tipo.equals("veldelin"))
			txtAltroTitle.setText(getString(R.string.altro_veldelin));
		else if (tipo.equals("informativa"))
			txtAltroTitle.setText(getString(R.string.altro_informativa));
	}

}
