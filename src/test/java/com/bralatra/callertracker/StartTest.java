/*
 * Robolectric tests of the first-run gate and the main screen. MyActivityTop finishes and starts
 * PrivacyActivity until "privacycheck" is true in the preferences named after the package;
 * PrivacyActivity's get-start button sets that flag and opens the main screen. nextStarted reports
 * which activity a screen launched, or null if none.
 */
package com.bralatra.callertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Class<?> nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Returns null rather than failing when the screen started nothing.
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void firstStartShowsPrivacyThenGetStartedOpensMainScreenForGood() {
		Activity launcher = Robolectric.buildActivity(MyActivityTop.class).setup().get();
		assertTrue(launcher.isFinishing());
		assertEquals(PrivacyActivity.class, nextStarted(launcher));

		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		privacy.findViewById(R.id.getstart).performClick();
		assertTrue(privacy.getSharedPreferences(privacy.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("privacycheck", false));
		assertEquals(MyActivityTop.class, nextStarted(privacy));
		assertTrue(privacy.isFinishing());

		// A second launch after the flag is set stays open and starts nothing.
		Activity main = Robolectric.buildActivity(MyActivityTop.class).setup().get();
		assertFalse(main.isFinishing());
		assertEquals(null, nextStarted(main));
	}

	@Test
	public void privacyLinkOpensThePolicyPage() {
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		privacy.findViewById(R.id.linktext).performClick();
		assertEquals(WebviewData.class, nextStarted(privacy));

		WebviewData page = Robolectric.buildActivity(WebviewData.class).setup().get();
		// WebviewData's content view is a bare WebView, so it is the first child of the content
		// frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void mainScreenButtonsOpenBlackListAndNumberLocator() {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the flag directly skips the privacy screen, so the main screen's buttons can be
		// tested.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean("privacycheck", true).commit();
		Activity main = Robolectric.buildActivity(MyActivityTop.class).setup().get();
		main.findViewById(R.id.blacklistbt).performClick();
		assertEquals(BlackList.class, nextStarted(main));
		main.findViewById(R.id.locatorbt).performClick();
		assertEquals(OtherCountry.class, nextStarted(main));
	}
}
