package a.b.g.a;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the support library's DialogFragment (obfuscated as a.b.g.a.e): a fragment that shows the
 * dialog made by h(Bundle).
 */
public class e extends i {
	/** Makes the dialog to be shown. **/
	public Dialog h(Bundle savedInstanceState) {
		return new Dialog(e());
	}
	
	/**
	 * Attaches this fragment to the manager's activity and shows its dialog. Throws IllegalStateException
	 * when the activity has gone, as the support library refuses a show after state loss.
	 */
	public void a(o manager, String tag) {
		if(manager.a.isFinishing() || manager.a.isDestroyed())
			throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
		
		t = manager;
		h(null).show();
	}
}
