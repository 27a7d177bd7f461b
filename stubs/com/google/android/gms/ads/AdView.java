// Stand-in for the ad service's banner view: an empty view that takes a unit id, a size and a
// request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * This loads nothing, while the real AdView requests an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
