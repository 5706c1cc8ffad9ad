/*
 * Supplies news rows to an Android list view in pages of ten, with a trailing loading row while
 * unrevealed items remain. startAdapter stores the full list, clears paging and the view cache,
 * and reveals the first page; later addLimit calls reveal one more page each. getView inflates
 * each news row once, fills in its title, shortened description and reformatted date, and keeps it
 * in a map keyed by position.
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
import com.veldelin.app.utils.FimmgUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FimmgNewsAdapter extends BaseAdapter {
	
	private List<NewsBean> viewList=null;
	private List<NewsBean> newsList=null;
	
	private LayoutInflater mInflater = FimmgEngine.getLayoutInflater();
	
	private int limit = 0;
	/**
	 * Number of news items that one addLimit call copies from newsList into viewList.
	 */
	private int limitIncrement = 10;
	
	/**
	 * Cached news rows by position; it is replaced on every startAdapter call, so rows from an
	 * older list are not shown.
	 */
	private Map<Integer,View> contentViewMap;
	
	public FimmgNewsAdapter() {
		super();
		viewList = new ArrayList<NewsBean>();
		contentViewMap = new HashMap<Integer, View>();
		
		if (FimmgUtils.isXLargeScreen())
			limitIncrement = 10;
			
	}
	
	public void startAdapter(List<NewsBean> newsList){
		this.newsList = newsList;
		limit = 0;
		viewList = new ArrayList<NewsBean>();
		this.contentViewMap = new HashMap<Integer, View>();
		addLimit();
	}
	
	public void addLimit() {
		// With 25 news: the first call shows 0 to 9 plus a Loader at 10 (limit 10); the second
		// removes it, adds 10 to 19 and a Loader at 20; the third removes that Loader and adds 20
		// to 24, after which no Loader is needed.
		if (limit > 0 && viewList.size() == limit+1 && viewList.get(limit) instanceof Loader){
			viewList.remove(limit);
			notifyDataSetChanged();
			contentViewMap.remove(limit);
		}
		// Stops at the end of newsList, so the last page can be shorter than limitIncrement.
		for (int i = limit; i < (limit + limitIncrement) && i< newsList.size(); i++){
			addItem(newsList.get(i));
		}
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
		
		// The loading row is inflated fresh each time and is not put in contentViewMap.
		if (viewList.get(position) instanceof Loader) {
			rowView = mInflater.inflate(R.layout.loaditem,null);
		} else {            

            if (!contentViewMap.containsKey(position)){
            	rowView = mInflater.inflate(R.layout.newsbean,null);
            	
            	ViewHolder holder = new ViewHolder();
            	
            	holder.txtNewsHead = ((TextView) rowView.findViewById(R.id.txtNewsHead));
                holder.txtNewsDesc = ((TextView) rowView.findViewById(R.id.txtNewsDesc));
                holder.txtNewsDate = ((TextView) rowView.findViewById(R.id.txtNewsDate));
                
                String title = viewList.get(position).getTitle();
                String desc = viewList.get(position).getDescription();
                String data = viewList.get(position).getPubDate();
                
                // Cuts the description to NewsDescMaxLength characters and appends three dots.
                if (desc.length()>FimmgConstants.NewsDescMaxLength)
            		desc = desc.substring(0, FimmgConstants.NewsDescMaxLength)+"...";
                
                DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
                
                // If parsing fails, d keeps the current time and the row shows today's date.
                Date d = new Date();
				try {
					d = inFormat.parse(data);
				} catch (ParseException e) {
					e.printStackTrace();
				}
                
                holder.txtNewsHead.setText(title);
                holder.txtNewsDesc.setText(desc);
                holder.txtNewsDate.setText(outFormat.format(d));
                rowView.setTag(holder);
                
                contentViewMap.put(position,rowView);
                
            } else {
            	rowView = contentViewMap.get(position);
            }
        }
        return rowView;
	}
	
	 private class ViewHolder {
	        public TextView txtNewsHead;
	        public TextView txtNewsDesc;
	        public TextView txtNewsDate;
	 }

}
