package com.bralatra.callertracker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts or call log for a test: answers a query on a path with the rows that the test
 * put there, and records what is inserted.
 */
public class TestProvider extends ContentProvider {
	static final Map<String, Object[][]> tables = new HashMap<String, Object[][]>();
	static final List<ContentValues> inserted = new ArrayList<ContentValues>();

	/** The first row holds the column names. */
	static void put(Uri uri, Object[]... rows) {
		tables.put(uri.getPath(), rows);
	}

	/** Registers the phone's contacts with one contact that has the number, and returns its Uri. */
	static Uri contact(String number) {
		Robolectric.setupContentProvider(TestProvider.class, ContactsContract.AUTHORITY);
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		put(contact, new String[] { "_id", "display_name", "has_phone_number" }, new Object[] { "7", "Ravi", "1" });
		put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" }, new Object[] { number });
		return contact;
	}

	@Override
	public boolean onCreate() {
		tables.clear();
		inserted.clear();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Object[][] rows = tables.get(uri.getPath());
		MatrixCursor cursor = new MatrixCursor((String[]) rows[0]);
		for (int i = 1; i < rows.length; i++) {
			cursor.addRow(rows[i]);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		inserted.add(values);
		return ContentUris.withAppendedId(uri, inserted.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
