/*
 * Drives the login form. A right pair saves the session and opens the news, a wrong pair or an
 * empty field shows err_nologin and saves nothing, and a rejected saved login still lets the form
 * move on. The saved login is read back from the file named CACHE_LOGIN_FILE.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.veldelin.app.activity.FimmgLoginActivity;
import com.veldelin.app.activity.FimmgViewActivity;
import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.engine.FimmgEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: il login dal modulo. */
public class LoginTest extends AppTestBase {

	private FimmgLoginActivity accedi(String utente, String password) {
		FimmgLoginActivity login = avvia(FimmgLoginActivity.class, intent(FimmgLoginActivity.class));
		((EditText) login.findViewById(R.id.editUser)).setText(utente);
		((EditText) login.findViewById(R.id.editPass)).setText(password);
		login.findViewById(R.id.btAccedi).performClick();
		return login;
	}

	private static LoginDataBean salvato() {
		return (LoginDataBean) FimmgEngine.getCacheService().getFile("CACHE_LOGIN_FILE");
	}

	@Test
	public void coppiaGiustaSalvaLaSessioneEApreLeNotizie() throws Exception {
		// Spaces around the username must be trimmed, since the saved username must equal UTENTE
		// without them.
		FimmgLoginActivity login = accedi(" " + UTENTE + " ", PASSWORD);

		assertEquals(FimmgViewActivity.class.getName(), prossima().getComponent().getClassName());
		assertTrue(login.isFinishing());
		LoginDataBean dati = salvato();
		assertEquals(UTENTE, dati.getUsername());
		assertEquals(PASSWORD, dati.getPassword());
		assertNotNull(dati.getSessionId());
		// A successful form login must also have loaded the sponsor banner for the news list.
		assertNotNull(FimmgEngine.getBannerManager().getBanner("news"));

		// riavvio dell'app: il login resta
		FimmgEngine.startApplication(RuntimeEnvironment.getApplication());
		assertEquals(dati.getSessionId(), salvato().getSessionId());
	}

	@Test
	public void loginSalvatoRifiutatoLasciaCorreggereIlModulo() throws Exception {
		// A saved login with a wrong password is already in the file before the form is used.
		FimmgEngine.getCacheService().saveFile("CACHE_LOGIN_FILE", new LoginDataBean(UTENTE, "vecchia", "s"));
		FimmgLoginActivity login = accedi(UTENTE, PASSWORD);

		// Even so, the toast reports err_nologin, a single FimmgViewActivity is started and
		// nothing after it, and the form closes.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(FimmgViewActivity.class.getName(), prossima().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(login.isFinishing());
	}

	@Test
	public void coppiaSbagliataOCampoVuotoNonSalvaNulla() {
		String errore = RuntimeEnvironment.getApplication().getString(R.string.err_nologin);
		// Neither a wrong password nor an empty username may leave a login file behind; the toast
		// is reset first, so each round checks its own message.
		for (String[] coppia : new String[][] { { UTENTE, "sbagliata" }, { "", PASSWORD } }) {
			ShadowToast.reset();
			accedi(coppia[0], coppia[1]);
			assertEquals(errore, ShadowToast.getTextOfLatestToast());
			assertNull(salvato());
		}
	}
}
