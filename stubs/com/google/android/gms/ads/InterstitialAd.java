// Stand-in for Google's ad SDK: no ad is ever served, so loading calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Shows nothing here, unlike the real SDK, which shows a loaded ad full screen.
	 */
	public void show() {
	}
}
