package me.syvotor.iconpack.my;

import android.content.Intent;

import com.android.launcher3.Launcher;

/**
 * Pushes the pack's launcher-specific icons into the launcher, clears the cached icon map, and
 * broadcasts a theme change so that icons are reloaded.
 */
class ChangeIconsRunnable implements Runnable {
	final IconPackThemeActivity outer;
	private final Launcher launcher;

	ChangeIconsRunnable(IconPackThemeActivity activity, Launcher launcher) {
		outer = activity;
		this.launcher = launcher;
	}


	public void run() {

		launcher.changeAllappsIcon(outer.allappsIcon);
		launcher.changeMLauncherSomeIcons(outer.mLauncherSettingIcon, outer.mLauncherThemeIcon, outer.mLauncherLuckyIcon, outer.mLauncherAppPickIcon);
		// The map is cleared only after the launcher has taken its icons.
		outer.map.clear();
		final Intent intent = new Intent("me.syvotor.nlauncher.ACTION_THEME_CHANGED");

		launcher.sendBroadcast(intent);

	}
}
