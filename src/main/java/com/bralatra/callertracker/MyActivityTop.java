package com.bralatra.callertracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Launcher screen. Until PrivacyActivity's "get started" has stored privacycheck it opens that
 * screen and closes; after that it is the main screen, opening the black list and the Number Locator.
 */
public class MyActivityTop extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("privacycheck", false)) {
			startActivity(new Intent(this, PrivacyActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_my_activity_top);
		findViewById(R.id.blacklistbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyActivityTop.this, BlackList.class));
			}
		});
		findViewById(R.id.locatorbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyActivityTop.this, OtherCountry.class));
			}
		});
	}
}
