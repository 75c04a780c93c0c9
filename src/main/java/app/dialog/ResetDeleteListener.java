/*
 * Clears the reader preferences through the parent listener, then removes the whole publication
 * folder.
 */
package app.dialog;

import android.content.DialogInterface;

import java.io.File;

import app.login.ReaderSettings;

/**
 * Resets the app as {@link ResetKeepListener} does and deletes the publications.
 */
public class ResetDeleteListener extends ResetKeepListener {
	public ResetDeleteListener(ResetDialogFragment owner) {
		super(owner);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		delete(ReaderSettings.instance(owner.getActivity()).contentBundle().root);
	}
	
	private static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder, so only folders recurse;
		// children go first because File.delete fails on a folder that is not empty.
		File[] children = file.listFiles();
		if(children != null)
			for(File child : children)
				delete(child);
		file.delete();
	}
}
