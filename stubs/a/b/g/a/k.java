package a.b.g.a;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (obfuscated as a.b.g.a.k): an activity with a
 * fragment manager.
 */
public class k extends Activity {
	private final o manager = new o(this);
	
	/** Returns the fragment manager of this activity. **/
	public o q() {
		return manager;
	}
}
