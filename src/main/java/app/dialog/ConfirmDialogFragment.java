package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yjilearninghub.R;

/**
 * Confirmation dialog built from its arguments.
 * 
 * Supported argument keys are "title", "message" (resource id), "message-str" (plain string), "icon",
 * "action" (text of the positive button) and "extra" (a Bundle for the implementing class).
 * The positive button is handled by {@link ConfirmClickListener}.
 */
public abstract class ConfirmDialogFragment extends DialogFragment {
	/**
	 * Helper class which collects the arguments of the {@link ConfirmDialogFragment}
	 * and shows it.
	 */
	public static class ConfirmBuilder {
		public Bundle args;
		public ConfirmDialogFragment owner;
		
		private ConfirmBuilder(ConfirmDialogFragment owner) {
			super();
			this.args = new Bundle();
			this.owner = owner;
		}
		
		/**
		 * Sets the collected arguments and shows the {@link ConfirmDialogFragment} on the given activity.
		 */
		public void show(FragmentActivity context) {
			FragmentManager manager = context.getSupportFragmentManager();
			owner.setArguments(args);
			owner.show(manager, "confirmdialog");
		}
	}
	
	/**
	 * Creates a builder for the given {@link ConfirmDialogFragment}.
	 * 
	 * @param owner The ConfirmDialogFragment for which we want to prepare a new builder.
	 */
	public static ConfirmBuilder newConfirmBuilder(ConfirmDialogFragment owner) {
		return new ConfirmBuilder(owner);
	}
	
	public abstract void bindActivity(Activity activity);
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// "title", "message", "icon" and "action" hold resource ids read with getInt. "message"
		// wins over "message-str" when both are set.
		Bundle buildArguments = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// handle title
		if(buildArguments.containsKey("title"))
			builder.setTitle(buildArguments.getInt("title"));
		
		// handle message - resource id first, plain string otherwise
		if(buildArguments.containsKey("message"))
			builder.setMessage(buildArguments.getInt("message"));
		else if(buildArguments.containsKey("message-str"))
			builder.setMessage(buildArguments.getString("message-str"));
		
		// handle icon if set
		if(buildArguments.containsKey("icon"))
			builder.setIcon(buildArguments.getInt("icon"));
		else {
			// The "icon" argument takes precedence; otherwise subclasses may supply a drawable by
			// overriding getIcon.
			Drawable icon = getIcon();
			if(icon != null)
				builder.setIcon(icon);
		}
		
		// handle actions
		builder.setPositiveButton(buildArguments.containsKey("action") ? buildArguments.getInt("action") : R.string.dialog_ok, new ConfirmClickListener(this));
		// Without "action" the positive button reads OK. The negative button has no listener and
		// only dismisses.
		builder.setNegativeButton(R.string.dialog_cancel, null);
		
		return builder.create();
	}
	
	/**
	 * Returns the icon drawable used for this ConfirmDialogFragment.
	 * Default behaviour is to return null.
	 */
	public Drawable getIcon() {
		return null;
	}
	
	/**
	 * Gets the extra arguments stored under the "extra" key, or null if none were set.
	 */
	public Bundle getExtras() {
		Bundle arg = getArguments();
		return arg.getBundle("extra");
	}
}
