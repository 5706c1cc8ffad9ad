/*
 * A base class for the app's activities. Each instance takes the shared cache, internet and
 * manager services from FimmgEngine, and subclasses use them as fields. Login state comes from a
 * login object kept in the cache. The class reports activity start and stop to EasyTracker and
 * routes each options-menu item to a screen. It also supplies one spinner progress dialog,
 * PROGRESS_DIALOG, which subclasses show and remove around their background loads.
 */
package com.veldelin.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Display;
import android.view.MenuItem;
import android.widget.Toast;

import com.veldelin.app.R;
import com.veldelin.app.bean.LoginDataBean;
import com.veldelin.app.engine.FimmgEngine;
import com.veldelin.app.manager.FimmgAuthManager;
import com.veldelin.app.manager.FimmgBannerManager;
import com.veldelin.app.manager.FimmgNewsManager;
import com.veldelin.app.manager.FimmgPagesManager;
import com.veldelin.app.service.FimmgCacheService;
import com.veldelin.app.service.FimmgInternetService;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity {

	/**
	 * These fields are filled when the activity object is constructed, before onCreate runs.
	 */
	protected FimmgCacheService cacheMan = FimmgEngine.getCacheService();
	protected FimmgInternetService netMan = FimmgEngine.getInternetService();
	protected FimmgAuthManager authMan = FimmgEngine.getAuthManager();
	protected FimmgNewsManager newsMan = FimmgEngine.getNewsManager();
	protected FimmgBannerManager bannerMan = FimmgEngine.getBannerManager();
	protected FimmgPagesManager pagesMan = FimmgEngine.getPagesManager();
	
	protected LoginDataBean getLoginDataBean() {
		// A null result means no login; checkLogin relies on this, and logout stores null under
		// the same key.
		LoginDataBean loginData = (LoginDataBean) cacheMan.getFile("CACHE_LOGIN_FILE");
		return loginData;
	}
	
	protected boolean checkLogin() {
		LoginDataBean loginData = getLoginDataBean();
		return loginData != null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Notizie, Italia, Province and Mondo finish the current activity before opening the list,
		// so switching category replaces the screen. Home does not finish, so it stacks a new one.
		// The method returns true for every id, including unknown ones.
		switch (item.getItemId()) {
		case R.id.menuHome: {
			Intent intent = new Intent(getApplicationContext(), FimmgViewActivity.class);
			intent.putExtra("tipo", "news");
			startActivity(intent);
			break;
		}
		case R.id.menuNotizie: {
			finish();
			Intent intent = new Intent(getApplicationContext(), FimmgViewActivity.class);
			intent.putExtra("tipo", "news");
			startActivity(intent);
			break;
		}
		case R.id.menuItalia: {
			finish();
			Intent intent = new Intent(getApplicationContext(), FimmgViewActivity.class);
			intent.putExtra("tipo", "italia");
			startActivity(intent);
			break;
		}
		case R.id.menuProvince: {
			finish();
			Intent intent = new Intent(getApplicationContext(), FimmgViewActivity.class);
			intent.putExtra("tipo", "province");
			startActivity(intent);
			break;
		}
		case R.id.menuMondo: {
			finish();
			Intent intent = new Intent(getApplicationContext(), FimmgViewActivity.class);
			intent.putExtra("tipo", "mondo");
			startActivity(intent);
			break;
		}
		case R.id.menu5x5: {
			Intent intent = new Intent(getApplicationContext(), Fimmg5x5Activity.class);
			startActivity(intent);
			break;
		}
		case R.id.menuSentenza: {
			Intent intent = new Intent(getApplicationContext(), FimmgSentenzeActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.menuLink: {
			Intent intent = new Intent(getApplicationContext(), FimmgAltroActivity.class);
			intent.putExtra("tipo", "veldelin");
			startActivity(intent);
			break;
		}
		case R.id.menuInformativa: {
			Intent intent = new Intent(getApplicationContext(), FimmgAltroActivity.class);
			intent.putExtra("tipo", "informativa");
			startActivity(intent);
			break;
		}
		case R.id.menuContatti: {
			Intent intent = new Intent(getApplicationContext(), FimmgAltroActivity.class);
			intent.putExtra("tipo", "contatti");
			startActivity(intent);
			break;
		}
		case R.id.menuCredits: {
			Intent intent = new Intent(getApplicationContext(), FimmgCreditsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.menuYoutube: {
			// If no app can handle the URL, startActivity throws; the catch turns that into a
			// toast.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.youtube.com/user/VeldeLin"));
			try {
				startActivity(intent);
			} catch (Exception ex) {
				Toast.makeText(this, getString(R.string.err_noapp), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.menuLogout: {
			// Clears the cached login before opening FimmgMainActivity. As the last case, it needs
			// no break.
			finish();
			logout();
		    Intent intent = new Intent(getApplicationContext(), FimmgMainActivity.class);
		    startActivity(intent);
		}
		}
		return true;
	}

	protected void logout() {
		cacheMan.saveFile("CACHE_LOGIN_FILE", null);
	}
	
	/**
	 * Returns the screen width over webViewWidth as a truncated percentage, e.g. 720 and 480 give
	 * 150. A webViewWidth of 0 gives Infinity, which intValue turns into Integer.MAX_VALUE.
	 */
	protected int getScale(int webViewWidth){
	     Display display = FimmgEngine.getAndroidWindowManager().getDefaultDisplay();
	     int width = display.getWidth();
	     Double val = (double)width/(double)webViewWidth;    
	     val = val * 100d;
	     return val.intValue();
	}
	
	/**
	 * The dialog id that subclasses pass to showDialog and removeDialog.
	 */
	static final int PROGRESS_DIALOG = 0;
	protected ProgressDialog progressDialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			return progressDialog;
		default:
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case PROGRESS_DIALOG:
			// progressDialog is set by onCreateDialog, which the framework calls before the first
			// onPrepareDialog for this id.
			progressDialog.setProgress(0);
			break;
		default:
		}
	}
	
	protected boolean checkConnection() {
		return netMan.checkConnection();
	}
	
	/**
	 * Returns null if the package lookup fails.
	 */
	protected String getVersion() {
		PackageInfo info;
		String versionName = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
