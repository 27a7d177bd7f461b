/*
 * Serves as the start screen, showing today's date, two buttons that open FullImage in calendar or
 * important-dates mode, and Play Store links for rating and more apps. An interstitial is loaded
 * in onCreate and shown after FullImage is started. Rating state lives in this activity's private
 * preferences: a successful rate launch stores "ratedalready". Once that key is set, the back key
 * finishes the activity directly instead of showing the exit dialog with its exit, more-apps and
 * rate buttons.
 */
package com.veldalia.urducalendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class HomeActivity extends Activity implements View.OnClickListener {
	private Button calendarButton, importantDatesButton, rateButton, moreAppsButton;
	/**
	 * Created in onCreate and reused on each back press; its content view is set again every time.
	 */
	private Dialog exitDialog;
	private static String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
	public static String number = "HIUBKJVXGDX";
	private String label = "Baji";
	private InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {
		// These ids must all exist in R.layout.close_window, because findViewById would return
		// null and setOnClickListener would throw.
		int[] buttonIds = { R.id.exit, R.id.moreApps, R.id.rateApp };
		// getPreferences returns a file private to this activity, the same one startMoreAppsIntent
		// and startRateIntent write to.
		SharedPreferences preference = getPreferences(MODE_PRIVATE);
		String ratedAlready = preference.getString("ratedalready", null);
		if (ratedAlready == null) {
			// setContentView inflates fresh views each time, so the button listeners below are
			// attached again on every back press.
			exitDialog.setContentView(R.layout.close_window);
			exitDialog.show();
			for (int i = 0; i < buttonIds.length; i++) {
				Button button = exitDialog.findViewById(buttonIds[i]);
				button.setOnClickListener(this);
			}
			Window window = exitDialog.getWindow();
			// Stretches the dialog to full width while the height follows its content.
			window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			exitDialog.show();
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		// Handles only the exit dialog's buttons; the screen's own buttons use anonymous
		// listeners.
		int id = v.getId();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			if (id == R.id.exit) {
				exitDialog.dismiss();
				finish();
			} else if (id == R.id.moreApps) {
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example+apps"));
				if (startMoreAppsIntent(intent)) {
					return;
				}
				Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again", Toast.LENGTH_SHORT).show();
			} else if (id == R.id.rateApp) {
				// The market: scheme is tried first and the web page second. A toast appears only
				// if neither can be opened.
				intent.setData(Uri.parse("market://details?id=com.veldalia.urducalendar"));
				if (startRateIntent(intent)) {
					return;
				}

				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.veldalia.urducalendar"));
				if (startRateIntent(intent)) {
					return;
				}
				Toast.makeText(getBaseContext(), "Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			exitDialog.dismiss();
			finish();
		}
	}

	/**
	 * Returns false only when no activity handles the intent. On success it stores "moreApps" with
	 * a synchronous commit.
	 */
	private boolean startMoreAppsIntent(Intent intent) {
		try {
			startActivity(intent);
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("moreApps", "yes");
			editor.commit();
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Stores "ratedalready" on success, which makes later back presses skip the exit dialog.
	 */
	private boolean startRateIntent(Intent intent) {
		try {
			startActivity(intent);
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("ratedalready", "yes");
			editor.commit();
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// The no-title feature has to be requested before setContentView, and before the dialog
		// gets content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_home);
		calendarButton = findViewById(R.id.button1);
		rateButton = findViewById(R.id.button2);
		moreAppsButton = findViewById(R.id.button3);
		importantDatesButton = findViewById(R.id.impdates);
		TextView dateText = findViewById(R.id.date);
		dateText.setText("Today : " + DateFormat.format("MMMM d, yyyy ", new Date().getTime()));
		Log.d("number:", number);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dateText.setAutoSizeTextTypeUniformWithConfiguration(
					12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		} else {
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
					dateText, 12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		}

		loadInterstitialAd();
		calendarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalendar();

			}

		});

		importantDatesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openImportantDates();

			}

		});

		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.veldalia.urducalendar"));
				// The first attempt is pinned to the Play Store package. Clearing the package for
				// the web URL lets any handler take the fallback.
				intent.setPackage("com.android.vending");
				if (startRateIntent(intent)) {
					return;
				}
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.veldalia.urducalendar"));
				intent.setPackage(null);

				if (startRateIntent(intent)) {
					return;
				}
				Toast.makeText(getBaseContext(), "Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();

			}

		});

		moreAppsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example+apps"));
				if (startMoreAppsIntent(intent)) {
					return;
				} else {
					Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again", Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	private void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error
						Log.d("BB", loadAdError.toString());
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						Log.i("BB", "onAdLoaded");
					}
				});
	}

	/**
	 * The interstitial is shown after FullImage is started. A shown ad is spent, so the next one
	 * is loaded for later taps.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(this);
			interstitialAd = null;
			loadInterstitialAd();
		}
	}

	public void openCalendar() {
		Intent i = new Intent(getApplicationContext(), FullImage.class);
		// FullImage reads "data" and treats any value other than "dates" as month mode, including
		// "cal".
		i.putExtra("data", "cal");
		startActivity(i);
		showInterstitialAd();


	}

	public void openImportantDates() {
		Intent i = new Intent(getApplicationContext(), FullImage.class);
		i.putExtra("data", "dates");
		startActivity(i);
		showInterstitialAd();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
