/*
 * Tests the three buttons on the start screen. Iscriviti must open a chooser around an ACTION_SEND
 * email filled from string resources, and show err_noapp when no app can send it. Accedi goes to
 * the login form without a saved login, and straight to the news once login() has saved one. Info
 * opens FimmgAltroActivity with tipo infomobile, whose page loads without any login.
 */
package com.veldelin.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.veldelin.app.activity.FimmgAltroActivity;
import com.veldelin.app.activity.FimmgLoginActivity;
import com.veldelin.app.activity.FimmgMainActivity;
import com.veldelin.app.activity.FimmgViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3 e 4: iscrizione, accesso e info dalla schermata iniziale. */
public class MainScreenTest extends AppTestBase {

	private FimmgMainActivity avviaMain() {
		return avvia(FimmgMainActivity.class, intent(FimmgMainActivity.class));
	}

	@Test
	public void iscrivitiApreLaSceltaDellaEmail() throws Exception {
		FimmgMainActivity main = avviaMain();
		main.findViewById(R.id.btIscriviti).performClick();

		Intent chooser = prossima();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the email Intent in its EXTRA_INTENT extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { main.getString(R.string.email_iscrizione) },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(main.getString(R.string.subject_iscrizione), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(main.getString(R.string.testo_iscrizione), email.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, the chooser can no longer be resolved, and the failure must
		// be caught and reported by toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.btIscriviti).performClick();
		assertEquals(main.getString(R.string.err_noapp), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accediApreIlLoginSenzaDatiELeNotizieConIDati() throws Exception {
		FimmgMainActivity main = avviaMain();
		main.findViewById(R.id.BtAccedi).performClick();
		assertEquals(FimmgLoginActivity.class.getName(), prossima().getComponent().getClassName());

		// The same button changes target only because a login file now exists.
		login();
		main.findViewById(R.id.BtAccedi).performClick();
		assertEquals(FimmgViewActivity.class.getName(), prossima().getComponent().getClassName());
	}

	@Test
	public void infoApreLaPaginaInfomobileSenzaLogin() throws Exception {
		avviaMain().findViewById(R.id.btInfo).performClick();
		Intent info = prossima();
		assertEquals(FimmgAltroActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("infomobile", info.getStringExtra("tipo"));

		FimmgAltroActivity altro = avvia(FimmgAltroActivity.class, info);
		String pagina = shadowOf((WebView) altro.findViewById(R.id.wvAltro)).getLastLoadData().data;
		// The é in the page text must arrive as &eacute;.
		assertTrue(pagina, pagina.contains("iscritti<br /><br /><p>Perch&eacute; iscriversi"));
	}
}
