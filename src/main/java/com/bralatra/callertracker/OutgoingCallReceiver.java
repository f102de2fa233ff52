/*
 * Reads two switches and two number lists each time a call goes out. "send1" in the "White"
 * preferences turns on whitelist mode, which is checked first; "send" in "New" turns on blacklist
 * mode only when whitelist mode is off. Both lists are read fresh from tables in the blacklistdb
 * database on every broadcast, whether or not either mode is on. Cancelling works through the
 * ordered broadcast's result data, and the delayed screen also depends on "outgngbool".
 */
package com.bralatra.callertracker;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * On each outgoing call, may cancel it by the whitelist or blacklist, then after three seconds
 * opens CallCancelledScreen for the number unless the call was cancelled.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {
	private ITelephony telephonyService;
	List<String> list, list1;
	AlertDialog alertDialog = null;
	ImageView operatorLogo;
	LinearLayout searchLayout;
	TextView textview;
	Cursor mycursor;
	SQLiteDatabase db;
	Bitmap finalbmp;
	Handler h;
	public static final String MyPREFERENCES = "MyPrefs";
	Context context;
	Context ctxt;
	public static List<String> blockedNumbers;
	public static List<String> whiteNumbers;
	public static List<String> blockedIds;
	public static List<String> custom2;
	public static List<String> whiteIds;
	SharedPreferences sharedpreferences;
	SharedPreferences sharedpreferences1;
	SharedPreferences sp;
	public static List<String> numbers2;
	boolean showPopup = true;
	public void cutCall(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> c = Class.forName(telephony.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephony);
			telephonyService.endCall();
		} catch (final Exception e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Creates the table if missing, so a first run returns an empty list. Column 0 of each row
	 * goes to whiteIds and column 1 to the returned whiteNumbers, which is what gets matched.
	 */
	private List<String> reloadWhitelist() {
		whiteNumbers = new ArrayList<String>();
		whiteIds = new ArrayList<String>();
		// The db and mycursor fields are shared by both reload methods, so the two must not
		// overlap; onReceive calls them one after the other.
		db = context.openOrCreateDatabase("blacklistdb", Context.MODE_WORLD_READABLE, null);
		db.execSQL("create table if not exists whitenumber(_id  double,date varchar(20))");
		whiteNumbers.clear();
		whiteIds.clear();

		mycursor = db.rawQuery("select * from whitenumber", null);

		mycursor.moveToFirst();

		// moveToFirst gives no row on an empty table, so the count is checked before the do-while
		// reads the first row.
		if (mycursor.getCount() > 0) {

			do {

				Log.v("%%%%%%%%%%%%%% whitelist", mycursor.getString(1));
				whiteIds.add(mycursor.getString(0));
				whiteNumbers.add(mycursor.getString(1));
			}

			while (mycursor.moveToNext());

		}

		mycursor.close();
		db.close();
		return whiteNumbers;
	}
	
	/**
	 * Same steps as reloadWhitelist, but for the blockednumber table, filling blockedIds and
	 * blockedNumbers and returning the latter.
	 */
	private List<String> reloadBlacklist() {
		blockedNumbers = new ArrayList<String>();
		blockedIds = new ArrayList<String>();
		db = context.openOrCreateDatabase("blacklistdb", Context.MODE_WORLD_READABLE, null);
		db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");
		blockedNumbers.clear();
		blockedIds.clear();

		mycursor = db.rawQuery("select * from blockednumber", null);

		mycursor.moveToFirst();

		if (mycursor.getCount() > 0) {

			do {

				Log.v("%%%%%%%%%%%%%% blacklist", mycursor.getString(1));
				blockedIds.add(mycursor.getString(0));
				blockedNumbers.add(mycursor.getString(1));
			}

			while (mycursor.moveToNext());

		}

		mycursor.close();
		db.close();
		return blockedNumbers;
	}
	static MyCallReceiver.CustomPhoneStateListener customPhoneListener;
	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String phoneNumber = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		Log.d(OutgoingCallReceiver.class.getSimpleName(),
				intent.toString() + ", call to: " + phoneNumber);
		// Reset at the start of each broadcast; only a cancellation below clears it.
		showPopup=true;
		this.context = context;


		sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		sharedpreferences1 = context.getSharedPreferences("New",
				Context.MODE_PRIVATE);
		sp = context.getSharedPreferences("White", Context.MODE_PRIVATE);

		String number1;

		number1 = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		// A broadcast without a number is screened as an empty one.
		if (number1 == null) {
			number1 = "";
		}
		// Both switches default to off, so with no saved preference no call is screened.
		boolean whiteischeck = sp.getBoolean("send1", false);

		boolean ischeck = sharedpreferences1.getBoolean("send", false);
		
		List<String> blacklist = reloadBlacklist();
		List<String> whitelist = reloadWhitelist();
		showPopup=true;
		// Numbers are matched on their last nine digits so that prefixes are ignored
		if (whiteischeck == true) {

			boolean isok = false;
			for (int i = 0; i < whitelist.size(); i++) {
				try {
					String word = whitelist.get(i);

					// Example: stored "+919876543210" and dialled "09876543210" both end in
					// "876543210" and match. A string shorter than nine makes substring throw;
					// that entry is skipped, so dialling "12345" in whitelist mode never matches
					// and is cancelled.
					String lastNineDb = word.substring(word.length() - 9);
					String lastNineOut = number1.substring(number1.length() - 9);
					Log.e("in out db white", lastNineDb + "");
					Log.e("in out call white", lastNineOut + "");

					if (lastNineOut.equals(lastNineDb)) {
						Log.e("in isok", number1 + "");
						isok = true;
					}
				} catch (IndexOutOfBoundsException e) {
				}

			}
			if (isok==true) {

				
			} else {
				// A null result cancels the outgoing call; showPopup false also suppresses the
				// delayed screen below.
				setResultData(null);
				showPopup=false;
				Toast.makeText(context,"Number is not there in WhiteList",
				Toast.LENGTH_SHORT).show();

			}
		} else if(ischeck==true){

			// Every entry is checked even after a match; further matches only repeat the toast and
			// the cancellation.
			for (int i = 0; i < blacklist.size(); i++) {
				try {
					String word = blacklist.get(i);

					String lastNineDb = word.substring(word.length() - 9);
					String lastNineOut = number1.substring(number1.length() - 9);
					Log.e("in out db black", lastNineDb + "");
					Log.e("in out call black", lastNineOut + "");

					if (lastNineOut.equals(lastNineDb)) {
						Log.e("in blocked", number1 + "");
						Toast.makeText(context, "Number is in BlackList",
								Toast.LENGTH_SHORT).show();
					
						setResultData(null);
						showPopup=false;
						
						
					}
				} catch (IndexOutOfBoundsException e) {
				}

			}

		}
	    // Math.min keeps substring in range for numbers shorter than three characters, including
	    // the empty one.
	    String prefix = number1.substring(0, Math.min(3, number1.length()));
		if (prefix.equals("+91")) {
			   
			    String localNumber = number1.substring(3, number1.length());
			    Log.e("sub string", localNumber);
			    
			   
			}

			else if (number1.length() == 10) {
			 
			}

		ctxt=context;
		list = new ArrayList<String>();
		list1 = new ArrayList<String>();
	// Defaults to true, so the screen appears unless this preference has been saved as false.
	boolean outgngcheck=sharedpreferences.getBoolean("outgngbool", true);
	if(outgngcheck==true){
		
		Log.e("uin outggggggggggggggggggggggggggggggggggg",showPopup+"");

		if(showPopup==true){
			// The TimerTask runs on the timer's own thread after 3000 ms. FLAG_ACTIVITY_NEW_TASK
			// is needed to start an activity from a receiver's context, and cancelling the timer
			// afterwards ends its thread after this single run.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					Log.e("uin callllllllllllllllllllllllll",showPopup+"");

							Intent i1 = new Intent(context,
									CallCancelledScreen.class);
							// Passes the raw extra, which may be null, not the empty-string
							// fallback used for screening.
							i1.putExtra("number", phoneNumber);
							i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i1.putExtra("incobol", false);
							context.startActivity(i1);
							timer.cancel();
				}
			},3000);
		}}

}
}
