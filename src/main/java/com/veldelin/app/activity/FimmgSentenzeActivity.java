/*
 * Lists the news of the "sentenze" category, loaded through the inherited news manager once a
 * login is cached. onCreate starts a load with force false, and pulling the list down starts one
 * with force true. Each LoadView task builds a fresh adapter and shows the progress dialog. It
 * then fetches into the shared news field off the UI thread and binds the list on the UI thread.
 * Tapping a Loader row extends the adapter's page, and tapping any other row opens the detail
 * screen.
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

public class FimmgSentenzeActivity extends MainActivity {

	ListView lvNews;
	Fimmg5x5Adapter adapter;
	List<NewsBean> news;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.viewsentenze);
		
		lvNews = (ListView) findViewById(R.id.lvNews);
		lvNews.setOnItemClickListener(new NewsItemClickListener());
		((PullToRefreshListView) lvNews).setOnRefreshListener(new RefreshListener());
		
		loadNews(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	private void loadNews(boolean force) {
		LoginDataBean loginData = getLoginDataBean();
		
		// Without cached login data no task is started and the list stays empty.
		if (loginData != null) {
			LoadView lv = new LoadView();
			lv.execute(force);
		}
	}
	
	private class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		
		@Override
		public void onRefresh() {
			// Same path as the first load, but passes true, which goes unchanged to
			// newsMan.loadNews.
			loadNews(true);
		}
	}
	
	private class LoadView extends AsyncTask<Object, Integer, Integer> {
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The adapter is replaced on every load, so a refresh rebuilds the list instead of
			// adding to it.
			adapter = new Fimmg5x5Adapter(false);
			showDialog(PROGRESS_DIALOG);
		}
	
		@Override
		protected Integer doInBackground(Object... params) {
			// Unboxes the Boolean passed to execute; a null here would throw NullPointerException.
			boolean force = (Boolean) params[0];
			news = newsMan.loadNews("sentenze", force);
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
	
	private class NewsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A Loader row raises the adapter's limit; any other row is treated as a NewsBean.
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
