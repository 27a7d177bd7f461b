/*
 * Checks the page that shows a month or the important-dates image in a WebView. The tests cover
 * which image it loads, how the arrows move through the months and clamp at both ends, when the
 * interstitial count resets, and that the month file is deleted once the page finishes. Each test
 * opens the page from a freshly launched home screen and reads the image path back from the HTML
 * last loaded into the WebView.
 */
package com.veldalia.urducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class FullImageTest {
	private FullImage page;

	/** Taps a home screen button and starts the FullImage that it asks for. */
	static FullImage open(HomeActivity home, int buttonId) {
		home.findViewById(buttonId).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		// Fails unless the button explicitly asked for FullImage. getNextStartedActivity pops that
		// intent.
		assertEquals(FullImage.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(FullImage.class, started).setup().get();
	}

	private String shown() {
		WebView webView = page.findViewById(R.id.myWebView);
		String data = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		// 10 is the length of <img src=", so the value starts here and ends at the next quote.
		// Only the first img tag is read.
		String src = data.substring(data.indexOf("<img src=\"") + 10);
		return src.substring(0, src.indexOf('"'));
	}

	private String monthFile(String name) {
		return "file://" + new File(page.getDir("imageDir", Context.MODE_PRIVATE), name).getPath();
	}

	private void tap(int id, int times) {
		for (int i = 0; i < times; i++) {
			page.findViewById(id).performClick();
		}
	}

	@Test
	public void calendarShowsCurrentMonthUntilPageFinishes() {
		page = open(HomeActivityTest.launch(), R.id.button1);
		String shown = shown();
		// Calendar.MONTH is 0 for January, so the +1 maps January to index 1. Index 0 is the
		// previous December, as the arrow test shows.
		assertEquals(monthFile(page.imageFileNames[Calendar.getInstance().get(Calendar.MONTH) + 1]), shown);
		File file = new File(shown.substring("file://".length()));
		// While the page is loading, the file must exist on disk and decode as an image.
		assertNotNull(BitmapFactory.decodeFile(file.getPath()));
		assertTrue(((ViewGroup) page.findViewById(R.id.adView_container)).getChildAt(0) instanceof AdView);

		WebView webView = page.findViewById(R.id.myWebView);
		// Finishing the load must delete the month file.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
		assertFalse(file.exists());
	}

	@Test
	public void arrowsStepMonthsAndStopAtBothEnds() {
		page = open(HomeActivityTest.launch(), R.id.button1);
		// The right arrow lowers monthIndex. Fourteen taps exceed the at most 12 steps needed from
		// any month, so the extra taps check that it stays at 0.
		tap(R.id.rightButton, 14);
		assertEquals(0, FullImage.monthIndex);
		assertEquals(monthFile("december_2023.jpg"), shown());
		// From 0, one left tap gives index 1, January. Eleven more taps reach 12, and the twelfth
		// checks the clamp at December.
		tap(R.id.leftButton, 1);
		assertEquals(monthFile("january.jpg"), shown());
		tap(R.id.leftButton, 12);
		assertEquals(12, FullImage.monthIndex);
		assertEquals(monthFile("december.jpg"), shown());
	}

	@Test
	public void interstitialOnFirstTapThenEveryFourth() {
		page = open(HomeActivityTest.launch(), R.id.button1);
		// adClickCount is static, so it is zeroed here to keep the count independent of earlier
		// pages.
		ReflectionHelpers.setStaticField(FullImage.class, "adClickCount", 0);
		tap(R.id.rightButton, 1);
		// The first tap from a count of 0 leaves adPending and the count at 0. Three more taps
		// raise the count to 3, and the fourth returns it to 0.
		assertEquals(0, (int) ReflectionHelpers.getField(page, "adPending"));
		assertEquals(0, (int) ReflectionHelpers.getStaticField(FullImage.class, "adClickCount"));
		tap(R.id.leftButton, 3);
		assertEquals(3, (int) ReflectionHelpers.getStaticField(FullImage.class, "adClickCount"));
		tap(R.id.leftButton, 1);
		assertEquals(0, (int) ReflectionHelpers.getStaticField(FullImage.class, "adClickCount"));
	}

	@Test
	public void datesSwitchBetweenTheTwoPages() {
		page = open(HomeActivityTest.launch(), R.id.impdates);
		// Saved to check that the arrows on the dates page leave the month position unchanged.
		int monthIndex = FullImage.monthIndex;
		assertEquals("file:///android_asset/importantdates2023.jpg", shown());
		// On this page, left shows the 2024 dates and right returns to 2023.
		tap(R.id.leftButton, 1);
		assertEquals("file:///android_asset/importantdates2024.jpg", shown());
		tap(R.id.rightButton, 1);
		assertEquals("file:///android_asset/importantdates2023.jpg", shown());
		assertEquals(monthIndex, FullImage.monthIndex);
	}
}
