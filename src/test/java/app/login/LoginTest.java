/*
 * Runs logins end to end against a local HTTP server, through the real menu, dialog and LoginTask.
 * AsyncTask work is queued in tasks instead of running, so each test chooses when the request
 * runs. The server-url preference points ApiClient at the chosen port. Also checks that a late
 * result is dropped and how ConfirmDialogFragment picks its message and button.
 */
package app.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.yjilearninghub.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.dialog.ConfirmDialogFragment;
import app.dialog.report.ReportController;
import server.LoginServer;
import uk.co.pearsonpublishing.reader.ui.ReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ReaderActivity activity;
	private SharedPreferences prefs;
	private HttpServer server;
	private final List<Runnable> tasks = new ArrayList<>();
	
	@Before
	public void start() {
		// Each execute adds its background work to tasks rather than running it.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		activity = Robolectric.setupActivity(ReaderActivity.class);
		prefs = activity.getSharedPreferences("reader", Context.MODE_PRIVATE);
	}
	
	@After
	public void stop() {
		// server stays null in tests that start none.
		if(server != null)
			server.stop(0);
	}
	
	private void serve(boolean disabled) throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		File users = new File(activity.getFilesDir(), "users");
		Files.writeString(users.toPath(), "ann:secret\n");
		server = LoginServer.start(0, users.toPath(), disabled);
		pointAtServer();
	}
	
	private void pointAtServer() {
		prefs.edit().putString("server-url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
	}
	
	/** Logs in through the menu's login dialog, whose request ends after it closes, and returns the message then shown. **/
	private String logIn(String username, String password) {
		// Item 2 is the login entry, the third of ReaderActivity's events.
		shadowOf(activity).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)dialog.findViewById(R.id.username)).setText(username);
		((EditText)dialog.findViewById(R.id.password)).setText(password);
		// The positive button calls bindActivity, which queues the request. The first idle closes
		// the dialog, the queued request then runs on this thread, and the second idle delivers
		// the result that shows the message.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
	
	@Test
	public void acceptedLoginKeepsTheToken() throws Exception {
		serve(false);
		assertEquals(activity.getString(R.string.login_success), logIn("ann", "secret"));
		// The stored token is checked only by its length.
		assertEquals(36, prefs.getString("session-token", "").length());
	}
	
	@Test
	public void rejectedOrDisabledLoginShowsTheServersMessage() throws Exception {
		serve(false);
		assertEquals("Unknown user name or wrong password.", logIn("ann", "wrong"));
		// The first server is stopped before a disabled one starts on a new port.
		server.stop(0);
		serve(true);
		assertEquals("The site is closed for now.", logIn("ann", "secret"));
		// Neither a rejected nor a disabled login stores a session.
		assertFalse(prefs.contains("session-token"));
	}
	
	@Test
	public void unreachableServerOrUnknownAnswerShowsAnError() throws Exception {
		serve(false);
		// The port now has no listener, and the refused-connection text of the exception becomes
		// the message.
		server.stop(0);
		assertTrue(logIn("ann", "secret").contains("refused"));
		
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/login", exchange -> {
			// The declared length 5 matches the five bytes written.
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("HELLO".getBytes());
			exchange.close();
		});
		server.start();
		pointAtServer();
		// A first line the task does not recognise gives error_unknown_response.
		assertEquals(activity.getString(R.string.error_unknown_response), logIn("ann", "secret"));
	}
	
	@Test
	public void resultAfterTheControllerMovedOnIsDropped() {
		ReportController controller = new ReportController();
		LoginTask task = new LoginTask();
		task.callback = controller;
		task.sessionToken = "late";
		// The controller is still IDLE, so the result is delivered directly and leaves both its
		// fields and its state untouched.
		task.onPostExecute(true);
		assertNull(controller.sessionToken);
		assertEquals(ReportController.State.IDLE, controller.state);
	}
	
	@Test
	public void confirmDialogPrefersTheMessageIdAndReadsOkWithoutAction() {
		ConfirmDialogFragment.ConfirmBuilder builder = ConfirmDialogFragment.newConfirmBuilder(new ReportController());
		builder.args.putInt("message", R.string.login_success);
		// Both the message id and message-str are set; the id's text wins.
		builder.args.putString("message-str", "other");
		builder.show(activity);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.login_success), shadowOf(dialog).getMessage());
		// Without an "action" argument, the positive button reads dialog_ok.
		assertEquals(activity.getString(R.string.dialog_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}
}
