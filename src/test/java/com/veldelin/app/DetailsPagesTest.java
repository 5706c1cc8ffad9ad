/*
 * Robolectric tests for the news detail screen, the text pages chosen by the tipo extra, and the
 * credits screen. Each test builds an activity from an Intent, then reads back its TextViews and
 * the last data loaded into a WebView through the view's shadow. The page tests call login()
 * first, because without a saved login the page WebView gets no data. Button taps are checked
 * through the next started Intent, and after checkActivities(true) the same taps must show the
 * err_noapp toast.
 */
package com.veldelin.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldelin.app.activity.FimmgAltroActivity;
import com.veldelin.app.activity.FimmgCreditsActivity;
import com.veldelin.app.activity.FimmgNewsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 11, 12 e 13: dettagli, pagine e credits. */
public class DetailsPagesTest extends AppTestBase {

	private static String testo(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String html(android.app.Activity a, int id) {
		// getLastLoadData is null when loadData was never called, so this throws on a WebView that
		// received nothing.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadData().data;
	}

	/** Il tipo con cui la web view legge l'HTML: senza charset l'URL data: e' US-ASCII e le lettere come È si guastano. */
	private static String tipo(android.app.Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadData().mimeType;
	}

	/**
	 * Package-visible so MenuTest can reuse a detail screen as the activity whose menu it drives.
	 */
	static FimmgNewsDetailsActivity dettagli(String data) {
		Intent intent = intent(FimmgNewsDetailsActivity.class).putExtra("newsTitle", "Il titolo")
				.putExtra("newsData", data).putExtra("newsBody", "<p>Ecco perché è così</p>");
		return avvia(FimmgNewsDetailsActivity.class, intent);
	}

	@Test
	public void dettagliConDataEsteseECorpoCodificato() {
		FimmgNewsDetailsActivity d = dettagli("2013-05-07");

		assertEquals("Il titolo", testo(d, R.id.txtNewsDetailsTitle));
		// The date 2013-05-07 is shown as weekday, day, full month name and year; the expected
		// English names follow the default locale of the test run.
		assertEquals("Tuesday 07 May 2013", testo(d, R.id.txtNewsDetailData));
		assertEquals("<p>Ecco perch&eacute; &egrave; cos&igrave;</p>", html(d, R.id.wvNewsBody));
		assertEquals("text/html; charset=UTF-8", tipo(d, R.id.wvNewsBody));
	}

	@Test
	public void dataIllegibileMostraOggi() {
		// A date that does not parse, such as 7 maggio, makes the screen show today's date in the
		// same pattern.
		assertEquals(new SimpleDateFormat("EEEE dd MMMM yyyy").format(new Date()),
				testo(dettagli("7 maggio"), R.id.txtNewsDetailData));
	}

	@Test
	public void pagineConTitoloEContenutoDalServer() {
		login();
		// Each row gives the tipo extra, the expected title and the start of the HTML page;
		// infomobile is checked afterwards only for its title.
		String[][] pagine = { { "contatti", "Contatti", "Contatti<br /><br /><p>Segreteria nazionale" },
				{ "informativa", "Informativa", "Informativa sulla privacy<br /><br />" },
				{ "veldelin", "Link", "Link utili<br /><br /><p>I siti" } };
		for (String[] p : pagine) {
			FimmgAltroActivity altro = avvia(FimmgAltroActivity.class, intent(FimmgAltroActivity.class).putExtra("tipo", p[0]));
			assertEquals(p[1], testo(altro, R.id.txtAltroTitle));
			assertTrue(html(altro, R.id.wvAltro), html(altro, R.id.wvAltro).startsWith(p[2]));
			assertEquals("text/html; charset=UTF-8", tipo(altro, R.id.wvAltro));
		}
		FimmgAltroActivity info = avvia(FimmgAltroActivity.class, intent(FimmgAltroActivity.class).putExtra("tipo", "infomobile"));
		assertEquals("Info", testo(info, R.id.txtAltroTitle));
	}

	@Test
	public void paginaConLoginSenzaDatiNonCaricaNulla() {
		FimmgAltroActivity altro = avvia(FimmgAltroActivity.class, intent(FimmgAltroActivity.class).putExtra("tipo", "contatti"));
		// Without a saved login, the contatti page never calls loadData on its WebView.
		assertEquals(null, shadowOf((WebView) altro.findViewById(R.id.wvAltro)).getLastLoadData());
	}

	@Test
	public void creditsConVersioneMercatoESupporto() throws Exception {
		FimmgCreditsActivity credits = avvia(FimmgCreditsActivity.class, intent(FimmgCreditsActivity.class));
		// The credits HTML is the credits_info string filled with "1.0".
		assertEquals(credits.getString(R.string.credits_info, "1.0"), html(credits, R.id.wvInfo));

		credits.findViewById(R.id.btCommenta).performClick();
		Intent mercato = prossima();
		assertEquals(Intent.ACTION_VIEW, mercato.getAction());
		assertEquals(Uri.parse("market://details?id=com.veldelin.app"), mercato.getData());

		credits.findViewById(R.id.btSupporto).performClick();
		Intent email = prossima();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { credits.getString(R.string.email_supporto) },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(credits.getString(R.string.credits_emailtext, "1.0"), email.getStringExtra(Intent.EXTRA_TEXT));

		// From here on, an Intent that no activity can handle fails, so each button must catch
		// that and show err_noapp.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (int bottone : new int[] { R.id.btCommenta, R.id.btSupporto }) {
			ShadowToast.reset();
			credits.findViewById(bottone).performClick();
			assertEquals(credits.getString(R.string.err_noapp), ShadowToast.getTextOfLatestToast());
		}
	}
}
