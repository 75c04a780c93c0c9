package a.b.g.a;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment (obfuscated as a.b.g.a.i): only the members the app calls.
 */
public class i {
	/** The arguments. **/
	public Bundle i_3;
	
	/** The manager that shows this fragment. **/
	public o t;
	
	/** Returns the activity of the manager, or null before the fragment is shown. **/
	public k e() {
		return t == null ? null : t.a;
	}
	
	/** Returns the resources of the activity. **/
	public Resources o() {
		return e().getResources();
	}
	
	/** Sets the arguments. **/
	public void g(Bundle args) {
		i_3 = args;
	}
}
