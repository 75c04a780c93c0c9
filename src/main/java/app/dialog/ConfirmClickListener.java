package app.dialog;

import android.content.DialogInterface;

/**
 * Positive button of a {@link ConfirmDialogFragment}: runs the owner's action with its activity.
 */
public class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	public final ConfirmDialogFragment owner;
	
	public ConfirmClickListener(ConfirmDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.bindActivity(owner.getActivity());
	}
}
