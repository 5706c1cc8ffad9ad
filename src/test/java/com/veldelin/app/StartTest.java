/*
 * Starts FimmgSplashActivity under Robolectric in three states and checks where it goes. Connected
 * with a saved login, it fills pbLoad to 100, caches every category list and the news banner, and
 * opens FimmgViewActivity. Connected without a login, it opens FimmgMainActivity. Offline, it
 * shows the no-internet toast, leaves pbLoad at 0, caches nothing and starts no activity.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

import com.veldelin.app.activity.FimmgMainActivity;
import com.veldelin.app.activity.FimmgSplashActivity;
import com.veldelin.app.activity.FimmgViewActivity;
import com.veldelin.app.engine.FimmgEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1, l'avvio dell'app dal launcher: il comando di avvio del README. */
public class StartTest extends AppTestBase {

	/**
	 * These are the categories whose lists the first test expects in the cache after a successful
	 * start; each one is looked up by the URL that urlLista builds for it.
	 */
	private static final String[] CATEGORIE = { "news", "5x5", "mondo", "italia", "province", "sentenze" };

	@Test
	public void connessoConLoginCaricaTuttoEApreLeNotizie() throws Exception {
		login();
		// riavvio dell'app: i dati di login restano nel file
		FimmgEngine.startApplication(RuntimeEnvironment.getApplication());

		FimmgSplashActivity splash = avvia(FimmgSplashActivity.class, intent(FimmgSplashActivity.class));
		Intent next = prossima();

		assertEquals(FimmgViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.pbLoad)).getProgress());
		for (String tipo : CATEGORIE) {
			List<?> lista = (List<?>) FimmgEngine.getCacheService().getCachedObject(urlLista(tipo));
			assertNotNull(tipo, lista);
		}
		assertNotNull(FimmgEngine.getBannerManager().getBanner("news"));
	}

	@Test
	public void connessoSenzaLoginApreLaSchermataIniziale() throws Exception {
		avvia(FimmgSplashActivity.class, intent(FimmgSplashActivity.class));

		assertEquals(FimmgMainActivity.class.getName(), prossima().getComponent().getClassName());
	}

	@Test
	public void senzaConnessioneMostraIlToastENonCarica() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting the active network to null makes the shadowed ConnectivityManager report no
		// connection, so the splash has no network even though a login is saved.
		shadowOf(cm).setActiveNetworkInfo(null);
		login();

		FimmgSplashActivity splash = avvia(FimmgSplashActivity.class, intent(FimmgSplashActivity.class));
		// A fixed 300 ms pause before the assertions, with no polling for the toast or for the
		// load to finish.
		Thread.sleep(300);

		assertEquals(splash.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ProgressBar) splash.findViewById(R.id.pbLoad)).getProgress());
		assertNull(FimmgEngine.getCacheService().getCachedObject(urlLista("news")));
		// No next started activity means the splash stayed on screen instead of moving on.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
