/*
 * Starts the app from its launcher activity and prints the visible text after the start and after
 * each tap named in the comma-separated "taps" property. A tap goes to the showing dialog if there
 * is one, and otherwise to the current activity's window. Any explicit activity a tap starts
 * becomes the current activity for the taps that follow.
 */
package com.veldalia.urducalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does, in Robolectric, and prints what its screen shows. The
 * system property "taps" names views to tap in turn (ids, or "back"), e.g. button1,leftButton.
 * Run: mvn -q test -Dtest=AppLauncher [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = start(intent);
		print("start", activity);
		// With no property set, the default "" splits into one empty entry, which the check below
		// skips, so no taps run.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			// Read before the tap, so a dialog opened by this tap first receives the next tap.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (tap.equals("back")) {
				activity.onBackPressed();
			} else if (dialog != null && dialog.isShowing()) {
				click(dialog.getWindow().getDecorView(), tap);
			} else {
				click(activity.getWindow().getDecorView(), tap);
			}
			// Pops the intent this tap started, if any. An implicit intent has no component and
			// cannot be built here, so it is only printed and the current activity stays.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				activity = start(started);
			} else if (started != null) {
				System.out.println("started: " + started);
			}
			print(tap, activity);
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component whose class is an Activity, since asSubclass throws
		// otherwise.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views exist before
		// printing.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void click(View root, String idName) {
		// The name must be an id resource of the app that is present in this view tree.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		root.findViewById(id).performClick();
	}

	private static void print(String step, Activity activity) {
		System.out.println("== after " + step + ": " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
		}
		// This is the latest toast of the whole run, so once a toast has shown it is printed again
		// after each later step.
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			System.out.println("  page: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
