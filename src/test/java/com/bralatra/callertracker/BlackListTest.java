/*
 * Robolectric tests of the BlackList screen. Before each test one number is seeded into the
 * blockednumber table, so every freshly started screen shows exactly one row. The helpers drive
 * the real UI: choose opens the add button's "Select One" list, enter submits a number through the
 * manual-entry dialog, shown reads that dialog, and row reads a list row. Calling start() a second
 * time builds a new screen from storage, which shows whether a change was saved rather than only
 * displayed.
 */
package com.bralatra.callertracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

	@Before
	public void oneBlockedNumber() {
		// The table uses the app's schema, where the number lives in the column named date; "if
		// not exists" lets this run whether or not the app has already created it.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("blacklistdb", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");
		db.execSQL("insert into blockednumber values (7, '9876543210')");
		db.close();
	}

	static BlackList start() {
		// setup() takes the activity through create, start and resume, so its list and listeners
		// are in place.
		return Robolectric.buildActivity(BlackList.class).setup().get();
	}

	/** Taps the add button and picks an entry of the "Select One" list. */
	static void choose(BlackList screen, int item) {
		screen.findViewById(R.id.button1).performClick();
		// Item 0 is manual entry, item 1 the call-log picker (used by ListactivityTest) and item 2
		// the contact picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String shown(BlackList screen) {
		// Returns null when the dialog is hidden, so a test can tell "no dialog" from an empty
		// field.
		return screen.dialog1.isShowing() ? ((EditText) screen.dialog1.findViewById(R.id.editTextindialog)).getText().toString() : null;
	}

	static String row(BlackList screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Passing a null convertView makes the adapter inflate a new row; each row is a single
		// TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	static void enter(BlackList screen, String number) {
		choose(screen, 0);
		((EditText) screen.dialog1.findViewById(R.id.editTextindialog)).setText(number);
		screen.dialog1.findViewById(R.id.okaybutinspinner).performClick();
	}

	@Test
	public void manualEntryAddsAValidNumberAndRefusesOthers() {
		BlackList screen = start();
		assertEquals("9876543210", row(screen, 0));

		// An empty number and a nine-digit number are both refused with their own toasts, and the
		// count check shows neither was added.
		enter(screen, "");
		assertEquals("Number cannot be Empty", ShadowToast.getTextOfLatestToast());
		enter(screen, "123456789");
		assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());

		// A +91 number is accepted: the dialog closes, the number lands after the seeded row, and
		// a new screen still shows it, so it was saved.
		enter(screen, "+919123456780");
		assertFalse(screen.dialog1.isShowing());
		assertEquals("+919123456780", row(screen, 1));
		assertEquals("+919123456780", row(start(), 1));
	}

	@Test
	public void longPressThenDeleteRemovesTheRow() {
		BlackList screen = start();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Calls the long-press listener directly. Its negative button is the delete action.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs any work posted to the main thread, so the count reflects the delete.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, ((ListView) start().findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void switchStateSurvivesARestart() {
		((Switch) start().findViewById(R.id.cuscheck)).setChecked(true);
		// The switch stores "send" in the "New" preferences, the same flag OutgoingCallTest sets
		// to turn blocking on.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("New", Context.MODE_PRIVATE).getBoolean("send", false));
		assertTrue(((Switch) start().findViewById(R.id.cuscheck)).isChecked());
	}

	@Test
	public void contactPickFillsTheEntryDialogWithoutSpacesOrDashes() {
		// The contact's number contains a space and a dash, which the dialog must drop.
		Uri contact = TestProvider.contact("98 765-43210");

		BlackList screen = start();
		choose(screen, 2);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, BlackList.RESULT_OK, new Intent().setData(contact));
		assertEquals("9876543210", shown(screen));
	}

	@Test
	public void numberExtraOpensTheEntryDialogFilled() {
		BlackList screen = Robolectric.buildActivity(BlackList.class,
				new Intent(RuntimeEnvironment.getApplication(), BlackList.class).putExtra("number", "9123456780")).setup().get();
		assertEquals("9123456780", shown(screen));
	}

	@Test
	public void shareOffersTheAppTextAndHomeCloses() throws Exception {
		BlackList screen = start();
		// Idling lets the toolbar menu inflate before the share item is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_share) != null);
		// The support library's ActivityChooserModel is private, so reflection fetches the model
		// for "share_history.xml" and reads back the intent the share menu will send.
		Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = model.getDeclaredMethod("get", Context.class, String.class);
		get.setAccessible(true);
		Method getIntent = model.getDeclaredMethod("getIntent");
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(get.invoke(null, screen, "share_history.xml"));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.bralatra.callertracker"));

		assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savedArrayComesBack() {
		BlackList screen = start();
		// A name that was never saved loads as an empty array, not null.
		assertTrue(screen.saveArray(new String[] { "a", "b" }, "x", screen));
		assertArrayEquals(new String[] { "a", "b" }, screen.loadArray("x", screen));
		assertEquals(0, screen.loadArray("never", screen).length);
	}
}
