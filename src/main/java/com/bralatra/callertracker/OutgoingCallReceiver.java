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
	public static List<String> custom;
	public static List<String> custom1;
	public static List<String> numbers;
	public static List<String> custom2;
	public static List<String> numbers1;
	SharedPreferences sharedpreferences;
	SharedPreferences sharedpreferences1;
	SharedPreferences sp;
	public static List<String> numbers2;
	boolean texttspbool = true;
	/**
	 * Obtains the hidden ITelephony through reflection on TelephonyManager's getITelephony and
	 * ends the current call; failures are only printed.
	 */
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
	 * goes to numbers1 and column 1 to the returned custom1, which is what gets matched.
	 */
	private List<String> reloadFavorites1() {
		custom1 = new ArrayList<String>();
		numbers1 = new ArrayList<String>();
		db = context.openOrCreateDatabase("blacklistdb", 1, null);
		db.execSQL("create table if not exists whitenumber(_id  double,date varchar(20))");
		custom1.clear();
		numbers1.clear();

		mycursor = db.rawQuery("select * from whitenumber", null);

		mycursor.moveToFirst();

		if (mycursor.getCount() > 0) {

			do {

				Log.v("%%%%%%%%%%%%%% whitelist", mycursor.getString(1));
				numbers1.add(mycursor.getString(0));
				custom1.add(mycursor.getString(1));
			}

			while (mycursor.moveToNext());

		}

		mycursor.close();
		db.close();
		return custom1;
	}
	
	/**
	 * Same as the whitelist loader, for blockednumber; column 1 is what gets matched.
	 */
	private List<String> reloadFavorites() {
		custom = new ArrayList<String>();
		numbers = new ArrayList<String>();
		db = context.openOrCreateDatabase("blacklistdb", 1, null);
		db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");
		custom.clear();
		numbers.clear();

		mycursor = db.rawQuery("select * from blockednumber", null);

		mycursor.moveToFirst();

		if (mycursor.getCount() > 0) {

			do {

				Log.v("%%%%%%%%%%%%%% blacklist", mycursor.getString(1));
				numbers.add(mycursor.getString(0));
				custom.add(mycursor.getString(1));
			}

			while (mycursor.moveToNext());

		}

		mycursor.close();
		db.close();
		return custom;
	}
	static MyCallReceiver.CustomPhoneStateListener customPhoneListener;
	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String phoneNumber = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		Log.d(OutgoingCallReceiver.class.getSimpleName(),
				intent.toString() + ", call to: " + phoneNumber);
		texttspbool=true;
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
		boolean whiteischeck = sp.getBoolean("send1", false);

		boolean ischeck = sharedpreferences1.getBoolean("send", false);
		
		List<String> arr = reloadFavorites();
		List<String> arr1 = reloadFavorites1();
		texttspbool=true;
		// Numbers are matched on their last nine digits so that prefixes are ignored
		if (whiteischeck == true) {

			// With the whitelist on, any number that matches no entry is cancelled and the
			// blacklist is never consulted.
			boolean isok = false;
			for (int i = 0; i < arr1.size(); i++) {
				try {
					String word = arr1.get(i);

					// An entry or dialled number shorter than nine characters throws here and is
					// skipped, so it can never match.
					String lastfivedb = word.substring(word.length() - 9);
					String lastout = number1.substring(number1.length() - 9);
					Log.e("in out db white", lastfivedb + "");
					Log.e("in out call white", lastout + "");

					if (lastout.equals(lastfivedb)) {
						Log.e("in isok", number1 + "");
						isok = true;
					}
				} catch (IndexOutOfBoundsException e) {
				}

			}
			if (isok==true) {

				
			} else {
				// A null result cancels the outgoing call; texttspbool false also suppresses the
				// delayed screen below.
				setResultData(null);
				texttspbool=false;
				Toast.makeText(context,"Number is not there in WhiteList",
				Toast.LENGTH_SHORT).show();

			}
		} else if(ischeck==true){

			for (int i = 0; i < arr.size(); i++) {
				try {
					String word = arr.get(i);

					String lastfivedb = word.substring(word.length() - 9);
					String lastout = number1.substring(number1.length() - 9);
					Log.e("in out db black", lastfivedb + "");
					Log.e("in out call black", lastout + "");

					if (lastout.equals(lastfivedb)) {
						Log.e("in blocked", number1 + "");
						Toast.makeText(context, "Number is in BlackList",
								Toast.LENGTH_SHORT).show();
					
						setResultData(null);
						texttspbool=false;
						
						
					}
				} catch (IndexOutOfBoundsException e) {
				}

			}

		}
	    String tttt;
	    tttt = number1.substring(0, Math.min(3, number1.length()));
		if (tttt.equals("+91")) {
			   
			    String fourdigits = number1.substring(3, number1.length());
			    Log.e("sub string", fourdigits);
			    
			   
			}

			else if (number1.length() == 10) {
			 
			}

		ctxt=context;
		list = new ArrayList<String>();
		list1 = new ArrayList<String>();
	// A missing preference counts as true, so the screen opens unless it was turned off.
	boolean outgngcheck=sharedpreferences.getBoolean("outgngbool", true);
	if(outgngcheck==true){
		
		Log.e("uin outggggggggggggggggggggggggggggggggggg",texttspbool+"");

		if(texttspbool==true){
			// Fires after 3000 ms. NEW_TASK is required because a receiver context is not an
			// Activity.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					Log.e("uin callllllllllllllllllllllllll",texttspbool+"");

							Intent i1 = new Intent(context,
									CallCancelledScreen.class);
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
