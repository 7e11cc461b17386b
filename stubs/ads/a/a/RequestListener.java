// Stand-in for the ad SDK's listener type (an outside ad service, not rebuilt here).
package a.a;

public interface RequestListener {

    void onFinish(int code, String msg);
}
