package com.veldalia.urducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Starts the activity that the manifest names as the launcher. */
	static HomeActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	@Test
	public void startShowsDateButtonsAndLoadsInterstitial() {
		HomeActivity home = launch();
		String today = "Today : " + DateFormat.format("MMMM d, yyyy ", new Date().getTime());
		assertEquals(today, ((TextView) home.findViewById(R.id.date)).getText().toString());
		assertEquals("Calendar", ((Button) home.findViewById(R.id.button1)).getText().toString());
		assertEquals("Important Dates", ((Button) home.findViewById(R.id.impdates)).getText().toString());
		assertEquals("Rate", ((Button) home.findViewById(R.id.button2)).getText().toString());
		assertEquals("More Apps", ((Button) home.findViewById(R.id.button3)).getText().toString());
		assertNotNull(ReflectionHelpers.getField(home, "interstitialAd"));
	}
}
