package com.bralatra.callertracker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the app's privacy policy, the page privacy.html shipped in assets.
 */
public class WebviewData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl("file:///android_asset/privacy.html");
	}
}
