package app.dialog;

import a.b.g.a.e;
import a.b.g.a.i;
import a.b.g.a.k;
import a.b.g.a.o;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.yjilearninghub.R;

/**
 * Informative only dialog holding a title and a message text, shown via the static showMessage methods.
 */
public class MessageDialogFragment extends e {
	@Override
	public Dialog h(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(e());
		
		// Title and message are plain strings stored by showMessage, and the only button just
		// dismisses.
		Bundle extras = i_3;
		return builder.setTitle(extras.getString("title")).setMessage(extras.getString("message")).setPositiveButton(R.string.dialog_ok, null).create();
	}
	
	/**
	 * Shows a {@link MessageDialogFragment} with the given (not translated) title and message.
	 */
	public static void showMessage(o manager, String title, String message) {
		MessageDialogFragment dialog = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.g(args);
		
		// If showing throws IllegalStateException, the dialog is silently not shown.
		try {
			dialog.a(manager, "messagedialog");
		} catch(IllegalStateException e) {
			String failure = "failed to show MessageDialogFragment (Activity has probably gone away):\n" + title + "\n" + message;
		}
	}
	
	public static void showMessage(k context, String title, String message) {
		showMessage(context.q(), title, message);
	}
	
	public static void showMessage(i fragment, String title, String message) {
		showMessage(fragment.t, title, message);
	}
}
