// Stand-in for the ad service's banner size; a(context, width) gives a size that carries nothing.
package ads;

import android.content.Context;

public class AdSize {
	public static AdSize a(Context context, int width) {
		return new AdSize();
	}
}
