package app.dialog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.yjilearninghub.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import uk.co.pearsonpublishing.reader.ui.BearWebView;
import uk.co.pearsonpublishing.reader.ui.ReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class ReaderWebViewClientTest {
	private File publication;
	private ReaderActivity activity;
	private ReaderWebViewClient client;
	private ShadowApplication app;
	
	@Before
	public void start() {
		// This matches the folder that ReaderSettings.contentBundle names; mkdirs also creates the
		// publication folder itself.
		publication = new File(RuntimeEnvironment.getApplication().getFilesDir(), "publication");
		new File(publication, "assets").mkdirs();
		activity = Robolectric.setupActivity(ReaderActivity.class);
		client = (ReaderWebViewClient)shadowOf(activity.webView).getWebViewClient();
		app = shadowOf(RuntimeEnvironment.getApplication());
	}
	
	private String read(String url) throws Exception {
		// Expects an intercepted response; a null one fails here with a NullPointerException.
		return new String(client.shouldInterceptRequest(activity.webView, url).getData().readAllBytes(), UTF_8);
	}
	
	private Intent open(String url) {
		// Asserts that the client consumed the URL, then takes the next started activity, which is
		// null when none started.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
		return app.getNextStartedActivity();
	}
	
	@Test
	public void servesTheStylesheetOfTheStoredOffsetAndPolarJs() throws Exception {
		// The stylesheet follows the offset stored at each request: -1 reads
		// assets/grade_offset-1.css.
		Files.writeString(new File(publication, "assets/grade_offset-1.css").toPath(), "p {}");
		activity.getSharedPreferences("reader", Context.MODE_PRIVATE).edit().putInt("grade-offset", -1).commit();
		assertEquals("p {}", read(client.cssUrl));
		activity.getSharedPreferences("reader", Context.MODE_PRIVATE).edit().putInt("grade-offset", 2).commit();
		// Offset 2 has no file written here and still gets a response, with an empty body.
		assertEquals("", read(client.cssUrl));
		// polar.js is served though no such file was written in the folder.
		assertTrue(read(client.polarJsUrl).contains("bear://"));
		// Other file URLs are not intercepted; null leaves the load to the WebView.
		assertNull(client.shouldInterceptRequest(activity.webView, Uri.fromFile(new File(publication, "index.html")).toString()));
	}
	
	@Test
	public void bearEventReachesTheListener() {
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "bear://settings"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grade_chooser_bar));
	}
	
	@Test
	public void bearFileOpensAContentUriOfTheProvider() {
		// The root name "publication" and the path, still percent-encoded, form a content URI of
		// the app's provider authority.
		Intent intent = open("bearfile://docs/a%20b.pdf");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("content://com.yjilearninghub.fileprovider/publication/docs/a%20b.pdf", intent.getData().toString());
		// The type comes from the pdf extension, and the read-grant flag lets the viewing app open
		// the URI.
		assertEquals("application/pdf", intent.getType());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		// A name without an extension gets no type.
		assertNull(open("bearfile://docs/readme").getType());
		// A path that climbs out of the publication folder is refused with an exception.
		assertThrows(IllegalArgumentException.class, () -> client.shouldOverrideUrlLoading(activity.webView, "bearfile://../secret.txt"));
	}
	
	@Test
	public void webLinksOpenABrowserOrACustomTab() {
		Intent intent = open("http://example.org/page");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.org/page", intent.getDataString());
		
		// The ctab- prefix is stripped, and the intent carries the custom-tabs session extra and
		// the custom_toolbar colour.
		intent = open("ctab-https://example.org/page");
		assertEquals("https://example.org/page", intent.getDataString());
		assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
		assertEquals(activity.getColor(R.color.custom_toolbar), intent.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
	}
	
	@Test
	public void mailtoOpensAnEmailAppOrSaysThereIsNone() {
		assertEquals(Intent.ACTION_SENDTO, open("mailto:reader@example.org").getAction());
		// With checks on, Robolectric starts only activities that resolve, and none does here, so
		// nothing starts and a toast is shown instead.
		app.checkActivities(true);
		assertNull(open("mailto:reader@example.org"));
		assertEquals(activity.getString(R.string.no_external_email_client_message), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void otherSchemesGoToTheFallbackHandler() {
		Uri[] handled = new Uri[1];
		BearWebView.FallbackHandler fallback = BearWebView.fallbackHandler;
		// The static handler is swapped for one that records the URI and is restored in finally,
		// so later tests keep the default.
		BearWebView.fallbackHandler = (WebView view, Uri uri) -> handled[0] = uri;
		try {
			// false leaves the load to the view after the handler has seen the URI.
			assertFalse(client.shouldOverrideUrlLoading(activity.webView, "file:///page2.html"));
			assertEquals("file:///page2.html", handled[0].toString());
		} finally {
			BearWebView.fallbackHandler = fallback;
		}
	}
}
