/*
 * Robolectric tests of call blocking. call sends ACTION_NEW_OUTGOING_CALL as an ordered broadcast,
 * the way the phone does, with the number as the starting result data; a final receiver records
 * the result data, and null means the call was cancelled. setting turns on the black list
 * ("New"/"send") or the white list ("White"/"send1"), and list adds a number to a blacklistdb
 * table. popup waits past the receiver's delay and returns the activity it started, if any.
 */
package com.bralatra.callertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
	final Application app = RuntimeEnvironment.getApplication();
	String resultData;

	/** Dials as the phone does: an ordered broadcast whose data is the number. */
	String call(String number) {
		// A marker value that tells a final receiver that never ran apart from one that received
		// cleared data.
		resultData = "unset";
		// The arguments after the intent are: no permission, the final receiver, the default
		// handler, RESULT_OK as the initial code, the number as the initial data, and no extras.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						resultData = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		// The broadcast is only delivered once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return resultData;
	}

	/** The popup that the receiver opens three seconds after the call, or null. */
	Intent popup() throws InterruptedException {
		// 3.5 seconds is longer than the three-second popup delay.
		Thread.sleep(3500);
		return shadowOf(app).getNextStartedActivity();
	}

	void setting(String file, String key) {
		app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
	}

	void list(String table, String number) {
		SQLiteDatabase db = app.openOrCreateDatabase("blacklistdb", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists " + table + "(_id  double,date varchar(20))");
		// The number is passed as a bound argument, so a leading "+" needs no quoting.
		db.execSQL("insert into " + table + " values (1, ?)", new Object[] { number });
		db.close();
	}

	@Test
	public void listedNumberIsCancelledWithoutPopup() throws Exception {
		setting("New", "send");
		list("blockednumber", "+919876543210");
		// The stored "+919876543210" and the dialled "09876543210" count as the same number, so
		// the call is cancelled and no popup follows.
		assertNull(call("09876543210"));
		assertNull(popup());
	}

	@Test
	public void unlistedNumberGoesThroughThenPopupBlocksIt() throws Exception {
		setting("New", "send");
		list("blockednumber", "+919876543210");
		// An unlisted number keeps its data unchanged. The popup then offers to block it, and
		// after blocking the same call is cancelled.
		assertEquals("9123456780", call("9123456780"));
		Intent shown = popup();
		assertEquals(CallCancelledScreen.class, shadowOf(shown).getIntentClass());
		CallCancelledScreen screen = Robolectric.buildActivity(CallCancelledScreen.class, shown).setup().get();
		assertEquals("9123456780", ((TextView) screen.findViewById(R.id.numberTxt)).getText().toString());

		screen.findViewById(R.id.blockbt).performClick();
		assertEquals("Number added in Blacklist", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertNull(call("9123456780"));
	}

	@Test
	public void whitelistLetsOnlyItsNumbersThrough() {
		setting("White", "send1");
		list("whitenumber", "9876543210");
		// With the white list on, unlisted numbers are cancelled, even one too short to compare,
		// while "+919876543210" matches the stored "9876543210" and passes through unchanged.
		assertNull(call("5551234567"));
		assertNull(call("12"));
		assertEquals("+919876543210", call("+919876543210"));
	}

	@Test
	public void popupSavesAContact() {
		// Registers TestProvider as the contacts provider so the screen's inserts are recorded.
		Robolectric.setupContentProvider(TestProvider.class, ContactsContract.AUTHORITY);
		CallCancelledScreen screen = Robolectric.buildActivity(CallCancelledScreen.class,
				new Intent(app, CallCancelledScreen.class).putExtra("number", "9123456780")).setup().get();
		((EditText) screen.findViewById(R.id.editTxt)).setText("Ravi");
		screen.findViewById(R.id.addtoContactbtn).performClick();
		// Three inserts are expected, with the display name in the second and the phone number in
		// the third.
		assertEquals(3, TestProvider.inserted.size());
		assertEquals("Ravi", TestProvider.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		assertEquals("9123456780", TestProvider.inserted.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void popupRefusesAShortNumber() {
		CallCancelledScreen screen = Robolectric.buildActivity(CallCancelledScreen.class,
				new Intent(app, CallCancelledScreen.class).putExtra("number", "12345")).setup().get();
		// "12345" is refused, and the screen stays open.
		screen.findViewById(R.id.blockbt).performClick();
		assertEquals("Not a valid number", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
