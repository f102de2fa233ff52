/*
 * An ad listener whose callbacks all do nothing. OtherCountry uses it as-is for the banner and
 * subclasses it so the interstitial is shown once it loads.
 */
package com.bralatra.callertracker;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdLeftApplication() {
	}
}
