/*
 * Checks the 5x5 and sentenze lists after login(). Both show five entries plus a Loader row, only
 * the 5x5 rows are numbered, a tap opens the detail screen, and pulling down reloads fresh data.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.veldelin.app.activity.Fimmg5x5Activity;
import com.veldelin.app.activity.FimmgNewsDetailsActivity;
import com.veldelin.app.activity.FimmgSentenzeActivity;
import com.veldelin.app.bean.Loader;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8, 9 e 10: le liste 5x5 e sentenze, cinque alla volta. */
public class ListsTest extends AppTestBase {

	@Before
	public void accedi() {
		login();
	}

	/**
	 * A fresh row is built from the adapter rather than read off the screen; null means that row
	 * layout has no txtCounter view.
	 */
	private static String contatore(ListView lista, int posizione) {
		TextView contatore = (TextView) lista.getAdapter().getView(posizione, null, lista).findViewById(R.id.txtCounter);
		return contatore == null ? null : contatore.getText().toString();
	}

	@Test
	public void cinqueXCinqueNumerati() throws Exception {
		ListView lista = lista(avvia(Fimmg5x5Activity.class, intent(Fimmg5x5Activity.class)));

		// Five entries plus the trailing Loader row give a count of 6.
		assertEquals(6, lista.getCount());
		assertTrue(lista.getItemAtPosition(5) instanceof Loader);
		assertEquals("1", contatore(lista, 0));
		assertEquals("5", contatore(lista, 4));
		// Tapping a 5x5 entry must start FimmgNewsDetailsActivity.
		assertEquals(FimmgNewsDetailsActivity.class.getName(), apri(lista, 0).getComponent().getClassName());
	}

	@Test
	public void sentenzeSenzaNumeri() throws Exception {
		ListView lista = lista(avvia(FimmgSentenzeActivity.class, intent(FimmgSentenzeActivity.class)));

		assertEquals(6, lista.getCount());
		assertTrue(lista.getItemAtPosition(5) instanceof Loader);
		assertNull(contatore(lista, 0));
		// A sentenza row passes its own title to the detail screen.
		assertEquals(voce(lista, 0).getTitle(), apri(lista, 0).getStringExtra("newsTitle"));
	}

	@Test
	public void tirareGiuRicaricaLe5x5ELeSentenze() throws Exception {
		// Both lists go through the same cache-then-pull check from AppTestBase, one after the
		// other.
		tiraERicarica("5x5", Fimmg5x5Activity.class, intent(Fimmg5x5Activity.class));
		tiraERicarica("sentenze", FimmgSentenzeActivity.class, intent(FimmgSentenzeActivity.class));
	}
}
