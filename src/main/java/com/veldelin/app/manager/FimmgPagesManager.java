/*
 * Loads one page from the server as a single NewsBean, checking the cache service, keyed by the
 * request URL, before any network call. The command goes into the URL. When auth is false, the
 * hashed credentials and session id of the cached login are appended, and that case returns null
 * if no login is cached. On a cache miss the XML feed is parsed with DOM, each item overwriting
 * the result. The outcome is cached whenever the feed contained item elements.
 */
package com.veldelin.app.manager;

import android.content.Context;
import android.util.Log;

import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.utils.FimmgUtils;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FimmgPagesManager {

    private Context context;

    private FimmgCacheService cacheMan = FimmgEngine.getCacheService();

    public FimmgPagesManager(Context c) {
        context = c;
    }

    /**
     * There is no refresh option: once a page is cached for a URL, every later call returns it
     * from the cache.
     */
    public NewsBean loadPage(String command, boolean auth) {

        String urlFeed = "http://www.veldelin.org/mobile.aspx?cmd=" + command;
        // Credentials are added only when auth is false. With auth true no login is needed, and
        // the bare command URL is both the request and the cache key.
        if (!auth) {
            // carica i dati dell'UTENTE precedentemente memorizzati
            LoginDataBean loginBean = (LoginDataBean) this.cacheMan.getFile("CACHE_LOGIN_FILE");

            if (loginBean == null) {
                return null;
            } else {
                urlFeed += "&user=" + FimmgUtils.getMD5(loginBean.getUsername());
                urlFeed += "&pass=" + FimmgUtils.getMD5(loginBean.getPassword());
                urlFeed += "&sid=" + loginBean.getSessionId();
            }
        }

        NewsBean bean = (NewsBean) cacheMan.getCachedObject(urlFeed);

        if (bean == null) {

            // The caller gets this blank bean if parsing fails or the feed has no items. Among
            // this method's returns, null comes only from the missing-login case.
            bean = new NewsBean();

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document xmlDoc = builder.parse(urlFeed);
                xmlDoc.getDocumentElement();

                // estraggo la parte di schermo con gli ITEM
                //
                NodeList items = xmlDoc.getElementsByTagName("item");
                NewsBean ibean = null;

                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);

                    try {
                        ibean = new NewsBean();

                        // A missing tag makes item(0) null and the call throws, so that item is
                        // skipped and bean keeps the previous item. An empty tag gives an empty
                        // string.
                        if (item.getElementsByTagName("author").item(0)
                                .getFirstChild() != null)
                            ibean.setAuthor(item.getElementsByTagName("author")
                                    .item(0).getFirstChild().getNodeValue());
                        else
                            ibean.setAuthor("");
                        if (item.getElementsByTagName("title").item(0)
                                .getFirstChild() != null)
                            ibean.setTitle(item.getElementsByTagName("title").item(0)
                                    .getFirstChild().getNodeValue());
                        else
                            ibean.setTitle("");
                        if (item.getElementsByTagName("description").item(0)
                                .getFirstChild() != null)
                            ibean.setDescription(item
                                    .getElementsByTagName("description").item(0)
                                    .getFirstChild().getNodeValue());
                        else
                            ibean.setDescription("");
                        if (item.getElementsByTagName("pubDate").item(0)
                                .getFirstChild() != null)
                            ibean.setPubDate(item.getElementsByTagName("pubDate")
                                    .item(0).getFirstChild().getNodeValue());
                        else
                            ibean.setPubDate("");
                        if (item.getElementsByTagName("content:encoded").item(0)
                                .getFirstChild() != null)
                            ibean.setBody(item.getElementsByTagName("content:encoded")
                                    .item(0).getFirstChild().getNodeValue());
                        else
                            ibean.setBody("");
                        if (item.getElementsByTagName("link").item(0)
                                .getFirstChild() != null)
                            ibean.setLink(item.getElementsByTagName("link").item(0)
                                    .getFirstChild().getNodeValue());
                        else
                            ibean.setLink("");

                        // Each item that is read in full replaces the previous one, so the last
                        // readable item wins. For example, with three items where the third lacks
                        // a link tag, the second item is returned.
                        bean = ibean;
                    } catch (Exception be) {
                        be.printStackTrace();
                    }
                }

                // cache per la lista di questa, solo se il server ha dato la pagina
                if (items.getLength() > 0)
                    this.cacheMan.saveCachedObject(urlFeed, bean);

                return bean;
            } catch (ParserConfigurationException pe) {
                Log.e(getClass().getName(), pe.getMessage(), pe);
            } catch (IOException ioe) {
                Log.e(getClass().getName(), ioe.getMessage(), ioe);
            } catch (SAXException se) {
                Log.e(getClass().getName(), se.getMessage(), se);
            }
        }

        return bean;
    }

}
