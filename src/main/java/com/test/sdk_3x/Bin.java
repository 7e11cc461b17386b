/*
 * Sets default ad configuration, keeps the activity in ACT, and calls B.a with a listener that
 * shows ads at point "start_app" on that activity when onFinish runs.
 */
package com.test.sdk_3x;

import a.a.AdConfig;
import a.a.B;
import a.a.RequestListener;

import android.app.Activity;

public class Bin {
    public static Activity ACT;

    public static void init(final Activity activity){
        AdConfig.setDefaultAds(activity,"fb","YOUR_PLACEMENT_ID",1,1,50,50,100,0);
        ACT = activity;
        B.a(activity,1, new RequestListener() {
            @Override
            public void onFinish(int i, String msg) {
                loadAndShow("start_app",activity);
            }
        });
    }

    /**
     * Does nothing if init has not yet stored an activity.
     */
    public static void loadAndShow(String point){
        if(ACT!=null){
            AdConfig.loadAndShowAds(point,ACT);
        }
    }

    public static void loadAndShow(String point,Activity activity){
        AdConfig.loadAndShowAds(point,activity);
    }


}
