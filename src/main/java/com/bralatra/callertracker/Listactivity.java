/*
 * Loads the phone's call log newest first into Bean rows, shows them through ArrayAdapterItem,
 * narrows them on every edit of the search field, and closes through finishWith. A row tap and
 * Back both end in finishWith, so the caller always receives RESULT_OK and has to tell a picked
 * number from Back by the "result" text alone.
 */
package com.bralatra.callertracker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Call-log picker for BlackList: lists the call log newest first, filters it by the search text,
 * and hands the tapped row's number back in "result". Back hands back " ", which BlackList ignores.
 */
public class Listactivity extends Activity {
	/**
	 * Kept as a field so the row-click listener and the search watcher share one adapter; after
	 * filtering, getItem(position) reads the rows the list shows, so a tap on the second visible
	 * row returns that row's number.
	 */
	ArrayAdapterItem adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		List<Bean> calls = new ArrayList<Bean>();
		// A null projection asks for every column; sorting on DATE descending puts the most recent
		// call at position 0.
		Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
				CallLog.Calls.DATE + " DESC");
		// A null cursor skips the loop and leaves an empty list instead of crashing.
		while (c != null && c.moveToNext()) {
			String name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
			// Stays null for any call type other than these three, and that null is passed on to
			// Bean.
			String type = null;
			switch (c.getInt(c.getColumnIndex(CallLog.Calls.TYPE))) {
			case CallLog.Calls.INCOMING_TYPE:
				type = "INCOMING";
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				type = "OUTGOING";
				break;
			case CallLog.Calls.MISSED_TYPE:
				type = "MISSED";
				break;
			}
			// Calls with no cached contact name are labelled "Unknown". The date column is read as
			// text holding milliseconds and is formatted later by the adapter.
			calls.add(new Bean(name == null ? "Unknown" : name,
					c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)), type,
					c.getString(c.getColumnIndex(CallLog.Calls.DATE)),
					c.getInt(c.getColumnIndex(CallLog.Calls.DURATION))));
		}
		// Closed only after every row has been copied into Beans, because the adapter never
		// touches the cursor.
		if (c != null) {
			c.close();
		}
		adapter = new ArrayAdapterItem(this, R.layout.call_row, calls);
		ListView list = (ListView) findViewById(R.id.calllist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finishWith(adapter.getItem(position).phnum);
			}
		});
		((EditText) findViewById(R.id.searchtext)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each change; an empty search text brings back every call.
				adapter.filter(s.toString());
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishWith(" ");
	}

	void finishWith(String number) {
		// Back passes a single space, which the caller has to ignore.
		setResult(RESULT_OK, new Intent().putExtra("result", number));
		finish();
	}
}
