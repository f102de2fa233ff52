/*
 * Welcome screen showing an animated image, a styled intro text and an underlined "privacy
 * policy." label that opens WebviewData. "Get started" stores privacycheck=true in the preferences
 * file named after the package, then opens MyActivityTop and finishes, so Back does not return
 * here.
 */
package com.bralatra.callertracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PrivacyActivity extends ActionBarActivity {
	
	ImageView ivimage;
	TextView privacytext;
	TextView linktext,plainText;
	Button getstart;
	WebView web;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		privacytext=(TextView)findViewById(R.id.myprivacytext);
		linktext=(TextView)findViewById(R.id.linktext);
		plainText=(TextView)findViewById(R.id.plaintext);
		getstart=(Button)findViewById(R.id.getstart);
		
		
		
		 String udata="privacy policy.";
       SpannableString content = new SpannableString(udata);
       // The underline spans the whole string so the plain TextView looks like a link; the click
       // listener below handles the navigation.
       content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
       linktext.setText(content);
       Typeface face = Typeface.createFromAsset(getAssets(),
               "Roboto-Light.ttf");
       plainText.setTypeface(face);
       plainText.setText(Html.fromHtml("<h5>Welcome to <b>WhiteCaller!</b></h5>Track numbers,block Calls and identify caller's name with live location."));
       
       linktext.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(PrivacyActivity.this, WebviewData.class));
		}
	});
       getstart.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			SharedPreferences sp=   getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor  editor=sp.edit();
			editor.putBoolean("privacycheck", true);
			  // commit writes synchronously, so the flag is saved before the next screen starts.
			  editor.commit();
			
			   startActivity(new Intent(PrivacyActivity.this,MyActivityTop.class));
			   finish();
		}
	});
       
       

		

		ivimage = (ImageView) findViewById(R.id.myimage);
		// The image's drawable must be an AnimationDrawable for this cast to work; starting it
		// here runs the frame animation as soon as the screen opens.
		AnimationDrawable frameAnimation =
				(AnimationDrawable) ivimage.getDrawable();
		
		frameAnimation.start();
	

	}
	/**
	 * Writes to this activity's own getPreferences file, not to the package-named file that holds
	 * privacycheck.
	 */
	public void putBooleanInPreferences(boolean isChecked, String key){
	       SharedPreferences prefs = getPreferences(MODE_PRIVATE);
	       SharedPreferences.Editor editor = prefs.edit();
	       editor.putBoolean(key, isChecked);
	       editor.commit();
	
	}

	/**
	 * action_settings is consumed with no action; any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
