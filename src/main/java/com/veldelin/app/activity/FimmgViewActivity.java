/*
 * Shows the news list for one category, chosen by the "tipo" extra and defaulting to "news". A
 * title and an optional sponsor banner sit above the list. loadNews runs on creation and on
 * pull-to-refresh. It checks for a cached login, starts a LoadView task that fetches the category
 * off the UI thread into the shared news field, then sets the header text and the banner. A search
 * icon opens the search UI, and a search intent delivered here skips the first load.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelin.app.R;
import com.veldelin.app.activity.adapter.FimmgNewsAdapter;
import com.veldelin.app.activity.helper.BannerHider;
import com.veldelin.app.bean.Loader;
import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.bean.SponsorBean;
import com.veldelin.app.utils.FimmgUtils;

import ext.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class FimmgViewActivity extends MainActivity {

	WebView wvNewsBanner;
	ListView lvNews;
	TextView txtTitoloNews;
	ImageView imgSearch;
	FimmgNewsAdapter adapter;
	List<NewsBean> news;
	RefreshListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view);

		lvNews = (ListView) findViewById(R.id.lvNews);
		wvNewsBanner = (WebView) findViewById(R.id.wvNewsBanner);
		txtTitoloNews = (TextView) findViewById(R.id.txtTitoloNews);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		
		listener = new RefreshListener();
		((PullToRefreshListView) lvNews).setOnRefreshListener(listener);
		
		lvNews.setOnItemClickListener(new NewsItemClickListener());
		imgSearch.setOnClickListener(new SearchNews());
		
		// When started by a search action, no category is loaded on creation.
		if (!Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			loadNews(false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	private class SearchNews implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the search UI through the activity's onSearchRequested hook.
			FimmgViewActivity.this.onSearchRequested();
		}
		
	}

	private void loadNews(boolean force) {

		LoginDataBean loginData = getLoginDataBean();
		if (loginData != null) {
			String tipo = "news";
			Intent intent = getIntent();
			// A null or empty extra keeps "news". For example, the splash screen starts this
			// activity with no extras and gets the news category.
			if (!FimmgUtils.isNullOrEmpty(intent.getStringExtra("tipo"))) {
				tipo = intent.getStringExtra("tipo");
			}

			LoadView lv = new LoadView();
			// Passes two parameters, tipo then force. doInBackground reads them by index, so their
			// order must stay the same.
			lv.execute(tipo, force);

			// Only these four values set a title; any other tipo leaves the text from the layout.
			if (tipo.equals("italia")) {
				txtTitoloNews.setText("Dall'Italia");
			} else if (tipo.equals("mondo")) {
				txtTitoloNews.setText("Dal Mondo");
			} else if (tipo.equals("news")) {
				txtTitoloNews.setText("Notizie");
			} else if (tipo.equals("province")) {
				txtTitoloNews.setText("Dalle Province");
			}

			// The banner is looked up by the same category key as the news.
			SponsorBean banner = bannerMan.getBanner(tipo);

			ViewGroup.LayoutParams lp = wvNewsBanner.getLayoutParams();

			// With a banner, the WebView loads its link and fits the page to its width.
			// BannerHider then receives the banner's getSecondi value. Without a banner, the
			// height is set to 0 so the banner takes no space.
			if (banner != null) {
				wvNewsBanner.loadUrl(banner.getLink());
				wvNewsBanner.setVisibility(View.VISIBLE);
				wvNewsBanner.getSettings().setLoadWithOverviewMode(true);
				wvNewsBanner.getSettings().setUseWideViewPort(true);
				BannerHider.startHiding(wvNewsBanner, banner.getSecondi());
			} else {
				lp.height = 0;
				wvNewsBanner.setLayoutParams(lp);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private class RefreshListener implements PullToRefreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			loadNews(true);
		}
		
	}
	
	private class LoadView extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh adapter per load, so a refresh replaces the list instead of adding to it.
			adapter = new FimmgNewsAdapter();
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			String tipo = (String) params[0];
			boolean force = (Boolean) params[1];
			// Runs on a worker thread; the list reaches onPostExecute through the news field.
			news = newsMan.loadNews(tipo, force);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			adapter.startAdapter(news);
			lvNews.setAdapter(adapter);
			removeDialog(PROGRESS_DIALOG);
		}
	}

	protected class NewsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A Loader row grows the adapter's page; any other row opens FimmgNewsDetailsActivity
			// with that item's title, body and date.
			if (parent.getItemAtPosition(position) instanceof Loader) {
				adapter.addLimit();
			} else {
				NewsBean bean = (NewsBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), FimmgNewsDetailsActivity.class);
				intent.putExtra("newsTitle", bean.getTitle());
				intent.putExtra("newsBody", bean.getBody());
				intent.putExtra("newsData", bean.getPubDate());
				startActivity(intent);
			}
		}

	}

}
