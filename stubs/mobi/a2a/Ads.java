// Stand-in for the a2a ad service: it logs the calls it is given and shows no banner. It calls
// no network.
package mobi.a2a;

import android.app.Activity;
import android.util.Log;

public final class Ads {

	private Ads() {
	}

	public static void init(String requestUrl, String adCode) {
		Log.d("Ads", "init " + adCode);
	}

	public static void runTopBanner(Activity activity, boolean test) {
		Log.d("Ads", "no banner: ad service stand-in");
	}
}
