/*
 * Builds feed URLs carrying the hashed credentials and session id of the cached login, and turns
 * the server's XML item list into lists of NewsBean. performSearch always goes to the network.
 * loadNews first looks in the cache service under the full URL and fetches only on a miss or when
 * refresh is set. Both go through executeSearch, which parses the feed and stores non-empty
 * results back in the cache under that same URL. Both loaders return null, not an empty list, when
 * no login is cached.
 */
package com.veldelin.app.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.service.FimmgInternetService;
import com.veldelin.app.utils.FimmgUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FimmgNewsManager {

	private Context context;

	private FimmgCacheService cacheMan = FimmgEngine.getCacheService();
	private FimmgInternetService internetMan = FimmgEngine.getInternetService();
	
	/**
	 * Sent as cnt in every URL, so it is also part of each cache key.
	 */
	private int maxNewsCount = 30;
	
	public FimmgNewsManager(Context c)
	{
		this.context = c;
	}
	
	public List<NewsBean> performSearch(String parola)
	{
    	// carica i dati dell'UTENTE precedentemente memorizzati
		LoginDataBean loginBean = (LoginDataBean) this.cacheMan.getFile("CACHE_LOGIN_FILE");
		
		if (loginBean == null)
			return null;
    	
		
		String urlFeed = "http://www.veldelin.org/mobile.aspx?cmd=search";
		urlFeed += "&user=" + FimmgUtils.getMD5(loginBean.getUsername());
		urlFeed += "&pass=" + FimmgUtils.getMD5(loginBean.getPassword());
		urlFeed += "&sid=" + loginBean.getSessionId();
		urlFeed += "&cnt=" + this.maxNewsCount;
		// Uri.encode escapes the search word, so spaces or & in it cannot break the query string.
		urlFeed += "&key=" + Uri.encode(parola);

    	return this.executeSearch(urlFeed);
	}
	
	public List<NewsBean> loadNews(String tipo, boolean refresh)
	{
    	// carica i dati dell'UTENTE precedentemente memorizzati
		LoginDataBean loginBean = (LoginDataBean) this.cacheMan.getFile("CACHE_LOGIN_FILE");
		
		if (loginBean == null)
			return null;
    	
		
		// tipo goes into the cmd parameter without any encoding.
		String urlFeed = "http://www.veldelin.org/mobile.aspx?cmd=" + tipo;
		urlFeed += "&user=" + FimmgUtils.getMD5(loginBean.getUsername());
		urlFeed += "&pass=" + FimmgUtils.getMD5(loginBean.getPassword());
		urlFeed += "&sid=" + loginBean.getSessionId();
		urlFeed += "&cnt=" + this.maxNewsCount;
	
		// The URL string is the cache key, so each command, user and session id has its own entry.
		List<NewsBean> listNews = (List<NewsBean>) this.cacheMan.getCachedObject(urlFeed);
		
		// On refresh, a fetch that returns nothing gives the caller an empty list while the older
		// cached list stays stored, because executeSearch saves only non-empty results.
		if (listNews == null || refresh)
			listNews = this.executeSearch(urlFeed);
		
    	return listNews;
	}

	/**
	 * Never returns null. Parse or network failures are logged and give an empty list, and an item
	 * is added only when all six of its child tags were read.
	 */
	public List<NewsBean> executeSearch(final String urlFeed)
	{
		List<NewsBean> newsList = new ArrayList<NewsBean>();

	    try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document xmlDoc = builder.parse(urlFeed);
			xmlDoc.getDocumentElement();

			// estraggo la parte di schermo con gli ITEM
			//
			NodeList items = xmlDoc.getElementsByTagName("item");
			NewsBean ibean = null;
			
			for (int i=0; i<items.getLength(); i++)
			{
			   Element item = (Element) items.item(i);
			   
			   try {
			       ibean = new NewsBean();
			       
			       // Each tag must exist in the item, otherwise item(0) is null and the chained
			       // call throws, which drops the whole item in the catch below. A tag that is
			       // present but empty gives an empty string, and only the value of its first
			       // child node is kept.
			       if (item.getElementsByTagName("author").item(0).getFirstChild() != null)
			    	   ibean.setAuthor(item.getElementsByTagName("author").item(0).getFirstChild().getNodeValue());
			       else
			    	   ibean.setAuthor("");
				   if (item.getElementsByTagName("title").item(0).getFirstChild() != null)
			    	   ibean.setTitle(item.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
				   else
					   ibean.setTitle("");  
				   if (item.getElementsByTagName("description").item(0).getFirstChild() != null)
			    	   ibean.setDescription(item.getElementsByTagName("description").item(0).getFirstChild().getNodeValue());
				   else
					   ibean.setDescription("");
				   if (item.getElementsByTagName("pubDate").item(0).getFirstChild() != null)
			    	   ibean.setPubDate(item.getElementsByTagName("pubDate").item(0).getFirstChild().getNodeValue());
				   else
					   ibean.setPubDate(""); 
				   // The factory is not namespace-aware by default, so the tag name is matched
				   // literally, prefix included.
				   if (item.getElementsByTagName("content:encoded").item(0).getFirstChild() != null)
			    	   ibean.setBody(item.getElementsByTagName("content:encoded").item(0).getFirstChild().getNodeValue());
				   else
					   ibean.setBody("");
				   if (item.getElementsByTagName("link").item(0).getFirstChild() != null)
			    	   ibean.setLink(item.getElementsByTagName("link").item(0).getFirstChild().getNodeValue());
				   else
					   ibean.setLink("");  
				   
				   
				   // Added only after every field is set, so an item that fails partway never
				   // reaches the list.
				   newsList.add(ibean);
			   }
			   catch(Exception be){
				   be.printStackTrace();
			   }
			}	    		
			
			// cache per la lista di questa veloce
			if (newsList.size() > 0)
				this.cacheMan.saveCachedObject(urlFeed, newsList);
	    	
	    	return newsList;
	    }
		catch (ParserConfigurationException pe)
		{
			Log.e(getClass().getName(), pe.getMessage(), pe);
		}
		catch (IOException ioe)
		{
			Log.e(getClass().getName(), ioe.getMessage(), ioe);
		}
		catch (SAXException se)
		{
			Log.e(getClass().getName(), se.getMessage(), se);
		}
		
    	return newsList;
	}

	
}
