package com.bralatra.callertracker;

import android.telephony.PhoneStateListener;

/**
 * Holds the phone-state listener type that OutgoingCallReceiver names.
 */
public class MyCallReceiver {

	public static class CustomPhoneStateListener extends PhoneStateListener {
	}
}
