// Stand-in for the ad service's banner size; getCurrentOrientationAnchoredAdaptiveBannerAdSize
// gives a size that carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	/**
	 * The width is ignored here, while the real method computes the banner size from it.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
