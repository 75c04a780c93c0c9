package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

import com.yjilearninghub.R;

import app.login.ReaderSettings;

/**
 * Settings dialog with a SeekBar for choosing the grade offset, saved by {@link GradeSaveListener}.
 */
public class GradeDialogFragment extends DialogFragment {
	/** Offset describing the change to be made to the current application grade. **/
	public int offset;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int semi = getResources().getInteger(R.integer.pager_grade_semi_range);
		
		// inflate the dialog layout
		View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.app_settings_dialog, null);
		
		// prepare the SeekBar and show the stored value on it
		SeekBar settings = dialogContent.findViewById(R.id.grade_chooser_bar);
		// Progress 0..2*semi maps to offset progress - semi. With semi 3, progress 0..6 covers
		// -3..3, and 3 is offset 0.
		settings.setMax(semi * 2);
		settings.setOnSeekBarChangeListener(new GradeSeekBarListener(this, semi));
		// Starting from the stored value means OK without moving the bar saves nothing new.
		offset = ReaderSettings.gradeOffset(getActivity());
		settings.setProgress(offset + semi);
		
		// build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.settings).setView(dialogContent).setPositiveButton(R.string.dialog_ok, new GradeSaveListener(this));
		
		return builder.create();
	}
}
