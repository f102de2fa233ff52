/*
 * Robolectric tests of the call-log picker, driven through BlackList. Setup installs TestProvider
 * as the call log with three calls: a named incoming call, then an unnamed outgoing call, then an
 * unnamed missed call, newest first. It then chooses the call-log entry on BlackList and builds
 * Listactivity from the intent BlackList started, so the extras are the real ones. handBack
 * returns the picker's result code and intent to BlackList, completing the round trip.
 */
package com.bralatra.callertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListactivityTest {
	BlackList blackList;
	Intent pick;
	Listactivity picker;
	ListView list;

	@Before
	public void openThePickerFromTheBlackList() {
		// Must be registered before BlackList and the picker are built, so that the picker's query
		// reaches TestProvider.
		Robolectric.setupContentProvider(TestProvider.class, CallLog.AUTHORITY);
		// The first array holds the column names. Each timestamp is 100 seconds older than the one
		// before it, so the DESC sort keeps this order.
		TestProvider.put(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION },
				new Object[] { "Asha", "9876543210", CallLog.Calls.INCOMING_TYPE, 1700000300000L, 65 },
				new Object[] { null, "01122334455", CallLog.Calls.OUTGOING_TYPE, 1700000200000L, 12 },
				new Object[] { null, "5550001111", CallLog.Calls.MISSED_TYPE, 1700000100000L, 0 });
		blackList = Robolectric.buildActivity(BlackList.class).setup().get();
		BlackListTest.choose(blackList, 1);
		pick = shadowOf(blackList).getNextStartedActivity();
		assertEquals(Listactivity.class, shadowOf(pick).getIntentClass());
		assertEquals("pro", pick.getStringExtra("from"));
		picker = Robolectric.buildActivity(Listactivity.class, pick).setup().get();
		list = (ListView) picker.findViewById(R.id.calllist);
	}

	void handBack() {
		// Delivers whatever the picker set through setResult to BlackList's onActivityResult.
		shadowOf(blackList).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickedRowFillsTheEntryDialog() {
		// Position 1 is the outgoing call, whose number should appear in BlackList's entry dialog.
		list.performItemClick(null, 1, 1);
		handBack();
		assertEquals("01122334455", BlackListTest.shown(blackList));
	}

	@Test
	public void backReturnsWithNoDialog() {
		// Back returns " ", and BlackList must not open the entry dialog for it.
		picker.onBackPressed();
		handBack();
		assertFalse(blackList.dialog1.isShowing());
	}

	@Test
	public void searchFiltersByNumberAndByName() {
		EditText search = (EditText) picker.findViewById(R.id.searchtext);
		// "0112" matches only by number. "ASHA" matching "Asha" shows the name match ignores case,
		// and clearing the text restores all three rows.
		search.setText("0112");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("01122334455", ((Bean) list.getAdapter().getItem(0)).phnum);
		search.setText("ASHA");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Asha", ((Bean) list.getAdapter().getItem(0)).name);
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void eachCallTypeShowsItsOwnIconAndTheTimeIn24Hours() {
		// In row order the test expects incoming→dailcall, outgoing→receivecall and
		// missed→missedcall.
		int[] icons = { R.drawable.dailcall, R.drawable.receivecall, R.drawable.missedcall };
		// A named call shows its name; the two unnamed calls show their numbers, not "Unknown".
		String[] shown = { "Asha", "01122334455", "5550001111" };
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
			assertEquals(shown[i], ((TextView) row.findViewById(R.id.phnumtext)).getText().toString());
		}
		// The newest call's millisecond timestamp rendered as day/month/year_hour:minute:second.
		// An hour of 22 shows a 24-hour clock.
		assertEquals("14/11/23_22:18:20", ((TextView) adapter.getView(0, null, list).findViewById(R.id.timetext)).getText().toString());
	}
}
