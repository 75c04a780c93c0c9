/*
 * Saves the grade offset chosen in GradeDialogFragment when its OK button is pressed. onClick
 * reads the owner's offset field, replaces a value outside the semi range with
 * ReaderSettings.defaultOffset, and writes it to the "reader" preferences under "grade-offset"
 * only when it differs from the stored value, then raises SettingsFlags.settingsChanged.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.yjilearninghub.R;

import app.login.ReaderSettings;
import app.settings.SettingsFlags;

public class GradeSaveListener implements android.content.DialogInterface.OnClickListener {
	public final GradeDialogFragment owner;
	
	public GradeSaveListener(GradeDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Context ctx = owner.getActivity();
		int offset = owner.offset;
		String message = "offset: " + offset;
		
		// make offset consistent
		int semi = ctx.getResources().getInteger(R.integer.pager_grade_semi_range);
		// With a semi range of 3 the valid offsets are -3 to 3, so an offset of 5 falls back to
		// the default.
		if(offset < -semi || offset > semi)
			offset = ReaderSettings.defaultOffset(ctx);
		
		boolean changed;
		SharedPreferences pref = ctx.getSharedPreferences("reader", Context.MODE_PRIVATE);
		
		// save changed values to application
		int prevOffset = ReaderSettings.savedOffset(pref, ctx);
		if(prevOffset != offset) {
			pref.edit().putInt("grade-offset", offset).apply();
			changed = true;
		} else
			changed = false;
		
		// flag this as settings changed to allow proper handling elsewhere
		if(changed)
			SettingsFlags.settingsChanged = true;
	}
}
