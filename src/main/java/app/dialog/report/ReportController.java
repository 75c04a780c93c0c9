/*
 * Runs a login from a confirm dialog. The positive button calls bindActivity, which builds a
 * LoginTask from the two fields' text and moves state to WAITING_FOR_RESPONSE. The task fills the
 * public result fields. Once state is WAITING_TO_REPORT, updateState stores the session, shows a
 * message, returns to IDLE and dismisses. Until then onDismiss keeps the fragment alive, so it
 * outlives the dialog's closing while the request runs.
 */
package app.dialog.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.yjilearninghub.R;

import app.dialog.ConfirmDialogFragment;
import app.dialog.MessageDialogFragment;
import app.login.LoginCallback;
import app.login.LoginListenerHolder;
import app.login.LoginTask;

/**
 * Login dialog: posts the entered user name and password with a {@link LoginTask} and reports its result.
 */
public class ReportController extends ConfirmDialogFragment implements LoginCallback {
	/**
	 * updateState reads the result fields only in WAITING_TO_REPORT; in IDLE nothing is pending.
	 */
	public enum State { IDLE, WAITING_FOR_RESPONSE, WAITING_TO_REPORT }
	
	public State state = State.IDLE;
	
	/** Result fields, set by the LoginTask. **/
	public boolean loginAccepted;
	public boolean reportFlag;
	public String sessionToken;
	public String sessionExtra;
	public String errorMessage;
	
	private EditText username;
	private EditText password;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = (AlertDialog)super.onCreateDialog(savedInstanceState);
		View content = getActivity().getLayoutInflater().inflate(R.layout.login_dialog, null);
		// The fields are looked up here and read later in bindActivity, so the dialog must be
		// created before its button is pressed.
		username = content.findViewById(R.id.username);
		password = content.findViewById(R.id.password);
		dialog.setView(content);
		return dialog;
	}
	
	@Override
	public void bindActivity(Activity activity) {
		LoginTask task = new LoginTask();
		task.apiPath = "/login";
		task.errorResId = R.string.error_invalid_username_or_password;
		task.request = new LoginListenerHolder(username.getText().toString(), password.getText().toString());
		task.callback = this;
		// The state is set before the button's own dismissal reaches onDismiss, so that dismissal
		// keeps the fragment.
		state = State.WAITING_FOR_RESPONSE;
		task.execute();
	}
	
	/** Stays with its activity until the result is reported. **/
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Skipping super.onDismiss leaves the fragment in its manager to receive the late result.
		if(state == State.IDLE)
			super.onDismiss(dialog);
	}
	
	/** Reports the result in WAITING_TO_REPORT, then leaves that state. **/
	public void updateState(FragmentActivity activity) {
		if(state != State.WAITING_TO_REPORT)
			return;
		
		if(loginAccepted) {
			// The keys are stored in the "reader" preferences, which ResetKeepListener clears.
			activity.getSharedPreferences("reader", Context.MODE_PRIVATE).edit().putString("session-token", sessionToken).putString("session-extra", sessionExtra).apply();
			MessageDialogFragment.showMessage(activity, activity.getString(R.string.login), activity.getString(R.string.login_success));
		} else
			MessageDialogFragment.showMessage(activity, activity.getString(R.string.login), errorMessage);
		
		// The state becomes IDLE first, so the onDismiss that this dismissal triggers passes to
		// super and removes the fragment.
		state = State.IDLE;
		dismissAllowingStateLoss();
	}
}
