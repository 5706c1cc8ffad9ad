/*
 * Runs a search from an ACTION_SEARCH intent and lists the matching news items. handleSearch reads
 * the query and starts a LoadView task. The task fetches results through the inherited news
 * manager off the UI thread, keeps them in the shared news field and binds them to a fresh adapter
 * while a progress dialog is shown. onNewIntent repeats this for a query delivered to the running
 * activity. Tapping a row either asks the adapter for more rows or opens the details screen.
 */
package com.veldelin.app.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelin.app.R;
import com.veldelin.app.activity.adapter.FimmgNewsAdapter;
import com.veldelin.app.bean.Loader;
import com.veldelin.app.bean.NewsBean;

import java.util.List;

public class FimmgSearchActivity extends MainActivity {

	ListView lvNews;
	TextView txtTitoloNews;
	FimmgNewsAdapter adapter;
	List<NewsBean> news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		lvNews = (ListView) findViewById(R.id.lvNews);
		txtTitoloNews = (TextView) findViewById(R.id.txtTitoloNews);
		
		txtTitoloNews.setText("Ricerca");
		
		lvNews.setOnItemClickListener(new NewsItemClickListener());
		
		handleSearch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void handleSearch() {
		Intent intent = getIntent();
		// Launches without the search action start no task and leave the list empty.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			LoadView lv = new LoadView();
			lv.execute(query);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that handleSearch reads the new query, not the one that
		// first created the activity.
		setIntent(intent);
		handleSearch();
	}

	private class LoadView extends AsyncTask<Object, Integer, Integer> {
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new adapter per search drops the earlier results and paging.
			adapter = new FimmgNewsAdapter();
			showDialog(PROGRESS_DIALOG);
		}
	
		@Override
		protected Integer doInBackground(Object... params) {
			String query = (String) params[0];
			// Runs on a worker thread; the results reach onPostExecute through the news field, not
			// through the return value.
			news = newsMan.performSearch(query);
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
			// A Loader row is the entry for more results; tapping it raises the adapter's limit
			// instead of opening a detail screen.
			if (parent.getItemAtPosition(position) instanceof Loader) {
				adapter.addLimit();
			} else {
				NewsBean bean = (NewsBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), FimmgNewsDetailsActivity.class);
				// These extra keys must match the ones read by FimmgNewsDetailsActivity.
				intent.putExtra("newsTitle", bean.getTitle());
				intent.putExtra("newsBody", bean.getBody());
				intent.putExtra("newsData", bean.getPubDate());
				startActivity(intent);
			}
		}
	
	}

}
