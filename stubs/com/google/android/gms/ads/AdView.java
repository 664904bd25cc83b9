// Stand-in for Google's ad SDK: a plain view in the ad's place. No ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps nothing: no ad is served. */
	public void loadAd(AdRequest request) {
	}
}
