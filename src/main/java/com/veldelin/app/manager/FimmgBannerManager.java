/*
 * Fetches an XML list of screens from the server, using the login stored in the cache service, and
 * keeps a sponsor entry for each screen that has one in a map keyed by screen name. getBanner
 * answers lookups from that map only. It returns null for every screen until loadSponsor has run
 * and parsed at least one sponsored screen.
 */
package com.veldelin.app.manager;

import android.content.Context;
import android.util.Log;

import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.SponsorBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.utils.FimmgUtils;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FimmgBannerManager {

	private Context context;
	/**
	 * Maps screen name to sponsor. The map is never cleared, so a later load overwrites entries
	 * with the same name and keeps all the others.
	 */
	private HashMap<String, SponsorBean> mapBanners;
	
	private FimmgCacheService cacheMan = FimmgEngine.getCacheService();
	
	public FimmgBannerManager(Context c)
	{
		this.context = c;
		
		this.mapBanners = new HashMap<String, SponsorBean>();
	}
	
	public void loadSponsor()
	{
		try {
	    	// carica i dati dell'UTENTE precedentemente memorizzati
    		LoginDataBean loginBean = (LoginDataBean) cacheMan.getFile("CACHE_LOGIN_FILE");

    		// With no cached login nothing is fetched, and the map is left exactly as it was.
    		if (loginBean != null)
    		{
	    		String urlFeed = "http://www.veldelin.org/mobile.aspx?cmd=banner";
	    		urlFeed += "&user=" + FimmgUtils.getMD5(loginBean.getUsername());
	    		urlFeed += "&pass=" + FimmgUtils.getMD5(loginBean.getPassword());
	    		urlFeed += "&sid=" + loginBean.getSessionId();
	    		
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				// The DOM parser downloads and reads the URL itself. Network or XML failures end
				// in the catches below, and nothing is added to the map.
				Document xmlDoc = builder.parse(urlFeed);

				NodeList items = xmlDoc.getElementsByTagName("schermata");
				
				for (int i=0; i<items.getLength(); i++)
				{
				   Element item = (Element) items.item(i);
				   
				   try {

					   if (item.getElementsByTagName("sponsor").getLength() > 0)
					   {
					       SponsorBean sponsorBean = new SponsorBean();
						   String     schermata = item.getAttribute("nome");
						   String     link = ((Element) item.getElementsByTagName("sponsor").item(0)).getAttribute("link");
						   String     secondi = ((Element) item.getElementsByTagName("sponsor").item(0)).getAttribute("durataSecondi");
	
		    		       sponsorBean.setLink(link);
		    		       sponsorBean.setSchermata(schermata);
		    		       // Only the first sponsor element of a screen is read. An empty or
		    		       // non-numeric durataSecondi makes parseInt throw, so the catch below
		    		       // skips that screen while the other screens still load.
		    		       sponsorBean.setSecondi(Integer.parseInt(secondi));
		    		       
						   mapBanners.put(schermata, sponsorBean);
					   }
				   }
				   catch(Exception be){
					   // nessun sponsor per la schermata !
				   }
				}	    		
    		}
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
	}
	
	public SponsorBean getBanner(String screen)
	{
		return this.mapBanners.containsKey(screen) ? this.mapBanners.get(screen) : null;
	}

	
}
