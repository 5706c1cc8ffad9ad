/*
 * Holds the app-wide Context, LayoutInflater, services and managers in static fields.
 * startApplication sets them once, and the static getters read them. Every getter returns null
 * until startApplication has run. The list adapters read the inflater when they are constructed,
 * so startApplication must run before any of them are created.
 */
package com.veldelin.app.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.veldelin.app.manager.FimmgAuthManager;
import com.veldelin.app.manager.FimmgBannerManager;
import com.veldelin.app.manager.FimmgNewsManager;
import com.veldelin.app.manager.FimmgPagesManager;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.service.FimmgInternetService;

/**
 * Classe dell'engine dell'app, che si occupa di dare accesso ai manager
 * dell'app.
 * 
 */
public class FimmgEngine {

	private static Context context = null;
	/**
	 * Copied by each list adapter into its own field when the adapter is created, so it must be
	 * set before then.
	 */
	static LayoutInflater mInflater;

	static FimmgCacheService cacheMan = null;
	static FimmgInternetService internetMan = null;
	static FimmgAuthManager authMan = null;
	static FimmgNewsManager newsMan = null;
	static FimmgBannerManager bannerMan = null;
	static FimmgPagesManager pagesMan = null;

	/**
	 * Metodo chiamato all'avvio dell'app. Salva il context, ottiene il
	 * LayoutInflater e inizializza i servizi e i manager.
	 */
	public static void startApplication(Context c) {
		FimmgEngine.context = c;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Creates the cache and internet services first, then the auth manager, then the news,
		// banner and pages managers, all with the same context.
		cacheMan = new FimmgCacheService(context);
		internetMan = new FimmgInternetService(context);

		authMan = new FimmgAuthManager(context);

		newsMan = new FimmgNewsManager(context);
		bannerMan = new FimmgBannerManager(context);
		pagesMan = new FimmgPagesManager(context);
	}

	public static Context getContext() {
		return context;
	}

	public static LayoutInflater getLayoutInflater() {
		return FimmgEngine.mInflater;
	}

	public static FimmgCacheService getCacheService() {
		return FimmgEngine.cacheMan;
	}

	public static FimmgInternetService getInternetService() {
		return FimmgEngine.internetMan;
	}

	public static FimmgAuthManager getAuthManager() {
		return FimmgEngine.authMan;
	}

	public static FimmgNewsManager getNewsManager() {
		return FimmgEngine.newsMan;
	}

	public static FimmgBannerManager getBannerManager() {
		return FimmgEngine.bannerMan;
	}

	public static FimmgPagesManager getPagesManager() {
		return FimmgEngine.pagesMan;
	}
	
	/**
	 * Ottiene il window manager di sistema.
	 */
	public static WindowManager getAndroidWindowManager() {
		// Looks the service up on every call through the saved context, which is null until
		// startApplication runs.
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

}
