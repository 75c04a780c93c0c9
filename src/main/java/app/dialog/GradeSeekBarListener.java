package app.dialog;

import android.widget.SeekBar;

/**
 * Sets the owner's offset to the progress of its SeekBar less the semi range.
 */
public class GradeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final GradeDialogFragment owner;
	public final int semi;
	
	public GradeSeekBarListener(GradeDialogFragment owner, int semi) {
		this.owner = owner;
		this.semi = semi;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		owner.offset = progress - semi;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
