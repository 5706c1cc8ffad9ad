/*
 * Shows one news item passed in through intent extras: a title, a date and an HTML body. The date
 * arrives as yyyy-MM-dd text and is shown in a long weekday, day, month and year form. The body is
 * entity-decoded and rendered in a WebView, with a larger default font on extra-large screens.
 */
package com.veldelin.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldelin.app.R;
import com.veldelin.app.utils.FimmgUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FimmgNewsDetailsActivity extends MainActivity {

	TextView txtNewsDetailsTitle;
	TextView txtNewsDetailData;
	WebView wvNewsBody;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsdetails);
		
		txtNewsDetailsTitle = (TextView) findViewById(R.id.txtNewsDetailsTitle);
		txtNewsDetailData = (TextView) findViewById(R.id.txtNewsDetailData);
		wvNewsBody = (WebView) findViewById(R.id.wvNewsBody);
		
		String newsTitle = getIntent().getStringExtra("newsTitle");
		String newsData = getIntent().getStringExtra("newsData");
		String newsBody = getIntent().getStringExtra("newsBody");
		
		DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat outFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
		// Starts as the current time, so if the date text cannot be parsed the header shows the
		// present date instead of failing.
		Date d = new Date();
		try {
			d = inFormat.parse(newsData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		txtNewsDetailsTitle.setText(newsTitle);
		txtNewsDetailData.setText(outFormat.format(d));
		
		// The font only grows here; on other screens the WebView keeps its default size.
		if (FimmgUtils.isXLargeScreen()) {
			WebSettings setting = wvNewsBody.getSettings();
			int sizeBody = setting.getDefaultFontSize();
			// Adds 10 to the current default font size, e.g. a default of 16 becomes 26.
			setting.setDefaultFontSize(sizeBody + 10);
		}
		
		// Entities are decoded first so that the escaped text reaches loadData as real markup,
		// declared as UTF-8.
		wvNewsBody.loadData(FimmgUtils.decodeEntities(newsBody), "text/html; charset=UTF-8", "UTF-8");		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
}
