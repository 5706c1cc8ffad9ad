package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.bean.NewsBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.utils.FimmgUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/** Avvia lo stand-in dei server (stubs/) e offre l'attesa dei lavori in background. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String UTENTE = "mario.rossi";
	protected static final String PASSWORD = "medico2013";

	@BeforeClass
	public static void avviaServer() throws Exception {
		ServerStandIn.avvia();
	}

	protected static void login() {
		if (!FimmgEngine.getAuthManager().loginAjax(UTENTE, PASSWORD))
			throw new AssertionError("login refused");
	}

	/** Fa girare il looper principale finche' la condizione vale, al massimo 10 secondi. */
	protected static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	protected static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	protected static Intent intent(Class<?> classe) {
		return new Intent(RuntimeEnvironment.getApplication(), classe);
	}

	/** L'attivita' aperta dopo, aspettandola se la apre un thread. */
	protected static Intent prossima() throws InterruptedException {
		aspetta(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** L'URL con cui FimmgNewsManager chiede e mette in cache una lista. */
	protected static String urlLista(String tipo) {
		LoginDataBean login = (LoginDataBean) FimmgEngine.getCacheService().getFile("CACHE_LOGIN_FILE");
		return "http://www.veldelin.org/mobile.aspx?cmd=" + tipo + "&user=" + FimmgUtils.getMD5(login.getUsername())
				+ "&pass=" + FimmgUtils.getMD5(login.getPassword()) + "&sid=" + login.getSessionId() + "&cnt=30";
	}

	protected static ListView lista(Activity activity) throws InterruptedException {
		ListView lista = (ListView) activity.findViewById(R.id.lvNews);
		aspetta(() -> lista.getAdapter() != null);
		return lista;
	}

	protected static NewsBean voce(ListView lista, int posizione) {
		return (NewsBean) lista.getItemAtPosition(posizione);
	}

	protected static Intent apri(ListView lista, int posizione) throws InterruptedException {
		lista.performItemClick(null, posizione, posizione);
		return prossima();
	}

	/** Tira giu' la lista dalla cima e la rilascia. */
	protected static void tira(ListView lista) {
		lista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/**
	 * Job 10: una voce aggiunta ai dati dello stand-in non si vede riaprendo la schermata (cache),
	 * si vede dopo aver tirato giu' la lista.
	 */
	protected static <T extends Activity> void tiraERicarica(String tipo, Class<T> classe, Intent intent) throws Exception {
		ListView lista = lista(avvia(classe, intent));
		String titolo = "Nuova voce " + tipo;
		ServerStandIn.avvia().leggiRiga("notizia\t" + tipo + "\t2099-01-01\tRedazione\t" + titolo + "\t-\t-\t-");
		assertEquals(voce(lista, 0).getTitle(), voce(lista(avvia(classe, new Intent(intent))), 0).getTitle());

		tira(lista);
		aspetta(() -> titolo.equals(voce(lista, 0).getTitle()));
	}
}
