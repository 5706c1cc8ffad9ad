/*
 * Feeds news items to an Android list view in pages of five and adds a loading row while more
 * items remain. startAdapter takes the full list and shows the first page, and each later addLimit
 * call swaps the trailing loading row for the next five items. getView builds each news row once
 * and caches it by position. In 5x5 mode the first five rows get a numbered layout. startAdapter
 * must run before addLimit, because addLimit reads the full list.
 */
package com.veldelin.app.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelin.app.R;
import com.veldelin.app.bean.Loader;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.utils.FimmgConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fimmg5x5Adapter extends BaseAdapter {
	
	/**
	 * Rows now shown: the news items revealed so far, plus a trailing Loader while some are still
	 * hidden.
	 */
	private List<NewsBean> viewList=null;
	private List<NewsBean> newsList=null;
	private boolean is5x5 = false;
	
	private LayoutInflater mInflater = FimmgEngine.getLayoutInflater();
	
	/**
	 * Index in newsList of the next item to reveal; it grows by limitIncrement on every addLimit
	 * call, even after the list runs out.
	 */
	private int limit = 0;
	private int limitIncrement = 5;
	
	/**
	 * Built row views keyed by position, so each news row is inflated and filled only once per
	 * startAdapter call.
	 */
	private Map<Integer,View> contentViewMap;
	
	public Fimmg5x5Adapter(boolean is5x5) {
		super();
		this.is5x5 = is5x5;
		viewList = new ArrayList<NewsBean>();
		contentViewMap = new HashMap<Integer, View>();
	}
	
	public void startAdapter(List<NewsBean> newsList){
		this.newsList = newsList;
		limit = 0;
		viewList = new ArrayList<NewsBean>();
		this.contentViewMap = new HashMap<Integer, View>();
		addLimit();
	}
	
	public void addLimit() {
		// After a page the Loader sits at index limit: with 12 news, the first call leaves five
		// items and a Loader at 5 with limit 5, so the next call finds size 6 and removes it.
		if (limit > 0 && viewList.size() == limit+1 && viewList.get(limit) instanceof Loader){
			viewList.remove(limit);
			notifyDataSetChanged();
			contentViewMap.remove(limit);
		}
		for (int i = limit; i < (limit + limitIncrement) && i< newsList.size(); i++){
			addItem(newsList.get(i));
		}
		// In the 12-item example the third call adds items 10 and 11, size reaches 12, and no
		// Loader is added.
		if (viewList.size() != newsList.size()){
			addItem(new Loader());
		}
		limit += limitIncrement;
	}

	public void addItem(NewsBean n) {
		viewList.add(n);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		
		View rowView = convertView;
		
		// Loader rows are inflated on every call and never cached; convertView is replaced in
		// every branch.
		if (viewList.get(position) instanceof Loader) {
			rowView = mInflater.inflate(R.layout.loaditem,null);
		} else {            

            if (!contentViewMap.containsKey(position)){
            	ViewHolder holder = new ViewHolder();
            	
            	// In 5x5 mode positions 0 to 4 use the layout whose counter shows 1 to 5; all
            	// other rows use the layout without an image.
            	if (position < 5 && is5x5){
            		rowView = mInflater.inflate(R.layout.item5x5,null);
                	
            		holder.txtNewsCounter = ((TextView) rowView.findViewById(R.id.txtCounter));
                	holder.txtNewsCounter.setText(String.valueOf(position+1));
            	} else {
            		rowView = mInflater.inflate(R.layout.item5x5noimage,null);
            	}
            	
                holder.txtNewsTitle = ((TextView) rowView.findViewById(R.id.txtNewsHead));
                holder.txtNewsDate = ((TextView) rowView.findViewById(R.id.txtNewsDate));
                holder.txtNewsDesc = ((TextView) rowView.findViewById(R.id.txtNewsDesc));
                
                String desc = viewList.get(position).getDescription();
                
                // A longer description keeps its first NewsDescMaxLength characters, followed by
                // three dots.
                if (desc.length()>FimmgConstants.NewsDescMaxLength)
            		desc = desc.substring(0, FimmgConstants.NewsDescMaxLength)+"...";
                
                String data = viewList.get(position).getPubDate();
                
                DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
                
                // Starts as the current time, so a date that does not parse as year-month-day
                // shows as today.
                Date d = new Date();
				try {
					d = inFormat.parse(data);
				} catch (ParseException e) {
					e.printStackTrace();
				}
                
                String title = viewList.get(position).getTitle();
            	holder.txtNewsTitle.setText(title);
                holder.txtNewsDate.setText(outFormat.format(d));
                holder.txtNewsDesc.setText(desc);
                rowView.setTag(holder);
                
                contentViewMap.put(position,rowView);
                
            } else {
            	rowView = contentViewMap.get(position);
            }
        }
        return rowView;
	}
	
	 private class ViewHolder {
	        public TextView txtNewsCounter;
	        public TextView txtNewsTitle;
	        public TextView txtNewsDesc;
	        public TextView txtNewsDate;
	 }

}
