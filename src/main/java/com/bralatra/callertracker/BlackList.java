/*
 * Screen that lists and edits blocked numbers kept in the blockednumber table of the blacklistdb
 * database. A number arrives through one shared entry dialog, filled by hand, from the intent's
 * "number" extra, from a call-list screen (request 12) or from a picked contact (request 1). The
 * dialog's OK button stores it under a random _id. A long press deletes a row after confirmation.
 * Each change ends in reloadBlacklist, which rereads the table into the static lists and installs
 * a fresh adapter. The switch state is saved to shared preferences, and a banner ad and a share
 * menu are also set up.
 */
package com.bralatra.callertracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlackList extends ActionBarActivity 
{
	/**
	 * The single number-entry dialog. Every source path ends by showing it with et filled in, and
	 * bt commits its text.
	 */
	Dialog dialog1;
	Context con;
	EditText et;
	Button bt;
	Switch ck;
	/**
	 * blockedIds holds the _id column and blockedNumbers holds the stored number. Both are filled
	 * row by row from one cursor, so the same index refers to the same row. reloadBlacklist replaces
	 * both lists.
	 */
	public static List<String> blockedIds;
	ListView mlist;
	String getWord;
	public static List<String> blockedNumbers;
	/**
	 * Used only inside reloadBlacklist and closed there before it returns.
	 */
	Cursor mycursor;
	ImageButton but;
	private ShareActionProvider mShareActionProvider;
	/**
	 * Opened by the OK button and by a long press. Each closes it in its own completion path:
	 * after the insert, or in either confirmation button.
	 */
	SQLiteDatabase db;
	ArrayList<String> values;
	private InterstitialAd mInterstitial=null;
	ProgressDialog progress;
	AdView mAdView;
	int position;
	private Toolbar toolbar;
	/**
	 * Set by a long press and read later by that press's Delete callback.
	 */
	String selectedId;
	/**
	 * The source chooser. It stays null until the add button is pressed, so it does not exist when
	 * the number came with the intent.
	 */
	AlertDialog levelDialog;
    AdRequest adRequest;
    RelativeLayout cont,calllog,manu;
    /**
     * Replaced by every reloadBlacklist call, so no reference to an older adapter stays current.
     */
    TableView madapter;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list);
		// The Up-arrow setup runs only when the layout has a toolbar. onOptionsItemSelected maps
		// the Up press to finish.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) 
		{
			toolbar.setTitle("Black List");
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);

			// Tints the back arrow white so it matches the white title.
			final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// The banner is built in code and appended to rootViewGroup below the existing content.
		mAdView= new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.rootViewGroup);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		layout.addView(mAdView,params);

		// Devices listed as test devices get test ads instead of live ones.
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
		
		mlist = (ListView)findViewById(R.id.listView1);
		// The table must exist before reloadBlacklist queries it. The "date" column holds the
		// phone number text.
		db=openOrCreateDatabase("blacklistdb", MODE_PRIVATE, null);
		// Creating and closing at once only guarantees the table exists. Later users open their
		// own handles.
		db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");
		db.close();
		// reloadBlacklist replaces these lists right away. They are set here so they are never
		// null beforehand.
		blockedIds = new ArrayList<String>();
		blockedNumbers = new ArrayList<String>();
		
		ck=(Switch)findViewById(R.id.cuscheck);
		
		// con must be set before dialog1 is built from it below.
		con = this;
		reloadBlacklist();
		
		but = (ImageButton)findViewById(R.id.button1);
		
		// Reads the same "New"/"send" entry that putBooleanInPreferences writes, so the switch
		// shows the last saved choice. It defaults to off.
		SharedPreferences getPrefs = getSharedPreferences("New",MODE_PRIVATE);
		boolean isChecked = getPrefs.getBoolean("send", false);
		
		Log.i("start", ""+isChecked);
		
	 	// The state is applied before the listener is attached, so restoring it does not write the
	 	// preferences again.
	 	ck.setChecked(isChecked);
	 	
		ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton view,
					boolean isChecked) 
			{				
				
				Log.i("boolean", ""+isChecked);
				
				// Saves the new state under "isChecked" in the activity's own preferences and
				// under "send" in "New".
				putBooleanInPreferences(isChecked, "isChecked");				
				try
				{					
					view.isChecked();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		dialog1=new Dialog(con);
		dialog1.setContentView(R.layout.customalert);
		dialog1.setTitle("Please Enter Number");
		et = (EditText) dialog1.findViewById(R.id.editTextindialog);
		bt = (Button) dialog1.findViewById(R.id.okaybutinspinner);
		// When the screen starts with extras, the dialog opens at once, filled with the "number"
		// extra.
		Bundle b = getIntent().getExtras();
        if (b != null) {
          
			String num=b.getString("number");
			
			dialog1.show();
			et.setText(num);
        }
		
		
		bt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				BlackList.this.getWord = et.getText().toString().trim();
				
				// d lies in [1, 4001), so the int cast gives an _id from 1 to 4000. Ids are not
				// checked for uniqueness, so a delete matches the number as well.
				double randNumber = Math.random();
				double d=randNumber * 4000;
				d=d+1;
				
				// Whitespace-only input counts as empty and gets the long toast.
				if (getWord.trim().length()>0 && !getWord.isEmpty()) 
				{
					db = openOrCreateDatabase("blacklistdb", MODE_PRIVATE, null);
					ContentValues values = new ContentValues();
					values.put("_id", (int) d);
					values.put("date",getWord);
					Log.v("tester",getWord+"");	
					
					// Entries shorter than 10 characters are not stored. For example, "12345" has
					// 5 characters and gets the toast. The handle is closed either way.
					if (getWord.length()>=10) 
					{						
						db.insert("blockednumber", null, values);
						// reloadBlacklist installs a fresh adapter, so the notify below reaches
						// that new adapter.
						reloadBlacklist();
						((ArrayAdapter)mlist.getAdapter()).notifyDataSetChanged();
					}
					else{
						
						Toast.makeText(BlackList.this, "Please enter valid number", Toast.LENGTH_SHORT).show();
					}
		    		db.close();
					
				}
				else 
				{
					Toast.makeText(BlackList.this, "Number cannot be Empty", Toast.LENGTH_LONG).show();
				}
				
				// The dialog closes whatever the outcome, so a rejected number has to be entered
				// again.
				dialog1.dismiss();
				// the chooser dialog does not exist when the number came with the intent
				if (levelDialog != null) {
					levelDialog.dismiss();
				}
			}
		});
		
		mlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) 
			{
				
				// pos indexes blockedIds, which lines up with the displayed blockedNumbers list, so
				// selectedId is that row's _id.
				selectedId = blockedIds.get(pos);
			 	
				// Recreates the table if needed before the confirmation shows. This handle stays
				// open until one of the two buttons closes it.
				db = openOrCreateDatabase("blacklistdb", MODE_PRIVATE, null);
				db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");

				AlertDialog.Builder builder1 = new AlertDialog.Builder(BlackList.this);
				builder1.setTitle("Confirmation!!!");
				builder1.setIcon(R.drawable.ic_launcher);
				builder1.setMessage("Are you Sure you want to Delete?");
				builder1.setCancelable(true);
				// The button in the negative slot performs the delete, and the one in the positive
				// slot cancels.
				builder1.setNegativeButton("Delete",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Two numbers may share a random _id, so the row's number is matched too.
						db.delete("blockednumber","_id=? and date=?", new String[] { selectedId, blockedNumbers.get(pos) });
						Log.e("----------------------------",selectedId+"");
						// Reloading before close is possible because reloadBlacklist uses its own
						// handle.
						reloadBlacklist();
						
						db.close();
					}
				});
				builder1.setPositiveButton("Cancel",new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						db.close();
					}
				});
				AlertDialog alert_d1 = builder1.create();
				alert_d1.show();

				return false;
			}
			
		});
		
		but.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
			       // The index of the chosen item picks the path below: 0 manual, 1 call list, 2
			       // contacts.
			       final CharSequence[] items = {"Manually", "From Calllog", "From Contacts"};
			    AlertDialog.Builder builder = new AlertDialog.Builder(BlackList.this);
			    builder.setTitle("Select One");
			    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int item) {
			        	
			    		// The chooser closes before the next screen or dialog opens.
			    		levelDialog.dismiss();
			    		
			    		if(item ==0){
			    			
			    			dialog1.show();
			    		}
			    		else if(item == 1){
			    			
			    			// The chosen number comes back in onActivityResult under request code
			    			// 12, as the "result" extra.
			    			Intent i = new Intent(BlackList.this,Listactivity.class);
							i.putExtra("from","pro");
							i.putExtra("ListVal","Recived");
							startActivityForResult(i,12);
							
			    		}
			    		else if (item == 2) {
			    			
			    			// The system contact picker. Its result arrives under request code 1.
			    			Intent intent = new Intent(
									Intent.ACTION_PICK,
									ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, 1);
			    			
						}
			    		
			        }
			    });
			    levelDialog = builder.create();
			    levelDialog.show();
			}
		});
	}
	  
    /**
     * Both writes use commit, so they are saved synchronously before the method returns. Only the
     * "send" copy in "New" is what onCreate reads back.
     */
    public void putBooleanInPreferences(boolean isChecked, String key){
        
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
         
        editor.putBoolean(key, isChecked);
        editor.commit();         
        
        SharedPreferences sp=getSharedPreferences("New",MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putBoolean("send", isChecked);			 
		e.commit();
    }
     
    /**
     * Reads only the activity-private preferences written by the first half of
     * putBooleanInPreferences. A missing key gives false.
     */
    public boolean getBooleanFromPreferences(String key){
         
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        boolean isChecked = sharedPreferences.getBoolean(key, false);
        return isChecked;        
    }
	
   
	 
    /**
     * Stores the length under "<name>_size" and each element under "<name>_<index>" in
     * "preferencename". For example, {"a","b"} named x gives x_size=2, x_0="a" and x_1="b".
     * Returns commit's success flag.
     */
    public boolean saveArray(String[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName +"_size", array.length);
        for(int i=0;i<array.length;i++)
            editor.putString(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Reverses saveArray. A name never saved gives size 0 and an empty array. An index with no
     * stored string comes back null.
     */
    public String[] loadArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        String array[] = new String[size];
        for(int i=0;i<size;i++)
            array[i] = prefs.getString(arrayName + "_" + i, null);
        return array;
    }
	
	/**
	 * Builds new lists on each call instead of clearing the old ones, so the previous adapter
	 * keeps its old data and only the adapter installed at the end shows the table.
	 */
	private void reloadBlacklist()
	{
		blockedNumbers = new ArrayList<String>();
		
		blockedIds = new ArrayList<String>();
		
		// A handle of its own, so the one a caller keeps in the db field is still the one it closes.
		SQLiteDatabase db = openOrCreateDatabase("blacklistdb", MODE_PRIVATE, null);
		db.execSQL("create table if not exists blockednumber(_id  double,date varchar(20))");
		blockedNumbers.clear();
		blockedIds.clear();
		
		mycursor=db.rawQuery("select * from blockednumber", null);
		// moveToFirst plus the count check keeps an empty table from being read. Otherwise every
		// row is read in query order.
		mycursor.moveToFirst();
		if (mycursor.getCount()>0) 
		{
			do
			{
				Log.v("%%%%%%%%%%%%%%", mycursor.getString(1));			
				// Column 0 is _id and column 1 is the number. Adding both in the same pass keeps
				// the two lists index-aligned.
				blockedIds.add(mycursor.getString(0));				
				blockedNumbers.add(mycursor.getString(1));
			} while (mycursor.moveToNext());
		}
		mycursor.close();
		db.close();
		madapter = new TableView(BlackList.this, blockedNumbers);
		mlist.setAdapter(madapter);
	}
	
  /**
   * Row adapter that puts each entry of blockedNumbers into top_view.
   */
  public class TableView extends ArrayAdapter<String>
  {
	 
	  private static final int KB = 1024;
	  private static final int MG = KB * KB;
	  private static final int GB = MG * KB;
  	File file;
      long installed;
      double size2;
      String apksize,datemod,version;
      ArrayList<Integer> chkvalues = new ArrayList<Integer>();
      private Context context;
      private ArrayList<String> items;

      /**
       * Private, so only this activity builds it, each time over the list reloadBlacklist has just
       * filled.
       */
      private TableView(Context context, List<String> blockedNumbers) 
      {
          super(context, R.layout.listcuss, blockedNumbers);
          this.context = context;
          
      }
      

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			 		  Log.v("ConvertView", String.valueOf(position));
			 
			 		  AppViewHolder holder = null;
			 			  
			 		  
						  // Holder pattern: a new row is inflated once and its TextView is cached
						  // in the tag, so recycled rows skip findViewById.
						  if (convertView == null)
						  {
							  convertView = getLayoutInflater().inflate(R.layout.listcuss, null);
							  
							  notifyDataSetChanged();
							  holder = new AppViewHolder();
							  holder.top_view = (TextView) convertView.findViewById(R.id.top_view);									     	                   
		
							  convertView.setTag(holder);
						  } 
						  else 
						  {
							  holder = (AppViewHolder) convertView.getTag();
						  }
						 
						 
						
							// blockedNumbers here is the static field, not the constructor argument.
							// reloadBlacklist passes that same list right before building this
							// adapter.
							final String state = blockedNumbers.get(position);
							holder.top_view.setText(state);
							
							notifyDataSetChanged();
						 								
				return convertView;
		}
		
   }
  
  /**
   * getView assigns only top_view. The other fields stay null.
   */
  private static class AppViewHolder 
  {
	  TextView bottom_view;
	  TextView top_view;
	  CheckBox check_mark;	  
	  ImageView icon;
  }
  
	/**
	 * The Up arrow finishes the activity. Every other item reports unhandled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			//home button
			case android.R.id.home:
				finish();
				return true;
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		String result;
		
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// The call-list result is shown in the entry dialog for confirmation, not stored directly.
		// null, an empty string and a single space are ignored.
		if (requestCode==12) {
			
			
			result = data.getStringExtra("result");
			Log.e(""+result,""+result);
			
			if (result != null && !result.equals(" ") && result.length()!=0) {
				
				Log.e(""+result,""+result);
				dialog1.show();
				et.setText(result);				
			}
			
		}
		 
		if (requestCode == 2)
		{
			Uri cnn=data.getData();
			Log.e("datat form calllog", ""+cnn);
			
		}
		

		// For the picked contact, each phone row is shown in the dialog in turn, so with several
		// numbers the field ends up holding the last one.
		if (requestCode == 1)
		{

			if (resultCode == RESULT_OK) 
			{				
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor c = managedQuery(contactData, null, null, null, null);
				while (c.moveToNext())
				{
					
					String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// HAS_PHONE_NUMBER is parsed as an integer, and only a positive value leads to
					// the phone query.
					if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) 
					{
						
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID	+ " = ?",new String[] { id }, null);
						while (pCur.moveToNext()) 
						{
							String phone = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						
							Log.e("contact number", phone);
							
							// Spaces and dashes are removed so the plain digits reach the
							// 10-character check. For example, "12 34-56" becomes "123456".
							phone=phone.replace(" ","").trim().replace("-", "").trim();
							
							dialog1.show();
							et.setText(phone);
						}
						pCur.close();
					}
				}
		   }
		  }	
		
	}
	
	//share app
		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			getMenuInflater().inflate(R.menu.my, menu);
			// Locate MenuItem with ShareActionProvider
			MenuItem item = menu.findItem(R.id.menu_share);

			// Fetch and store ShareActionProvider
			mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			// The share intent is set once, when the menu is first created.
			mShareActionProvider.setShareIntent(getDefaultIntent());

			return true;
		}

		/**
		 * A plain-text share intent. The subject is the app name and the body has a store link
		 * built from this package name.
		 */
		private Intent getDefaultIntent() 
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT,"Best caller id to find out who's calling you with name : https://play.google.com/store/apps/details?id="+this.getApplicationContext().getPackageName());
			return intent;
		}
	
}
