/*
 * Shows the publication's index.html in a BearWebView and routes both options-menu picks and page
 * events through onEvent, which opens one of three dialogs. Menu item ids are indexes into EVENTS
 * and TITLES, so the two arrays must keep the same length and order. onResume reloads the page
 * once after a dialog raises SettingsFlags.settingsChanged.
 */
package uk.co.pearsonpublishing.reader.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.yjilearninghub.R;

import java.io.File;

import app.dialog.ConfirmDialogFragment;
import app.dialog.GradeDialogFragment;
import app.dialog.ReaderWebViewClient;
import app.dialog.ResetDialogFragment;
import app.dialog.report.ReportController;
import app.login.ReaderSettings;
import app.settings.SettingsFlags;

/**
 * Launcher activity: shows the publication's index.html and opens the settings, reset and login dialogs
 * from its options menu and from the page's bear:// events.
 */
public class ReaderActivity extends FragmentActivity implements BearWebView.Listener {
	/** Events of the options menu's items, by item id. **/
	private static final String[] EVENTS = {"settings", "reset", "login"};
	/**
	 * Titles run in step with EVENTS: item 1 gets menu_reset and sends "reset".
	 */
	private static final int[] TITLES = {R.string.settings, R.string.menu_reset, R.string.login};
	
	public BearWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new BearWebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.listener = this;
		
		// a publication page links grade_offset.css and js/polar.js beside index.html
		File index = ReaderSettings.instance(this).contentBundle().fileFor("index.html");
		String folder = Uri.fromFile(index.getParentFile()) + "/";
		webView.setWebViewClient(new ReaderWebViewClient(webView, folder + "grade_offset.css", folder + "js/polar.js"));
		setContentView(webView);
		// The page is loaded only after the client is set, so the first load already goes through
		// its hooks.
		webView.loadUrl(Uri.fromFile(index).toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(SettingsFlags.settingsChanged) {
			// The flag is lowered before the reload, so a later resume does not reload again.
			SettingsFlags.settingsChanged = false;
			webView.reload();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id and order are both its index, which onOptionsItemSelected uses to find
		// the event.
		for(int item = 0; item < EVENTS.length; item++)
			menu.add(Menu.NONE, item, item, TITLES[item]);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onEvent(EVENTS[item.getItemId()]);
		return true;
	}
	
	@Override
	public void onEvent(String name) {
		// An unknown event name opens nothing.
		switch(name) {
			case "settings":
				new GradeDialogFragment().show(getSupportFragmentManager(), "settings");
				break;
			case "reset":
				new ResetDialogFragment().show(getSupportFragmentManager(), "reset");
				break;
			case "login":
				// The login dialog uses the login string for both its title and its action button;
				// ReportController is the fragment that is shown.
				ConfirmDialogFragment.ConfirmBuilder builder = ConfirmDialogFragment.newConfirmBuilder(new ReportController());
				builder.args.putInt("title", R.string.login);
				builder.args.putInt("action", R.string.login);
				builder.show(this);
				break;
		}
	}
}
