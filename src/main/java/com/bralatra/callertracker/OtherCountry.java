/*
 * Looks up a typed or contact-picked number against a caller-ID web service, shows the returned
 * name, and offers to open Map at that place. The search button starts SplashWait, whose
 * background POST fetches JSON. Its onPostExecute writes the name and phone number into wid and
 * name and reveals showloc. It then starts a geocoder thread that sets latitude and longitude on
 * the UI thread. Clicking showloc hands those fields and wid's text to Map. A banner and an
 * interstitial ad are loaded in onCreate; the interstitial is shown as soon as it loads, and
 * mInterstitial is nulled on pause, destroy, back and up.
 */
package com.bralatra.callertracker;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtherCountry extends ActionBarActivity {

	/**
	 * Built once in onCreate and reused by both the banner and loadads, so loadads must not run
	 * before onCreate has set it.
	 */
	AdRequest adRequest;
	ImageView showloc;
	Button search;
	EditText et;
	AdView mAdView;
	private Toolbar toolbar;
	TextView wid;
	private ShareActionProvider mShareActionProvider;
	String subs;

	int i = 0;

	/**
	 * Nulled on pause, destroy, back and up; showads then does nothing because of its null check.
	 */
	private InterstitialAd mInterstitial = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitial = null;

		Log.e("on destroy", "on null ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the reference here means an interstitial that finishes loading after the screen
		// is left reaches showads with null and is not shown.
		mInterstitial = null;

		Log.e("on destroy", "on null ");

	}
	/**
	 * Creates a fresh interstitial with the ad_unit_id resource and starts loading it with the
	 * shared adRequest; the listener calls showads the moment loading completes.
	 */
	public void loadads() {
		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));

		mInterstitial.loadAd(adRequest);

		mInterstitial.setAdListener(new ToastAdListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d(getClass().getName(), "add loaded!!!!");
				showads();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {

				Log.v("alexxxxx", "add closed!!!!");
				super.onAdClosed();
			}
		});
	}
	/**
	 * Shows the interstitial only when the reference is still set and the ad reports loaded;
	 * otherwise it only logs, and any exception thrown here is caught and ignored.
	 */
	public void showads() {
		try {

			Log.e("bhhhhhh", "showads");
			if (mInterstitial == null) {
			} else {
				if (mInterstitial.isLoaded()) {

					Log.e("bhhhhhh", "isLoaded");
					mInterstitial.show();

				} else {
					Log.e("Check Alex",
							"Ad is not loaded,Again you are requesting");

				}
			}

		} catch (Exception e) {
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		mInterstitial = null;

	}
	/**
	 * Only the toolbar up arrow is handled: it finishes the screen and returns true, while every
	 * other item returns false so the framework can still route it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			mInterstitial = null;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
 /**
  * Decimal strings written on the UI thread by the geocoder thread and passed to Map as "lati" and
  * "loni"; null until a lookup has been geocoded.
  */
 String latitude,longitude;
 // The place text of the newest lookup; an older geocoding that ends later is dropped.
 String geocoding;
 String locplace;
 /**
  * Shown in onCreate and dismissed by a helper thread after five seconds, with no link to any
  * lookup.
  */
 ProgressDialog myprogress;
	/**
	 * Handles the contact picker started with request code 1. Each phone number of the picked
	 * contact is stripped of spaces, dashes and "+91", and one leading zero is dropped before it
	 * goes into et; with several numbers the last one written wins. Example: "+91 98765-43210"
	 * becomes "9876543210", and "098765 43210" becomes "9876543210".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor c = managedQuery(contactData, null, null, null, null);
				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// HAS_PHONE_NUMBER is a count stored as text; only contacts above zero get
					// their phone rows queried by CONTACT_ID.
					if (Integer
							.parseInt(c.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { id }, null);
						while (pCur.moveToNext()) {
							String phone = pCur.getString(pCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							Log.e("contact number", phone);

							phone = phone.replace(" ", "").trim();
							phone = phone.replace("-", "").trim();
							phone = phone.replace("+91", "");
							if (phone.startsWith("0")) {
								String withoutZero = phone
										.substring(1, phone.length());
								et.setText(withoutZero);
							} else {
								et.setText(phone);
							}

						}
						pCur.close();
					}
				}
			}
		}
	}
	TextView name;
	/**
	 * Wires the views, tints the back arrow white and enables it as the up button, loads both ads,
	 * shows the wait dialog and sets three click handlers; showloc starts hidden.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_country);
		showloc = (ImageView) findViewById(R.id.trackother);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("Number Locator");
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			// The support-library back arrow is tinted white with SRC_ATOP so it matches the white
			// toolbar title.
			Drawable upArrow = getResources().getDrawable(
					R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			upArrow.setColorFilter(getResources().getColor(
					android.R.color.white), PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
		contactpi = (ImageView) findViewById(R.id.contactpickerinother);
		search = (Button) findViewById(R.id.Searchbtinother);
		et = (EditText) findViewById(R.id.editTextinothercall);
		wid = (TextView) findViewById(R.id.wid);
		name = (TextView) findViewById(R.id.name);

		locplace = getIntent().getStringExtra("city");

		mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));

		// The banner is created in code and added at the end of rootViewGroup, full width and
		// wrap-content height.
		LinearLayout layout = (LinearLayout) findViewById(R.id.rootViewGroup);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
	
		// Devices listed here receive test ads; the same request object serves the banner and the
		// interstitial.
		adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3")
			.addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD")
			.addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5")
			.addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1")
			.addTestDevice("B706CDE733D902E2655304214288BA9D")
			.addTestDevice("0A429D580D6B7F4C65340F5F0AEF321E")
			.build();
		
		mAdView.loadAd(adRequest);
		loadads();
		myprogress = ProgressDialog.show(OtherCountry.this, "Please Wait",
				"Loading...", true);
		// A plain thread sleeps five seconds and then dismisses the dialog through runOnUiThread,
		// because dialogs must be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myprogress.dismiss();
					}
				});
			}
		}).start();
		showloc.setVisibility(View.INVISIBLE);
		contactpi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
		showloc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes wid's text as both "content" and "tocity", latitude and longitude (null
				// if not yet geocoded), and a fixed "From" value of "USA".
				Intent i = new Intent(OtherCountry.this, Map.class);
				i.putExtra("content", wid.getText().toString());
				i.putExtra("loni", longitude);
				i.putExtra("lati", latitude);
				i.putExtra("tocity", wid.getText().toString());
				i.putExtra("From", "USA");
				startActivity(i);

			}
		});
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A lookup starts only for ten or more characters: "9876543210" passes, while
				// "987654321" shows "Invalid Number".
				if (et.getText() != null
						&& et.getText().toString().length() > 9) {
					SplashWait asyncTask = new SplashWait(et.getText()
							.toString());
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
					// From Honeycomb on, plain execute runs tasks one after another; the thread
					// pool lets lookups overlap, which is why each geocoding checks it is still
					// the newest.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						asyncTask
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						asyncTask.execute();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Invalid Number",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	ImageView contactpi;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my, menu);
		mShareActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(menu.findItem(R.id.menu_share));
		// The share item is given a plain-text intent with the app name as subject and a store
		// link built from the package name.
		mShareActionProvider.setShareIntent(getDefaultIntent());
		return true;
	}
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Best caller id to find out who's calling you with name : https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName());
		return intent;
	}

	/**
	 * Background lookup of num; onPostExecute fills the views on the UI thread, then geocodes them.
	 */
	class SplashWait extends AsyncTask<Void, Void, String> {

		/**
		 * num is captured at construction, so editing et afterwards does not change the number
		 * this lookup sends.
		 */
		String state, num;
		ProgressDialog progress;

		SplashWait(String number) {
			num = number;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Dismissed in onPostExecute, which runs on the UI thread after doInBackground
			// returns.
			progress = ProgressDialog
					.show(OtherCountry.this, "Please Wait..",
							"Fetching from server");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Stays empty when the request throws; onPostExecute then finds no braces, its
			// substring throws, and the views fall back to "Unknown".
			String str = "";
			HttpClient myClient = new DefaultHttpClient();
			// Uri.encode turns a leading '+' into %2B; left raw in the query it would be read as a
			// space.
			// The service's address is the "callerid" setting, so it can point at another server.
			HttpPost myConnection = new HttpPost(
					getSharedPreferences(OutgoingCallReceiver.MyPREFERENCES, MODE_PRIVATE).getString("callerid", "https://www.integralblue.com/callerid/")
					+ "callerid.php?format=json&num="+Uri.encode(num));
			
			
			try {
				HttpResponse response = myClient.execute(myConnection);
				// UTF-8 is used only when the response names no charset of its own.
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A new client is made for every lookup, so its connection manager is shut down on
			// every path, including after a failed request.
			myClient.getConnectionManager().shutdown();
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progress != null && progress.isShowing())
				progress.dismiss();

			try {
				Log.e("string from url", ""+result);
				// Keeps the text from the first '{' to the last '}', dropping anything wrapped
				// around the object: "cb({"name":"A"});" gives {"name":"A"}.
				String json = result.substring(result.indexOf("{"), result.lastIndexOf("}")+1);
				JSONObject caller = new JSONObject(json);
				// The "name" key goes to wid and "phoneNumber" to the name view; getString throws
				// on any missing key, including "address" in the log line, and that lands in the
				// catch.
				wid.setText(caller.getString("name"));
				name.setText(caller.getString("phoneNumber"));
				showloc.setVisibility(View.VISIBLE);
				Log.e("addd"+caller.getString("address"), "phonenum "+caller.getString("phoneNumber")+"uaasasas "+caller.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("errror in catch","is    "+e);
				
				// On any failure both views are reset and showloc is hidden, so Map cannot be
				// opened for a failed lookup.
				wid.setText("Unknown");
				name.setText("");
				showloc.setVisibility(View.INVISIBLE);
			}
			// A new lookup drops the coordinates of the one before, so until the geocoder gives
			// new ones Map searches the place text.
			latitude = longitude = null;
			String locati = "";
			if (Geocoder.isPresent()) {
				// A "+1" anywhere in the shown phone number appends ",US" to the place: phone
				// "+15551234567" with name "Springfield" is geocoded as "Springfield,US".
				if (name.getText().toString().contains("+1")) {
					locati = wid.getText().toString()
							+ ",US";
				} else {
					locati = wid.getText().toString();
				}
				final String place = locati;
				geocoding = place;
				// The geocoder may ask the network, so it runs off the UI thread and hands each match
				// back to it.
				new Thread(new Runnable() {
					public void run() {
						try {
							Geocoder gc = new Geocoder(OtherCountry.this);
							List<Address> addresses = gc
									.getFromLocationName(place, 5);
							// Each match with coordinates overwrites latitude/longitude, so the last of
							// up to five wins. With no match they stay null.
							for (Address a : addresses) {
								if (a.hasLatitude() && a.hasLongitude()) {

									final String lat = a.getLatitude() + "";
									final String lon = a.getLongitude() + "";
									runOnUiThread(new Runnable() {
										public void run() {
											if (place.equals(geocoding)) {
												latitude = lat;
												longitude = lon;
											}
										}
									});

									Log.e("in longi  block", "lonigi  "+lon+"   latttri"+lat);
								}
							}

						} catch (IOException e) {
							// On an I/O failure from the geocoder the coordinates stay null, and
							// Map receives only the place text.
							Log.e("in catch block", "error is"+e);
						}
					}
				}).start();
			}
		}

	}
}
