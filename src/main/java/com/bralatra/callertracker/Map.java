package com.bralatra.callertracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the place that OtherCountry found on the phone's map app, by "lati" and "loni" when the
 * geocoder gave them, else by the place text in "content", then closes.
 */
public class Map extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lati = getIntent().getStringExtra("lati");
		String loni = getIntent().getStringExtra("loni");
		String place = (lati != null && loni != null) ? lati + "," + loni
				: Uri.encode(getIntent().getStringExtra("content"));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + place)));
		finish();
	}
}
