// Stand-in for the ad SDK's AdConfig (an outside ad service, not rebuilt here): it keeps no
// configuration and shows no ad.
package a.a;

import android.app.Activity;
import android.content.Context;

public class AdConfig {

    public static void setDefaultAds(Context context, String network, String placementId,
                                     int a, int b, int c, int d, int e, int f) {
    }

    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
