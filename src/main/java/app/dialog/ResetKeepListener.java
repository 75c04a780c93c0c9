package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.settings.SettingsFlags;

/**
 * Resets the app and keeps the publications: clears the "reader" preferences (grade offset and login
 * session) and raises SettingsFlags.settingsChanged.
 */
public class ResetKeepListener implements android.content.DialogInterface.OnClickListener {
	public final ResetDialogFragment owner;
	
	public ResetKeepListener(ResetDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getActivity().getSharedPreferences("reader", Context.MODE_PRIVATE).edit().clear().apply();
		SettingsFlags.settingsChanged = true;
	}
}
