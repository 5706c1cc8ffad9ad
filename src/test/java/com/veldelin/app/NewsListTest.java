/*
 * Tests the news list screen and search after login() and loadSponsor(). Lists come ten at a time
 * with a trailing Loader row; tapping that row shows more, and tapping an entry passes its title,
 * date and body to the detail screen. The title depends on tipo, and the news banner collapses to
 * zero height after a while, while mondo has no banner. Search is reached through manifest
 * metadata, and a pull-down reloads a list from the server.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelin.app.activity.FimmgNewsDetailsActivity;
import com.veldelin.app.activity.FimmgSearchActivity;
import com.veldelin.app.activity.FimmgViewActivity;
import com.veldelin.app.bean.Loader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/** Jobs 6, 7 e 10 sulla lista delle notizie, con il banner dello sponsor. */
public class NewsListTest extends AppTestBase {

	@Before
	public void accedi() {
		// come FimmgLoginActivity: login, poi gli sponsor
		login();
		com.veldelin.app.engine.FimmgEngine.getBannerManager().loadSponsor();
	}

	private FimmgViewActivity notizie(String tipo) {
		Intent intent = intent(FimmgViewActivity.class);
		// Without a tipo extra the screen shows the general list titled Notizie.
		if (tipo != null)
			intent.putExtra("tipo", tipo);
		return avvia(FimmgViewActivity.class, intent);
	}

	@Test
	public void listaDieciAllaVoltaEDettagli() throws Exception {
		FimmgViewActivity view = notizie(null);
		ListView lista = lista(view);

		assertEquals("Notizie", ((TextView) view.findViewById(R.id.txtTitoloNews)).getText().toString());
		// Ten entries plus the Loader row give 11.
		assertEquals(11, lista.getCount());
		assertTrue(lista.getItemAtPosition(10) instanceof Loader);
		// Clicking the Loader row at index 10 adds up to ten more entries, so the count rises
		// above 11 but stays at or below 21 (twenty entries plus at most one Loader).
		lista.performItemClick(null, 10, 10);
		assertTrue(lista.getCount() > 11);
		assertTrue(lista.getCount() <= 21);

		Intent dettagli = apri(lista, 0);
		assertEquals(FimmgNewsDetailsActivity.class.getName(), dettagli.getComponent().getClassName());
		assertEquals(voce(lista, 0).getTitle(), dettagli.getStringExtra("newsTitle"));
		assertEquals(voce(lista, 0).getPubDate(), dettagli.getStringExtra("newsData"));
		assertEquals(voce(lista, 0).getBody(), dettagli.getStringExtra("newsBody"));
	}

	@Test
	public void titoloPerCategoria() {
		String[][] titoli = { { "italia", "Dall'Italia" }, { "province", "Dalle Province" }, { "mondo", "Dal Mondo" } };
		for (String[] t : titoli)
			assertEquals(t[1], ((TextView) notizie(t[0]).findViewById(R.id.txtTitoloNews)).getText().toString());
	}

	@Test
	public void bannerNascostoDopoISuoiSecondiEAssenteSenzaSponsor() throws Exception {
		WebView banner = (WebView) notizie("news").findViewById(R.id.wvNewsBanner);
		// The news banner loads a sponsor page named after the list type.
		assertEquals("http://www.veldelin.org/sponsor/news.html", shadowOf(banner).getLastLoadedUrl());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// It starts visible with a positive height, and once its timer runs on the main looper it
		// collapses to height 0 instead of being removed.
		assertTrue(banner.getLayoutParams().height > 0);
		aspetta(() -> banner.getLayoutParams().height == 0);

		// mondo has no sponsor, so its banner already has height 0 right after the screen is
		// built.
		assertEquals(0, notizie("mondo").findViewById(R.id.wvNewsBanner).getLayoutParams().height);
	}

	@Test
	public void ricerca() throws Exception {
		FimmgViewActivity view = notizie("news");
		view.findViewById(R.id.imgSearch).performClick();
		PackageManager pm = view.getPackageManager();
		ApplicationInfo app = pm.getApplicationInfo(view.getPackageName(), PackageManager.GET_META_DATA);
		// The search screen is found through the default_searchable metadata and an ACTION_SEARCH
		// resolve, not by naming its class.
		assertEquals(".activity.FimmgSearchActivity", app.metaData.getString("android.app.default_searchable"));
		Intent cerca = new Intent(Intent.ACTION_SEARCH).setPackage(view.getPackageName());
		assertEquals(FimmgSearchActivity.class.getName(), pm.resolveActivity(cerca, 0).activityInfo.name);

		cerca.setClass(RuntimeEnvironment.getApplication(), FimmgSearchActivity.class).putExtra(SearchManager.QUERY, "vaccini");
		FimmgSearchActivity ricerca = avvia(FimmgSearchActivity.class, cerca);
		ListView lista = lista(ricerca);

		assertEquals("Ricerca", ((TextView) ricerca.findViewById(R.id.txtTitoloNews)).getText().toString());
		// The query vaccini matches two entries, in the order asserted below.
		assertEquals(2, lista.getCount());
		assertEquals("Vaccini antinfluenzali, la campagna", voce(lista, 0).getTitle());
		assertEquals("Vaccini nel mondo, i dati", voce(lista, 1).getTitle());
		assertEquals(voce(lista, 1).getTitle(), apri(lista, 1).getStringExtra("newsTitle"));

		// la chiave con spazi e & arriva intera al server
		ServerStandIn.avvia().leggiRiga("notizia\tnews\t2000-01-01\tRedazione\tMedici & pazienti, il convegno\t-\t-\t-");
		// The query holds spaces and &, so it must reach the server as a single parameter to match
		// exactly one entry.
		cerca.putExtra(SearchManager.QUERY, "medici & pazienti");
		ListView frase = lista(avvia(FimmgSearchActivity.class, cerca));
		assertEquals(1, frase.getCount());
		assertEquals("Medici & pazienti, il convegno", voce(frase, 0).getTitle());
	}

	@Test
	public void tirareGiuRicaricaDalServer() throws Exception {
		Intent intent = intent(FimmgViewActivity.class).putExtra("tipo", "province");
		// province runs the shared cache-then-pull check on the main list screen.
		tiraERicarica("province", FimmgViewActivity.class, intent);
	}
}
