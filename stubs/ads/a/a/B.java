// Stand-in for the ad SDK's start-up call (an outside ad service, not rebuilt here): it requests
// nothing and reports at once that it has finished.
package a.a;

import android.content.Context;

public class B {

    public static void a(Context context, int mode, RequestListener listener) {
        listener.onFinish(0, "finished");
    }
}
