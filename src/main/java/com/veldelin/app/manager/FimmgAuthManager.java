/*
 * Logs the user in by POSTing the URL-encoded username and password to
 * FimmgConstants.FIMMG_LOGIN_AUTH. On HTTP 200 it stores a LoginDataBean through the cache
 * service, using the first response line as the session id. A refused or failed request writes
 * nothing and returns false.
 */
package com.veldelin.app.manager;

import android.content.Context;
import android.util.Log;

import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.utils.FimmgConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FimmgAuthManager {

	private Context context;

	/**
	 * Whatever FimmgEngine returns when this manager is built is kept for every later login call.
	 */
	private FimmgCacheService cacheMan = FimmgEngine.getCacheService();

	public FimmgAuthManager(Context c)
	{
		this.context = c;
	}

	/**
	 * Invia utente e password al servizio di login; se accettati salva i dati
	 * di login con l'id di sessione ricevuto.
	 */
	public boolean loginAjax(String username, String password)
	{
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(FimmgConstants.FIMMG_LOGIN_AUTH).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Each value is URL-encoded, so characters such as & or = in a password cannot split
			// the form body.
			String dati = "username=" + URLEncoder.encode(username, "UTF-8");
			dati += "&password=" + URLEncoder.encode(password, "UTF-8");

			OutputStream out = conn.getOutputStream();
			out.write(dati.getBytes("UTF-8"));
			out.close();

			// Any status other than 200 falls through to return false without writing, so a login
			// saved earlier stays in the file.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				// Only the first line of the body is kept as the session id; an empty body gives
				// null.
				String sessionId = in.readLine();
				in.close();

				cacheMan.saveFile(FimmgConstants.CACHE_LOGIN_FILE, new LoginDataBean(username, password, sessionId));
				return true;
			}
		}
		catch (IOException ioe)
		{
			// Network and stream errors are logged and reported to the caller as a refused login.
			Log.e(getClass().getName(), ioe.getMessage(), ioe);
		}
		return false;
	}

}
