package a.b.c;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's CustomTabsIntent (obfuscated as a.b.c.a_2): the intent that opens a
 * custom tab and its start bundle.
 */
public class a_2 {
	public final Intent a;
	public final Bundle b;
	
	public a_2(Intent intent, Bundle startAnimationBundle) {
		a = intent;
		b = startAnimationBundle;
	}
}
