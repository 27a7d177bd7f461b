/*
 * Checks the launcher activity: its labels and date line, the rate and more-apps buttons, the
 * back-key exit dialog and the options menu. Activity checking is on, so a VIEW intent that
 * nothing resolves throws ActivityNotFoundException. handle() registers a resolver for one uri so
 * that the matching intent can start. Each click reports the uri and any package the activity
 * started, and the activity's private preferences show whether a rating or a developer-page visit
 * was recorded.
 */
package com.veldalia.urducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The store app link, its web page and the developer page, which the activity is expected to
	 * start.
	 */
	static final String MARKET = "market://details?id=com.veldalia.urducalendar";
	static final String WEB = "https://play.google.com/store/apps/details?id=com.veldalia.urducalendar";
	static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=example+apps";
	private HomeActivity home;

	/** Starts the activity that the manifest names as the launcher. */
	static HomeActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Every test here and in FullImageTest depends on HomeActivity being the manifest's
		// launcher.
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** Lets some app handle a VIEW of the uri, restricted to the package when one is given. */
	private static void handle(String uri, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// Any package and class name will do, since only the match on the intent matters.
		info.activityInfo.packageName = "handler";
		info.activityInfo.name = "Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private String pref(String key) {
		return home.getPreferences(Context.MODE_PRIVATE).getString(key, null);
	}

	private String click(Dialog dialog, int id) {
		if (dialog == null) {
			home.findViewById(id).performClick();
		} else {
			dialog.findViewById(id).performClick();
		}
		Intent started = shadowOf(home).getNextStartedActivity();
		// Pops the intent, so each call sees only what this click started. For example, a market
		// uri with the store package comes back as the uri, a space, then the package.
		return started == null ? null : started.getDataString() + (started.getPackage() == null ? "" : " " + started.getPackage());
	}

	@Before
	public void start() {
		home = launch();
		// Makes starting an unresolved intent throw, which drives the fall-back and toast paths
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void startShowsDateButtonsAndLoadsInterstitial() {
		// The date pattern ends with a space, so the expected text keeps it.
		String today = "Today : " + DateFormat.format("MMMM d, yyyy ", new Date().getTime());
		assertEquals(today, ((TextView) home.findViewById(R.id.date)).getText().toString());
		assertEquals("Calendar", ((Button) home.findViewById(R.id.button1)).getText().toString());
		assertEquals("Important Dates", ((Button) home.findViewById(R.id.impdates)).getText().toString());
		assertEquals("Rate", ((Button) home.findViewById(R.id.button2)).getText().toString());
		assertEquals("More Apps", ((Button) home.findViewById(R.id.button3)).getText().toString());
		// The interstitial must already be loaded by the end of setup.
		assertNotNull(ReflectionHelpers.getField(home, "interstitialAd"));
	}

	@Test
	public void rateTriesPlayStoreThenWebThenToasts() {
		// With nothing registered, no activity starts, a toast shows and no rating is recorded.
		assertNull(click(null, R.id.button2));
		assertEquals("Could not open Android market, please install the app from playstore.", ShadowToast.getTextOfLatestToast());
		assertNull(pref("ratedalready"));

		// Only the web page resolves, so the market attempt fails and the web page opens and marks
		// the app as rated.
		handle(WEB, null);
		assertEquals(WEB, click(null, R.id.button2));
		assertEquals("yes", pref("ratedalready"));

		// Once the store app resolves the market uri, that uri is started with the store package
		// set.
		handle(MARKET, "com.android.vending");
		assertEquals(MARKET + " com.android.vending", click(null, R.id.button2));
	}

	@Test
	public void moreAppsOpensDeveloperPageOrToasts() {
		// Without a handler, the developer page does not open, a toast shows and moreApps stays
		// unset.
		assertNull(click(null, R.id.button3));
		assertEquals("Currently More apps not available.Visit again", ShadowToast.getTextOfLatestToast());
		assertNull(pref("moreApps"));

		handle(DEVELOPER, null);
		assertEquals(DEVELOPER, click(null, R.id.button3));
		assertEquals("yes", pref("moreApps"));
	}

	@Test
	public void backShowsExitDialogUntilRated() {
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", ((Button) dialog.findViewById(R.id.exit)).getText().toString());

		handle(DEVELOPER, null);
		// The dialog's buttons start intents through the home activity, so click reads them from
		// there.
		assertEquals(DEVELOPER, click(dialog, R.id.moreApps));
		// Only the developer page resolves here, so rating starts nothing and records nothing.
		assertNull(click(dialog, R.id.rateApp));
		assertNull(pref("ratedalready"));
		handle(MARKET, null);
		// Unlike the home Rate button, the dialog starts the market uri with no package set.
		assertEquals(MARKET, click(dialog, R.id.rateApp));
		assertEquals("yes", pref("ratedalready"));

		// Exit must close the dialog and finish the activity.
		click(dialog, R.id.exit);
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backFinishesOnceRated() {
		// commit writes at once, so the flag is set before back is pressed.
		home.getPreferences(Context.MODE_PRIVATE).edit().putString("ratedalready", "yes").commit();
		home.onBackPressed();
		// Once the app is rated, back finishes the activity without showing a dialog.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(home.isFinishing());
	}

	@Test
	public void bothMenusHaveSettings() {
		// RoboMenu lets the menu callbacks run directly, without a real action bar.
		Menu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

		// The same home opens the page, so the menu is checked on a running FullImage as well.
		FullImage page = FullImageTest.open(home, R.id.button1);
		menu = new RoboMenu(page);
		assertTrue(page.onCreateOptionsMenu(menu));
		assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
