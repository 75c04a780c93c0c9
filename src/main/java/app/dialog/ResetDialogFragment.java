/*
 * Builds a three-button reset confirmation: the positive button runs ResetDeleteListener, the
 * neutral button ResetKeepListener, each given this fragment, and the cancel button has no
 * listener, so it only closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yjilearninghub.R;

/**
 * Asks for confirming a reset, either deleting or keeping the publications.
 */
public class ResetDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		return builder.setTitle(R.string.menu_reset).setMessage(R.string.confirm_reset_message_tracked_recording_enabled).
				setPositiveButton(R.string.confirm_reset_delete_publications_button, new ResetDeleteListener(this)).setNeutralButton(R.string.confirm_reset_keep_publications_button, new ResetKeepListener(this))
				.setNegativeButton(R.string.dialog_cancel, null).create();
	}
}
