package uk.co.pearsonpublishing.reader.ui;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * WebView showing the pages of a publication, with the handlers its {@link app.dialog.ReaderWebViewClient} calls.
 */
public class BearWebView extends WebView {
	/** Receives the events that a page sends as bear://NAME. **/
	public interface Listener {
		void onEvent(String name);
	}
	
	/** Sees the URLs of other schemes before the view loads them. **/
	public interface FallbackHandler {
		void handle(WebView view, Uri uri);
	}
	
	/** Never null; the default leaves the page to the view. **/
	public static FallbackHandler fallbackHandler = (view, uri) -> {};
	
	public Listener listener;
	
	public BearWebView(Context context) {
		super(context);
	}
}
