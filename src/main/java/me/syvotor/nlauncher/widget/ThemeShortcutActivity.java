/*
 * onCreate does only the base Activity setup; there is no result, finish call or layout here.
 */
package me.syvotor.nlauncher.widget;

import android.app.Activity;
import android.os.Bundle;

public class ThemeShortcutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
