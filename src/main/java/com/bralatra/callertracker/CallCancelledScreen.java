/*
 * Popup for the number passed in the intent's "number" extra. It can save that number as a new
 * contact under the typed name, or add it to the blockednumber table in blacklistdb; either path
 * closes the screen on success. The contact path runs as one batch of inserts. The block path uses
 * the random-id and 10-character rules of the blacklist screen. The static ctxt holds the most
 * recently created instance, and getInstance returns it.
 */
package com.bralatra.callertracker;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CallCancelledScreen extends Activity {
	ImageView cancelBtn ;
	TextView numberTxt;
	Button addtoContactbtn;
	EditText editTxt;
	String number;
	
	SQLiteDatabase db;
	Cursor mycursor;
	ListView mlist;
	
	
	 /**
	  * Overwritten by each onCreate. It is null until the first instance is created and then keeps
	  * pointing at the latest one.
	  */
	 static  Context ctxt;
	
		public static Context getInstance() {
			
			return ctxt;
		}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.save_popup);
		
		ctxt = this;
		
		
		
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        
        addtoContactbtn = (Button) findViewById(R.id.addtoContactbtn);
        
        editTxt	= (EditText) findViewById(R.id.editTxt);
        
        numberTxt	= (TextView) findViewById(R.id.numberTxt);
		
		Log.d(getClass().getName(),"on create method!!!! in  cancelled !!" +  getIntent().getStringExtra("number") );
		
		// If the extra is absent, number is null. The trim in addblock then throws, and its catch
		// absorbs the exception without a message.
		number = getIntent().getStringExtra("number");
		
		numberTxt.setText(getIntent().getStringExtra("number"));
		 
		
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CallCancelledScreen.this.finish();
			}
		});
        
        addtoContactbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (editTxt != null && editTxt.getText() != null) {

					ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

					// 0, the index of the raw-contact insert below. The back references use it so
					// both data rows attach to the contact that op 0 creates.
					int rawContactID = ops.size();

					// Adding insert operation to operations list
					// to insert a new raw contact in the table
					// ContactsContract.RawContacts
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.RawContacts.CONTENT_URI)
							.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
							.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

					// Adding insert operation to operations list
					// to insert display name in the table
					// ContactsContract.Data
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
							.withValue(ContactsContract.Data.MIMETYPE,  ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, editTxt.getText().toString()).build());

					// Adding insert operation to operations list
					// to insert Mobile Number in the table
					// ContactsContract.Data
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference( ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
							.withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							.build());
					
					// applyBatch runs the ops in order. A failure shows its own toast, and the
					// screen closes either way.
					try {
					
					 // A failure shows its own toast, and the screen closes either way.
					 ctxt.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

					Toast.makeText(ctxt,"Contact is successfully added",Toast.LENGTH_SHORT).show();
						}
					catch (Exception e) {e.printStackTrace(); Toast.makeText(ctxt,"Contact could not be added",Toast.LENGTH_SHORT).show();}
					
					CallCancelledScreen.this.finish();
				}
			}
		});

        
        
	}
	
	public void addblock(View v){
		
		 // Same id scheme as the blacklist screen: a value in [1, 4001), cast to an int from 1 to
		 // 4000.
		 try{ double randNumber = Math.random();
 		double d=randNumber * 4000;
 		d=d+1 ;	
 		
 		if (number.trim().length()>0 || !number.isEmpty()) {
 			db = openOrCreateDatabase("blacklistdb", MODE_PRIVATE, null);
 			ContentValues values = new ContentValues();
 			values.put("_id", (int) d);
 			values.put("date",number);
 			Log.v("tester",number+"");	
 			
 			// Numbers of 10 or more characters are stored and the screen closes. A shorter one
 			// gets a toast and the popup stays open.
 			if (number.length()>=10) {
 				db.insert("blockednumber", null, values);
 				
 				Toast.makeText(getApplicationContext(), "Number added in Blacklist", Toast.LENGTH_LONG).show();
 				finish();
 			}				
 			else
 				Toast.makeText(getApplicationContext(), "Not a valid number", Toast.LENGTH_SHORT).show();

 			// The handle is closed on both the stored and the rejected path.
 			db.close();		
 		
 		}
 		else {
 			Toast.makeText(getApplicationContext(), "Number cannot be Empty", Toast.LENGTH_LONG).show();
 		}
		}
 		catch(Exception e){
 			
 		}
		
	}
	
	/**
	 * Ends this popup from code, without a view click.
	 */
	public void closeActivity(){
		
		CallCancelledScreen.this.finish();
	}
	
	
	
	
}
