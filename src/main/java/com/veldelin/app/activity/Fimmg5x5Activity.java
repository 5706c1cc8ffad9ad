/*
 * Shows the "5x5" news in a pull-to-refresh list and opens a detail screen for a tapped item.
 * Loading runs in an AsyncTask. onPreExecute builds a fresh adapter and shows the progress dialog,
 * doInBackground fetches the list through newsMan into the shared news field, and onPostExecute
 * hands that list to the adapter and sets it on the view. The first load passes force false, while
 * a pull to refresh passes force true.
 */
package com.veldelin.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldelin.app.R;
import com.veldelin.app.activity.adapter.Fimmg5x5Adapter;
import com.veldelin.app.bean.Loader;
import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;

import ext.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class Fimmg5x5Activity extends MainActivity {

	ListView lvNews;
	Fimmg5x5Adapter adapter;
	List<NewsBean> news;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view5x5);
		
		lvNews = (ListView) findViewById(R.id.lvNews);
		lvNews.setOnItemClickListener(new NewsItemClickListener());
		((PullToRefreshListView) lvNews).setOnRefreshListener(new RefreshListener());
		loadNews(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	private void loadNews(boolean force){
		LoginDataBean loginData = getLoginDataBean();

		// Without stored login data nothing is fetched, and the list keeps no adapter.
		if (loginData == null)
			return;

		// 1) spinning bar, prima parte asincrona caricamento
		LoadView lv = new LoadView();
		lv.execute(force);		
	}

	private class RefreshListener implements PullToRefreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			loadNews(true);
		}
		
	}
	


	private class LoadView extends AsyncTask<Object, Integer, Integer> {

		protected void onPreExecute() {
			super.onPreExecute();
			
			adapter = new Fimmg5x5Adapter(true);
			showDialog(PROGRESS_DIALOG);
		}
		
		@Override
		protected Integer doInBackground(Object... objs) {
			// execute(force) autoboxes the flag, so objs[0] is always a Boolean here.
			boolean force = (Boolean) objs[0];

			news = newsMan.loadNews("5x5", force);
			// The result is unused; the data travels through the news field instead.
			return null;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread, so the list view can be updated here. The dialog, opened in
			// onPreExecute, is closed last.
			adapter.startAdapter(news);
			lvNews.setAdapter(adapter);
			removeDialog(PROGRESS_DIALOG);
		}

	}
	
	private class NewsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posizione, long id) {
			// A Loader row stands for "load more": it raises the adapter's limit instead of
			// opening a news item.
			if (parent.getItemAtPosition(posizione) instanceof Loader){
				adapter.addLimit();
			}
			else{
				NewsBean bean = (NewsBean) parent.getItemAtPosition(posizione);
				Intent i = new Intent(getApplicationContext(), FimmgNewsDetailsActivity.class);
				i.putExtra("newsTitle", bean.getTitle());
				i.putExtra("newsBody", bean.getBody());
				i.putExtra("newsData", bean.getPubDate());
				startActivity(i);
			}
		}

	}


}
