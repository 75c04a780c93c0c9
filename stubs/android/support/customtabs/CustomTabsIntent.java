package android.support.customtabs;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's CustomTabsIntent, whose constructor the library keeps package-private: the
 * intent that opens a custom tab and its start bundle.
 */
public class CustomTabsIntent {
	public final Intent intent;
	public final Bundle startAnimationBundle;
	
	public CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
		this.intent = intent;
		this.startAnimationBundle = startAnimationBundle;
	}
}
