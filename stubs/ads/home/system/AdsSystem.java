// Stand-in for the maker's ad library: it shows no ad.
package ads.home.system;

import android.content.Context;

public class AdsSystem {
	public AdsSystem(Context context, boolean test) {
	}

	public void showInterstitial() {
	}
}
