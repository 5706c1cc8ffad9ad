package com.veldelin.app;

import static com.veldelin.app.NewsListTest.apri;
import static com.veldelin.app.NewsListTest.lista;
import static com.veldelin.app.NewsListTest.tira;
import static com.veldelin.app.NewsListTest.voce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelin.app.activity.Fimmg5x5Activity;
import com.veldelin.app.activity.FimmgNewsDetailsActivity;
import com.veldelin.app.activity.FimmgSentenzeActivity;
import com.veldelin.app.bean.Loader;

import org.junit.Before;
import org.junit.Test;

import standin.ServerStandIn;

/** Jobs 8, 9 e 10: le liste 5x5 e sentenze, cinque alla volta. */
public class ListsTest extends AppTestBase {

	@Before
	public void accedi() {
		login();
	}

	private static String contatore(ListView lista, int posizione) {
		TextView contatore = (TextView) lista.getAdapter().getView(posizione, null, lista).findViewById(R.id.txtCounter);
		return contatore == null ? null : contatore.getText().toString();
	}

	@Test
	public void cinqueXCinqueNumerati() throws Exception {
		ListView lista = lista(avvia(Fimmg5x5Activity.class, intent(Fimmg5x5Activity.class)));

		assertEquals(6, lista.getCount());
		assertTrue(lista.getItemAtPosition(5) instanceof Loader);
		assertEquals("1", contatore(lista, 0));
		assertEquals("5", contatore(lista, 4));
		assertEquals(FimmgNewsDetailsActivity.class.getName(), apri(lista, 0).getComponent().getClassName());
	}

	@Test
	public void sentenzeSenzaNumeri() throws Exception {
		ListView lista = lista(avvia(FimmgSentenzeActivity.class, intent(FimmgSentenzeActivity.class)));

		assertEquals(6, lista.getCount());
		assertTrue(lista.getItemAtPosition(5) instanceof Loader);
		assertNull(contatore(lista, 0));
		assertEquals(voce(lista, 0).getTitle(), apri(lista, 0).getStringExtra("newsTitle"));
	}

	@Test
	public void tirareGiuRicaricaLe5x5ELeSentenze() throws Exception {
		String[][] schermate = { { "5x5", Fimmg5x5Activity.class.getName() },
				{ "sentenze", FimmgSentenzeActivity.class.getName() } };
		for (String[] s : schermate) {
			@SuppressWarnings("unchecked")
			Class<? extends android.app.Activity> classe = (Class<? extends android.app.Activity>) Class.forName(s[1]);
			ListView lista = lista(avvia(classe, intent(classe)));
			String titolo = "Nuova voce " + s[0];
			ServerStandIn.avvia().leggiRiga("notizia\t" + s[0] + "\t2099-01-01\tRedazione\t" + titolo + "\t-\t-\t-");
			assertEquals(voce(lista, 0).getTitle(), voce(lista(avvia(classe, intent(classe))), 0).getTitle());

			tira(lista);
			aspetta(() -> titolo.equals(voce(lista, 0).getTitle()));
		}
	}
}
