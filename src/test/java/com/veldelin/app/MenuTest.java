/*
 * Tests the options menu shared by the screens, plus the analytics hooks. The menu is filled into
 * a PopupMenu's Menu through onCreateOptionsMenu, an item is fired through onMenuItemSelected, and
 * the started Intent is checked. Most checks run from a detail screen after login(). Logout must
 * clear the saved login and return to the main screen. Starting and stopping an activity must log
 * activityStart and activityStop under the EasyTracker tag.
 */
package com.veldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.analytics.tracking.android.EasyTracker;
import com.veldelin.app.activity.Fimmg5x5Activity;
import com.veldelin.app.activity.FimmgAltroActivity;
import com.veldelin.app.activity.FimmgCreditsActivity;
import com.veldelin.app.activity.FimmgMainActivity;
import com.veldelin.app.activity.FimmgSentenzeActivity;
import com.veldelin.app.activity.FimmgViewActivity;
import com.veldelin.app.engine.FimmgEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 e 15: il menu delle opzioni e l'analisi di ogni schermata. */
public class MenuTest extends AppTestBase {

	private static Menu menu(Activity activity) {
		// The PopupMenu is used only for its empty Menu, which the activity then fills.
		Menu menu = new PopupMenu(activity, null).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		return menu;
	}

	private static Intent scegli(Activity activity, int voce) throws InterruptedException {
		// Each call fills a new menu, so no item is reused between selections.
		activity.onMenuItemSelected(0, menu(activity).findItem(voce));
		return prossima();
	}

	@Test
	public void ogniVoceApreLaSuaSchermata() throws Exception {
		login();
		// Each row pairs a menu item with the activity it must start and the expected tipo extra,
		// null where that screen takes none; Home and Notizie both lead to the news list.
		Object[][] voci = { { R.id.menuHome, FimmgViewActivity.class, "news" },
				{ R.id.menuNotizie, FimmgViewActivity.class, "news" },
				{ R.id.menuItalia, FimmgViewActivity.class, "italia" },
				{ R.id.menuProvince, FimmgViewActivity.class, "province" },
				{ R.id.menuMondo, FimmgViewActivity.class, "mondo" },
				{ R.id.menu5x5, Fimmg5x5Activity.class, null },
				{ R.id.menuSentenza, FimmgSentenzeActivity.class, null },
				{ R.id.menuLink, FimmgAltroActivity.class, "veldelin" },
				{ R.id.menuInformativa, FimmgAltroActivity.class, "informativa" },
				{ R.id.menuContatti, FimmgAltroActivity.class, "contatti" },
				{ R.id.menuCredits, FimmgCreditsActivity.class, null } };
		// Driving the menu from a detail screen shows that screens other than the lists carry the
		// same menu.
		Activity dettagli = DetailsPagesTest.dettagli("2013-05-07");
		for (Object[] v : voci) {
			Intent intent = scegli(dettagli, (Integer) v[0]);
			assertEquals(((Class<?>) v[1]).getName(), intent.getComponent().getClassName());
			assertEquals(v[2], intent.getStringExtra("tipo"));
		}
		// The menuYoutube item opens an ACTION_VIEW link instead of an app screen.
		Intent youtube = scegli(dettagli, R.id.menuYoutube);
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals(Uri.parse("http://www.youtube.com/user/VeldeLin"), youtube.getData());

		// Once Intents with no matching activity fail, that item must show err_noapp instead of
		// crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dettagli.onMenuItemSelected(0, menu(dettagli).findItem(R.id.menuYoutube));
		assertEquals(dettagli.getString(R.string.err_noapp), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutCancellaIlLogin() throws Exception {
		login();
		Activity dettagli = DetailsPagesTest.dettagli("2013-05-07");

		assertEquals(FimmgMainActivity.class.getName(), scegli(dettagli, R.id.menuLogout).getComponent().getClassName());
		// Logout finishes the current screen and deletes the login file; after an engine restart
		// the file is still absent, so the removal reached storage.
		assertTrue(dettagli.isFinishing());
		assertEquals(null, FimmgEngine.getCacheService().getFile("CACHE_LOGIN_FILE"));
		FimmgEngine.startApplication(RuntimeEnvironment.getApplication());
		assertEquals(null, FimmgEngine.getCacheService().getFile("CACHE_LOGIN_FILE"));
	}

	@Test
	public void leAltreSchermateHannoIlMenu() {
		login();
		// Each screen is fully set up; the list screens and a text page must all offer logout.
		Activity[] schermate = { avvia(FimmgViewActivity.class, intent(FimmgViewActivity.class)),
				avvia(Fimmg5x5Activity.class, intent(Fimmg5x5Activity.class)),
				avvia(FimmgSentenzeActivity.class, intent(FimmgSentenzeActivity.class)),
				avvia(FimmgAltroActivity.class, intent(FimmgAltroActivity.class).putExtra("tipo", "contatti")) };
		for (Activity a : schermate)
			assertNotNull(menu(a).findItem(R.id.menuLogout));
	}

	@Test
	public void inizioEFineDiOgniSchermataArrivanoAllAnalisi() {
		// setup() takes the activity through create, start and resume, and stop() then fires the
		// stop hook.
		ActivityController<FimmgMainActivity> main = Robolectric.buildActivity(FimmgMainActivity.class).setup();
		main.stop();

		String nome = FimmgMainActivity.class.getName();
		// Matching the whole message, class name included, ties each log line to this activity.
		assertTrue(ShadowLog.getLogsForTag(EasyTracker.TAG).stream().anyMatch(l -> l.msg.equals("activityStart " + nome)));
		assertTrue(ShadowLog.getLogsForTag(EasyTracker.TAG).stream().anyMatch(l -> l.msg.equals("activityStop " + nome)));
	}
}
