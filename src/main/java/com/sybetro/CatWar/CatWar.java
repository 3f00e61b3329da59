/*
 * Main activity: creation builds the shared AdManager and starts GCM registration under
 * Feature.SENDER_ID, while resume and pause keep a static flag of whether it is in the foreground.
 */
package com.sybetro.CatWar;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

public class CatWar extends Activity {
	static AdManager s_pAdManager = null;
	/**
	 * The tests expect pushes that arrive while this is true to show neither a notification nor a
	 * toast.
	 */
	static boolean s_isTopActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_pAdManager = new AdManager();
		GCMRegistrar.register(this, Feature.SENDER_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		s_isTopActivity = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		s_isTopActivity = false;
	}
}
