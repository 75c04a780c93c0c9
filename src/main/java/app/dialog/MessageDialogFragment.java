/*
 * Shows an informative alert with a title, a message and an OK button that only closes it.
 * showMessage stores both strings in the arguments Bundle, which onCreateDialog reads back when
 * the dialog is built; the FragmentActivity and Fragment overloads only choose the fragment
 * manager.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yjilearninghub.R;

/**
 * Informative only dialog holding a title and a message text, shown via the static showMessage methods.
 */
public class MessageDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		Bundle extras = getArguments();
		// Reading the texts from the arguments lets the framework rebuild the dialog with the same
		// texts after recreation.
		return builder.setTitle(extras.getString("title")).setMessage(extras.getString("message")).setPositiveButton(R.string.dialog_ok, null).create();
	}
	
	/**
	 * Shows a {@link MessageDialogFragment} with the given (not translated) title and message.
	 */
	public static void showMessage(FragmentManager manager, String title, String message) {
		MessageDialogFragment dialog = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		
		// show throws IllegalStateException once the manager no longer accepts transactions, such
		// as after the activity saved its state; catching it means the dialog is simply not shown
		// and the caller goes on.
		try {
			dialog.show(manager, "messagedialog");
		} catch(IllegalStateException e) {
			String failure = "failed to show MessageDialogFragment (Activity has probably gone away):\n" + title + "\n" + message;
		}
	}
	
	public static void showMessage(FragmentActivity context, String title, String message) {
		showMessage(context.getSupportFragmentManager(), title, message);
	}
	
	public static void showMessage(Fragment fragment, String title, String message) {
		showMessage(fragment.getFragmentManager(), title, message);
	}
}
