// Stand-in for the interstitial ad SDK (com.appbrain.AppBrain), which no registry serves: init does
// nothing and maybeShowInterstitial shows no ad.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public final class AppBrain {
	private static final Ads ADS = new Ads();

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		/** Returns whether an interstitial was shown; this stand-in never shows one. */
		public boolean maybeShowInterstitial(Activity activity) {
			return false;
		}
	}
}
