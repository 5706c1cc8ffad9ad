/*
 * Unit checks on the rules the screens rely on. They cover adapter paging with a Loader row,
 * shortened descriptions and fallback dates, the 32-digit MD5 and the encoding done by
 * FimmgUtils.decodeEntities. They also cover the force flag of FimmgNewsManager.loadNews, and that
 * a bad session id or password gets neither news nor banner.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelin.app.activity.adapter.Fimmg5x5Adapter;
import com.veldelin.app.activity.adapter.FimmgNewsAdapter;
import com.veldelin.app.bean.Loader;
import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.manager.FimmgNewsManager;
import com.veldelin.app.utils.FimmgUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.ServerStandIn;

/** Le regole su cui poggiano i lavori: paginazione, date, MD5, entita', cache e sessione. */
public class RulesTest extends AppTestBase {

	/**
	 * Entry 0 is built for the edge cases: a 100-character description and an empty, unparseable
	 * date; every other entry has a short text and 2013-05-07.
	 */
	private static List<NewsBean> notizie(int quante) {
		List<NewsBean> lista = new ArrayList<NewsBean>();
		for (int i = 0; i < quante; i++) {
			NewsBean n = new NewsBean();
			n.setTitle("Titolo " + i);
			n.setDescription(i == 0 ? "x".repeat(100) : "breve");
			n.setPubDate(i == 0 ? "" : "2013-05-07");
			lista.add(n);
		}
		return lista;
	}

	private static String campo(BaseAdapter adapter, int posizione, int id) {
		// A null parent is passed, so the row is built without any ListView.
		TextView t = (TextView) adapter.getView(posizione, null, null).findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	private static boolean ultimaELoader(BaseAdapter adapter) {
		// Looks only at the last item, where the Loader row sits while more entries remain.
		return adapter.getItem(adapter.getCount() - 1) instanceof Loader;
	}

	@Test
	public void paginazioneNotizieConLaRigaLoader() {
		FimmgNewsAdapter adapter = new FimmgNewsAdapter();
		adapter.startAdapter(notizie(25));
		// With 25 entries and a step of ten: 10 entries plus the Loader give 11, then 20 plus the
		// Loader give 21, then all 25 with no Loader left.
		assertEquals(11, adapter.getCount());
		assertTrue(ultimaELoader(adapter));
		adapter.addLimit();
		assertEquals(21, adapter.getCount());
		assertTrue(ultimaELoader(adapter));
		adapter.addLimit();
		assertEquals(25, adapter.getCount());
		assertFalse(ultimaELoader(adapter));

		adapter.startAdapter(notizie(10));
		// Exactly 10 entries fit in one page, so no Loader row is added.
		assertEquals(10, adapter.getCount());
		assertFalse(ultimaELoader(adapter));
	}

	@Test
	public void righeConDescrizioneTagliataEDataDiOggiSeIllegibile() {
		FimmgNewsAdapter adapter = new FimmgNewsAdapter();
		adapter.startAdapter(notizie(2));
		// A 100-character description is cut to its first 80 characters followed by "...".
		assertEquals("x".repeat(80) + "...", campo(adapter, 0, R.id.txtNewsDesc));
		assertEquals(new SimpleDateFormat("EEEE dd MMMM yyyy").format(new Date()), campo(adapter, 0, R.id.txtNewsDate));
		assertEquals("Tuesday 07 May 2013", campo(adapter, 1, R.id.txtNewsDate));
	}

	@Test
	public void paginazione5x5ENumeriSoloSullePrimeCinque() {
		Fimmg5x5Adapter adapter = new Fimmg5x5Adapter(true);
		adapter.startAdapter(notizie(12));
		// With a step of five: 12 entries show as 5 plus the Loader (6), then 10 plus the Loader
		// (11), then all 12.
		assertEquals(6, adapter.getCount());
		assertTrue(ultimaELoader(adapter));
		adapter.addLimit();
		assertEquals(11, adapter.getCount());
		adapter.addLimit();
		assertEquals(12, adapter.getCount());
		assertFalse(ultimaELoader(adapter));
		// Only the first five rows carry a counter: row 4 shows 5, and row 5 has none but still
		// shows its title.
		assertEquals("5", campo(adapter, 4, R.id.txtCounter));
		assertNull(campo(adapter, 5, R.id.txtCounter));
		assertEquals("Titolo 5", campo(adapter, 5, R.id.txtNewsHead));
	}

	@Test
	public void md5SempreDiTrentaduecifre() {
		// The expected hash begins with zeros, so leading zero digits must be kept to reach 32
		// characters.
		assertEquals("0000000018e6137ac2caab16074784a6", FimmgUtils.getMD5("jk8ssl"));
	}

	@Test
	public void entitaAccentateEPercentuale() {
		// Accented letters become named entities. %, # and the straight apostrophe become percent
		// escapes, while curly quotes become a plain ' and ".
		assertEquals("perch&eacute; &egrave; cos&igrave; &agrave; &ograve; &ugrave;",
				FimmgUtils.decodeEntities("perché è così à ò ù"));
		assertEquals("100%25 %23uno l%27altro l'ultimo \"citato\"", FimmgUtils.decodeEntities("100% #uno l'altro l’ultimo “citato”"));
	}

	@Test
	public void forceScavalcaLaCache() throws Exception {
		login();
		FimmgNewsManager newsMan = FimmgEngine.getNewsManager();
		int prima = newsMan.loadNews("mondo", false).size();
		ServerStandIn.avvia().leggiRiga("notizia\tmondo\t2099-02-02\tRedazione\tDal mondo, ultima ora\t-\t-\t-");

		// Without force, the second call returns the cached list even though the server gained an
		// entry.
		assertEquals(prima, newsMan.loadNews("mondo", false).size());
		// With force, the list is fetched again and the new entry, having the latest date, comes
		// first.
		List<NewsBean> nuova = newsMan.loadNews("mondo", true);
		assertEquals(prima + 1, nuova.size());
		assertEquals("Dal mondo, ultima ora", nuova.get(0).getTitle());
	}

	@Test
	public void sessioneOPasswordSconosciuteNonRicevonoNulla() {
		login();
		LoginDataBean buono = (LoginDataBean) FimmgEngine.getCacheService().getFile("CACHE_LOGIN_FILE");
		// One bean has a made-up session id; the other has the real session with a wrong password.
		LoginDataBean[] cattivi = { new LoginDataBean(UTENTE, PASSWORD, "sessione-inventata"),
				new LoginDataBean(UTENTE, "sbagliata", buono.getSessionId()) };
		for (LoginDataBean cattivo : cattivi) {
			// Each round starts from a freshly started engine before the bad login is written.
			FimmgEngine.startApplication(RuntimeEnvironment.getApplication());
			FimmgEngine.getCacheService().saveFile("CACHE_LOGIN_FILE", cattivo);
			// A refused request must give an empty list rather than null, and leave no news
			// banner.
			assertTrue(FimmgEngine.getNewsManager().loadNews("news", false).isEmpty());
			FimmgEngine.getBannerManager().loadSponsor();
			assertNull(FimmgEngine.getBannerManager().getBanner("news"));
		}
	}
}
