/*
 * Shows a full-screen calendar page in a WebView. The page is either a month image decrypted from
 * assets or an important-dates image loaded straight from assets, with a banner and an
 * interstitial ad around it. onCreate picks the mode from the "data" intent extra and the starting
 * month from the device clock, then wires the two arrow buttons. In month mode each tap moves the
 * shared monthIndex, may show an interstitial, and calls loadMonthImage. That method decrypts the
 * image, writes a JPEG to a private directory and loads an HTML page pointing at it, and the
 * WebViewClient deletes that file once the page finishes loading.
 */
package com.veldalia.urducalendar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import crypto.ImageDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class FullImage extends Activity {
	private ImageView imageView;
	private ImageButton leftButton, rightButton;
	private WebView webView;
	
	private InterstitialAd interstitialAd;
	private AdView adView;
	private FrameLayout adContainer;
	/**
	 * Starts at 1 and becomes 0 once an interstitial has been shown. While it is 1, every arrow
	 * tap in month mode tries to show an ad.
	 */
	private int adPending=1;
	
	/**
	 * Set once in onCreate from the intent extra; it switches both arrow buttons between the two
	 * image sources.
	 */
	private boolean isDatesMode=false;
	private int screenWidth, screenHeight;
	private String label = "Baji";
	public native String stringFromJNI();

	static {
		System.loadLibrary("native-lib");
	}

	/**
	 * Indexed by monthIndex together with imageFileNames: index 0 is december_2023 and 1 through
	 * 12 are january through december. Both arrays must keep 13 entries in the same order.
	 */
	String[] encryptedFileNames = new String[] { "december_2023.jpg.enc", "january.jpg.enc", "february.jpg.enc", "march.jpg.enc", "april.jpg.enc", "may.jpg.enc", "june.jpg.enc",
			"july.jpg.enc", "august.jpg.enc", "september.jpg.enc", "october.jpg.enc", "november.jpg.enc", "december.jpg.enc" };
	String[] imageFileNames = new String[] { "december_2023.jpg", "january.jpg", "february.jpg", "march.jpg", "april.jpg", "may.jpg", "june.jpg", "july.jpg", "august.jpg", "september.jpg",
			"october.jpg", "november.jpg", "december.jpg" };
	/**
	 * Static, so it outlives this activity instance. onCreate resets it from the clock, the arrows
	 * move it, and the page-finished callback reads it to pick the cached file to delete. The
	 * valid range is 0 to 12.
	 */
	static int monthIndex;

	String[] years = new String[] { "2023", "2024" };
	String[] importantDateFileNames = new String[] { "importantdates2023.jpg", "importantdates2024.jpg" };
	/**
	 * Static, so the tap count carries across activity instances, and both arrow buttons add to
	 * it.
	 */
	private static int adClickCount=0;

	public static int getBaseIndex() {
		return 0;
	}

	/**
	 * Removes the JPEG that saveImageToCache wrote into the same private directory. The boolean
	 * result of delete is ignored, so a missing file is skipped silently.
	 */
	private void deleteCachedImage(String fileName) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File cachedImage = new File(dir, fileName);
		cachedImage.delete();
	}

	/**
	 * Decrypts the asset for monthIndex, writes it as a JPEG under the app-private "imageDir", and
	 * points the WebView at that file. If any step throws, imageUrl stays null and the page
	 * is still loaded with src="null".
	 */
	private void loadMonthImage() {
		String imageUrl = null;
		try {

			ImageDecryptor decrypter = ImageDecryptor.getInstance();

			// the native string carries the decryption parameters: the part after the first 16 characters and the first 16 characters
			String str = stringFromJNI();
			decrypter.init(str.substring(16), str.substring(0, 16));
			// The encrypted asset and its cached output share one index, e.g. monthIndex 1 reads
			// january.jpg.enc and writes january.jpg.
			InputStream inputStream = getAssets().open(encryptedFileNames[monthIndex]);
			Bitmap bitmap = decrypter.decryptBitmap(inputStream);

			imageUrl = "file://" + saveImageToCache(bitmap, imageFileNames[monthIndex]) + "/" + imageFileNames[monthIndex];

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		} catch (InvalidAlgorithmParameterException e1) {
			e1.printStackTrace();
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String text = "<html><head>"
				+ "<style>img{display: inline;height: auto;max-width: 100%;}</style>" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=-5, maximum-scale=3\"></head>"
				+ "<body><center><img src=\"" + imageUrl + "\" /></center></body></html>";

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setPadding(0, 0, 0, 0);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setAllowFileAccess(true);

		// When this load finishes, onPageFinished deletes the cached file for the current
		// monthIndex.
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", "");

	}

	/**
	 * Loads an important-dates image straight from assets, with no decryption or caching. The year
	 * is compared with ==, which matches the literals passed in this class: "2022" picks index 0
	 * and "2023" picks index 1. Any other value leaves text empty, and a blank page loads.
	 */
	private void loadImportantDatesImage(String year) {
		String text = "";
		if (year == "2022") {
			text = "<html><head>"
					+ "<style>img{display: inline;height: auto;max-width: 100%;}</style>" +
					"<meta name=\"viewport\" content=\"width=device-width, initial-scale=-5, maximum-scale=3\"></head>"
					+ "<body><center><img src=\"file:///android_asset/" + importantDateFileNames[0] + "\"/></center></body></html>";
		}

		else if (year == "2023") {
			text = "<html><head>"
					+ "<style>img{display: inline;height: auto;max-width: 100%;}</style>" +
					"<meta name=\"viewport\" content=\"width=device-width, initial-scale=-5, maximum-scale=3\"></head>"
					+ "<body><center><img src=\"file:///android_asset/" + importantDateFileNames[1] + "\"/></center></body></html>";
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setPadding(0, 0, 0, 0);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setAllowFileAccess(true);

		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", "");
	}

	/**
	 * Builds an anchored adaptive banner size for the current orientation from the screen width in
	 * dp. For example, 1080 px at density 2.625 gives 411 dp after truncation.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * The size must be set on the AdView before loadAd. The AdView is created and added to
	 * adContainer in onCreate before this runs.
	 */
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = getAdSize();

		// Set the adSize for the AdView.
		adView.setAdSize(adSize);

		// Start loading the ad.
		adView.loadAd(adRequest);
	}

	/**
	 * Loading is asynchronous, so interstitialAd stays null until onAdLoaded runs. A failed load
	 * leaves it null, and showInterstitialAd then skips showing.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d("BB", loadAdError.toString());
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The callback parameter shadows the field, so the outer instance is named
						// explicitly.
						FullImage.this.interstitialAd = interstitialAd;
						Log.i("BB", "onAdLoaded");

					}
				});

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into imageDir, replacing any file of the same name.
	 * Errors are only printed, and the directory path is returned either way.
	 */
	private String saveImageToCache(Bitmap bitmap, String fileName) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File path = new File(dir, fileName);
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether compress succeeded or threw.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dir.getAbsolutePath();
	}

	public void showInterstitialAd() {

		// An interstitial is shown only if the load callback has stored one. After a failed load
		// this is a no-op, and adPending stays 1. A shown ad is spent, so the next one is loaded.
		if (interstitialAd != null) {
			adPending=0;
			interstitialAd.show(this);
			interstitialAd = null;
			loadInterstitialAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_full_image);

		imageView = findViewById(R.id.imageView1);
		rightButton = findViewById(R.id.rightButton);
		leftButton = findViewById(R.id.leftButton);

		webView = findViewById(R.id.myWebView);
		// The listener is empty, so the ad loads below are issued right away without waiting for
		// initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = findViewById(R.id.adView_container);
	    adView = new AdView(this);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adContainer.addView(adView);
	    loadBannerAd();
		loadInterstitialAd();

		// Calendar.MONTH is zero-based. In March 2024 it is 2, so monthIndex becomes 3 and
		// march.jpg.enc is shown.
		int monthOfTheDay = Calendar.getInstance().get(Calendar.MONTH);
		int yearOfTheDay = Calendar.getInstance().get(Calendar.YEAR);

		Log.d("cy", yearOfTheDay + "");
		Log.d("cm", monthOfTheDay + "");
		// index 0 is December 2023, the following months start at index 1
		if (yearOfTheDay == 2023 && monthOfTheDay == 11) {
			monthIndex = 0;
		} else
			monthIndex = monthOfTheDay + 1;

		// Any index outside 0 to 12 falls back to 12, the last entry.
		if ((monthIndex > 12) || (monthIndex < 0)) {
			monthIndex = 12;
		}
		TextView dateText = findViewById(R.id.date);
		dateText.setText("Today : " + DateFormat.format("MMMM d, yyyy ", new Date().getTime()));
		// API 26 and later offer auto-size on TextView itself, and older versions go through the
		// compat helper. Both scale the date text from 12 to 24 dp in 1 dp steps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dateText.setAutoSizeTextTypeUniformWithConfiguration(
					12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		} else {
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
					dateText, 12, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// The extra must be present, because equalsIgnoreCase on a null reference throws.
		// HomeActivity sends "cal" or "dates".
		String data = getIntent().getStringExtra("data");
		if (data.equalsIgnoreCase("dates")) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			isDatesMode = true;
			loadImportantDatesImage("2022");
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			isDatesMode = false;
			loadMonthImage();
		}

		// In month mode the left arrow steps forward one month, e.g. from 3 to 4. In dates mode it
		// shows the "2023" page.
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDatesMode) {
					loadImportantDatesImage("2023");
				}

				else {
					monthIndex++;
					adClickCount ++;
					// The ad check runs before the clamp. While adPending is 1 every tap tries to
					// show an ad; after that, an ad is tried only when the shared count reaches 4.
					// The count resets even when no ad is ready.
					if(adClickCount==4||adPending ==1) {
						adClickCount =0;
						showInterstitialAd();
					}
					// At index 12 a further tap still counts toward the ad and reloads the same
					// month.
					if (monthIndex > 12) {
						monthIndex = 12;
					}
					loadMonthImage();

				}
			}
		});

		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDatesMode) {
					loadImportantDatesImage("2022");
				} else {
					// Steps back one month; the clamp below stops it at index 0, december_2023.
					monthIndex--;
					adClickCount ++;
					if(adClickCount==4||adPending ==1) {
						adClickCount =0;
						showInterstitialAd();
					}
					if (monthIndex < 0) {
						monthIndex = 0;
					}
					loadMonthImage();

				}

			}
		});

		Log.d("DEBUG:", getBaseIndex() + "");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Runs after every page load, including dates pages, and uses monthIndex as it
				// stands at that moment. The decrypted JPEG therefore stays on disk only until its
				// page has loaded.
				deleteCachedImage(imageFileNames[monthIndex]);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_image, menu);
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

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before the superclass teardown runs.
		adView.destroy();
		super.onDestroy();
	}

}
