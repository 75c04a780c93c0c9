/*
 * Drives ReaderActivity through its options menu under Robolectric, covering the start page, the
 * grade dialog, both kinds of reset, and message dialogs after the activity has gone. Each test
 * lowers the settings flag, writes an index.html linking grade_offset.css and builds the activity.
 * open clicks a menu item and click presses a dialog button, each idling the main looper so that
 * fragment work and listeners run before the asserts.
 */
package uk.co.pearsonpublishing.reader.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.SeekBar;

import com.yjilearninghub.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dialog.MessageDialogFragment;
import app.settings.SettingsFlags;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
	private File publication;
	private ActivityController<ReaderActivity> controller;
	private ReaderActivity activity;
	private SharedPreferences prefs;
	
	@Before
	public void start() throws Exception {
		// The flag is static and outlives a single test, so it is lowered first.
		SettingsFlags.settingsChanged = false;
		publication = new File(RuntimeEnvironment.getApplication().getFilesDir(), "publication");
		publication.mkdirs();
		Files.writeString(new File(publication, "index.html").toPath(), "<link rel=\"stylesheet\" href=\"grade_offset.css\">");
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(ReaderActivity.class).setup();
		activity = controller.get();
		prefs = activity.getSharedPreferences("reader", Context.MODE_PRIVATE);
	}
	
	private AlertDialog open(int menuItem) {
		shadowOf(activity).clickMenuItem(menuItem);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void startsOnThePublicationWithItsMenu() {
		assertEquals(Uri.fromFile(new File(publication, "index.html")).toString(), shadowOf(activity.webView).getLastLoadedUrl());
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Three items, in the order of ReaderActivity's events.
		assertEquals(3, menu.size());
		assertEquals(activity.getString(R.string.settings), menu.getItem(0).getTitle());
		assertEquals(activity.getString(R.string.menu_reset), menu.getItem(1).getTitle());
		assertEquals(activity.getString(R.string.login), menu.getItem(2).getTitle());
	}
	
	@Test
	public void gradeDialogShowsTheStoredOffsetAndSavesAChange() {
		prefs.edit().putInt("grade-offset", -2).commit();
		AlertDialog dialog = open(0);
		SeekBar bar = dialog.findViewById(R.id.grade_chooser_bar);
		// A stored -2 shows as progress 1, so semi is 3 here; progress 5 then saves 5 - 3 = 2.
		assertEquals(1, bar.getProgress());
		bar.setProgress(5);
		click(dialog, BUTTON_POSITIVE);
		assertEquals(2, prefs.getInt("grade-offset", 0));
		// Saving a changed offset raises the flag.
		assertTrue(SettingsFlags.settingsChanged);
		
		// onResume lowers the flag and reloads the page exactly once.
		controller.pause().resume();
		assertFalse(SettingsFlags.settingsChanged);
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
	}
	
	@Test
	public void gradeDialogSavesNothingUnchanged() {
		// Confirming without moving the bar writes nothing and leaves the flag down.
		click(open(0), BUTTON_POSITIVE);
		assertFalse(prefs.contains("grade-offset"));
		assertFalse(SettingsFlags.settingsChanged);
	}
	
	@Test
	public void gradeOffsetOutsideTheRangeSavesTheDefault() {
		// -5 lies outside the bar's range, so confirming stores 0, the default offset here.
		prefs.edit().putInt("grade-offset", -5).commit();
		click(open(0), BUTTON_POSITIVE);
		assertEquals(0, prefs.getInt("grade-offset", -5));
	}
	
	@Test
	public void resetKeepsOrDeletesThePublication() {
		prefs.edit().putInt("grade-offset", 1).putString("session-token", "token").commit();
		// The negative button changes nothing: both entries stay and the flag stays down.
		click(open(1), BUTTON_NEGATIVE);
		assertEquals(2, prefs.getAll().size());
		assertFalse(SettingsFlags.settingsChanged);
		
		// The neutral button clears every preference and raises the flag but keeps the folder.
		click(open(1), BUTTON_NEUTRAL);
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(SettingsFlags.settingsChanged);
		assertTrue(publication.exists());
		
		// The positive button also removes the publication folder.
		click(open(1), BUTTON_POSITIVE);
		assertFalse(publication.exists());
	}
	
	@Test
	public void showMessageShowsNothingOnceTheActivityHasGone() {
		MessageDialogFragment.showMessage(activity, "Title", "Message");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		
		// Once the activity is destroyed, showMessage shows nothing, and the latest dialog is
		// still the first one.
		controller.pause().stop().destroy();
		MessageDialogFragment.showMessage(activity, "Late", "Message");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
