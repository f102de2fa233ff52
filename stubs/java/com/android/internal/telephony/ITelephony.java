// Stand-in for the platform's hidden ITelephony interface, so that OutgoingCallReceiver.cutCall compiles.
// On a phone (and under Robolectric) the platform's own copy is the one loaded.
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
