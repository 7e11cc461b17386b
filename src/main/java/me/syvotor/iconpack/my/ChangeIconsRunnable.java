/*
 * Runs on the launcher's UI thread when a pack is applied: hands the activity's parsed all-apps
 * and four launcher icons to the launcher, empties the activity's per-component bitmap map, then
 * broadcasts a theme-changed intent.
 */
package me.syvotor.iconpack.my;

import android.content.Intent;

import com.android.launcher3.Launcher;

class ChangeIconsRunnable implements Runnable {
	final IconPackThemeActivity activity;
	private final Launcher launcher;

	ChangeIconsRunnable(IconPackThemeActivity activity, Launcher launcher) {
		this.activity = activity;
		this.launcher = launcher;
	}


	public void run() {

		launcher.changeAllappsIcon(activity.allappsIcon);
		launcher.changeMLauncherSomeIcons(activity.mLauncherSettingIcon, activity.mLauncherThemeIcon, activity.mLauncherLuckyIcon, activity.mLauncherAppPickIcon);
		activity.map.clear();
		final Intent intent = new Intent("me.syvotor.nlauncher.ACTION_THEME_CHANGED");

		launcher.sendBroadcast(intent);

	}
}
