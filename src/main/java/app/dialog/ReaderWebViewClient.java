/*
 * Serves two resource URLs locally and routes link clicks by scheme inside a BearWebView.
 * shouldInterceptRequest answers the stylesheet URL with the content bundle's CSS for the current
 * grade offset and the script URL with the app asset js/polar.js, leaving other requests to the
 * WebView. shouldOverrideUrlLoading sends bear events to the view's listener, maps bearfile paths
 * to a FileProvider content URI for an external viewer, opens http(s) links in a browser and
 * ctab-prefixed ones in a custom tab, opens mailto links in an email client, and passes other
 * schemes to the fallback handler.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.yjilearninghub.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.content.ContentBundle;
import app.content.MimeTypes;
import app.login.ReaderSettings;
import uk.co.pearsonpublishing.reader.ui.BearWebView;

/**
 * WebViewClient of a {@link BearWebView}: serves the grade offset stylesheet and js/polar.js locally
 * and hands the custom URL schemes to the matching handlers.
 */
public class ReaderWebViewClient extends WebViewClient {
  /** BearWebView for which this client is installed. **/
  public final BearWebView webView;
  
  /** URL which is answered with the grade offset stylesheet of the content bundle. **/
  public final String cssUrl;
  
  /** URL which is answered with the js/polar.js asset. **/
  public final String polarJsUrl;
  
  public ReaderWebViewClient(BearWebView webView, String cssUrl, String polarJsUrl) {
    this.webView = webView;
    this.cssUrl = cssUrl;
    this.polarJsUrl = polarJsUrl;
  }
  
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    // Matching is by exact string equality, so the same URL with a query string or other encoding
    // is not intercepted.
    if(url.equals(cssUrl)) {
      ContentBundle bundle = ReaderSettings.instance(webView.getContext()).contentBundle();
      int offset = ReaderSettings.gradeOffset(webView.getContext());
      // The file name embeds the signed offset, so offset -1 opens assets/grade_offset-1.css; if
      // the bundle can't open it an empty stream is served and the page loads without that
      // stylesheet.
      InputStream in;
      try {
        in = bundle.open("assets/grade_offset" + offset + ".css");
        in = new BufferedInputStream(in);
      } catch(IOException e) {
        in = new ByteArrayInputStream(new byte[0]);
      }
      
      return new WebResourceResponse("text/css", "utf-8", in);
    } else if(url.equals(polarJsUrl)) {
      InputStream in;
      try {
        in = webView.getContext().getAssets().open("js/polar.js");
      } catch(IOException e) {
        in = new ByteArrayInputStream(new byte[0]);
      }
      
      return new WebResourceResponse("application/javascript", "utf-8", in);
    } else {
      // Returning null lets the WebView load the request itself.
      return null;
    }
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Uri uri = Uri.parse(url);
    switch(uri.getScheme()) {
      case "bear":
        String eventName = uri.getSchemeSpecificPart().substring(2);
        if(webView.listener != null)
          webView.listener.onEvent(eventName);
        
        // Returning true marks the navigation as handled so the WebView does not load the URL.
        return true;
      
      case "bearfile":
        Intent fileViewIntent = new Intent(Intent.ACTION_VIEW);
        String filePath = uri.getSchemeSpecificPart().substring(2);
        String authority = webView.getContext().getString(R.string.file_provider_authority);
        ContentBundle contentBundle = ReaderSettings.instance(webView.getContext()).contentBundle();
        
        File file = contentBundle.fileFor(filePath);
        // The FileProvider configuration for the app's authority supplies the named roots the
        // content URI is built from.
        FileProvider.SimplePathStrategy pathStrategy = FileProvider.getPathStrategy(webView.getContext(), authority);
        
        String absolutePath;
        try {
          // The canonical path resolves .. segments and links so the prefix test below compares
          // real locations.
          absolutePath = file.getCanonicalPath();
        } catch(IOException e) {
          throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        
        // find the most accurate root (longest path, most specific)
        Map.Entry<String, File> accurateRoot = null;
        // The longest matching root wins: with roots /data/files and /data/files/books, a file at
        // /data/files/books/a.pdf maps to the second.
        for(Map.Entry<String, File> root : pathStrategy.roots.entrySet()) {
          String rootPath = root.getValue().getPath();
          if(absolutePath.startsWith(rootPath) && (accurateRoot == null || rootPath.length() > accurateRoot.getValue().getPath().length()))
            accurateRoot = root;
        }
        
        if(accurateRoot == null)
          throw new IllegalArgumentException("Failed to find configured root that contains " + absolutePath);
        
        // make path relative to the root and build the content uri
        String accurateRootPath = accurateRoot.getValue().getPath();
        // Skips the root and its separator: root /data/files and path /data/files/books/a.pdf give
        // books/a.pdf; a root ending in / already includes the separator.
        String relativeAbsolutePath = absolutePath.substring(accurateRootPath.endsWith("/") ? accurateRootPath.length() : accurateRootPath.length() + 1);
        // The root name is fully encoded while the relative path keeps its slashes, so root name
        // books and a b.pdf give books/a%20b.pdf.
        String fullFileUriString = Uri.encode(accurateRoot.getKey()) + "/" + Uri.encode(relativeAbsolutePath, "/");
        Uri mappedUri = new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(fullFileUriString).build();
        fullFileUriString = mappedUri.toString();
        
        int slash = filePath.lastIndexOf("/");
        int dot = filePath.lastIndexOf(".");
        // An extension is taken only when the last dot follows the last slash with at least one
        // character on each side: a/b.pdf gives pdf, while a/.hidden and a/b. give none and the
        // intent carries only the URI.
        if(dot > slash + 1 && dot < filePath.length() - 1) {
          String extension = filePath.substring(dot + 1);
          String mimetype = MimeTypes.fromExtension(extension);
          if(mimetype != null) {
            String message = "Loading file from " + fullFileUriString + " with extension " + extension + " and mimetype " + mimetype;
            fileViewIntent.setDataAndType(mappedUri, mimetype);
          } else {
            String message = "Loading file from " + fullFileUriString + " with extension " + extension;
            fileViewIntent.setData(mappedUri);
          }
        } else {
          String message = "Loading file from " + fullFileUriString;
          fileViewIntent.setData(mappedUri);
        }
        
        // Lets the receiving viewer read the content URI for this intent.
        fileViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
          webView.getContext().startActivity(fileViewIntent);
        } catch(ActivityNotFoundException e) {
          String message = "Can't launch external viewer for url " + filePath;
          Toast.makeText(webView.getContext(), R.string.no_external_reader_message, Toast.LENGTH_LONG).show();
        }
        
        return true;
      
      case "http":
      case "https":
      case "ctab-http":
      case "ctab-https":
        boolean customTab;
        if(uri.getScheme().equals("ctab-http") || uri.getScheme().equals("ctab-https")) {
          uri = Uri.parse(url.substring("ctab-".length()));
          customTab = true;
        } else {
          customTab = false;
        }
        
        try {
          if(customTab) {
            // open the url in a custom tab with the app's toolbar color
            Intent customTabIntent = new Intent(Intent.ACTION_VIEW);
            Bundle sessionExtras = new Bundle();
            // The session extra, even when null, is what marks the intent as a custom tabs request
            // for browsers that support them.
            sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
            customTabIntent.putExtras(sessionExtras);
            customTabIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                    ContextCompat.getColor(webView.getContext(), R.color.custom_toolbar));
            customTabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // The start animation bundle is null, so the custom tab opens without a custom start
            // animation.
            CustomTabsIntent customTabs = new CustomTabsIntent(customTabIntent, null);
            customTabs.intent.setData(uri);
            ContextCompat.startActivity(webView.getContext(), customTabs.intent, customTabs.startAnimationBundle);
          } else
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch(ActivityNotFoundException e) {
          // Without an app to handle the link nothing opens, yet true is still returned below.
          String message = "Can't launch external browser for url " + url;
        }
        
        return true;
      
      case "mailto":
        try {
          // ACTION_SENDTO with a mailto URI is answered only by apps that send messages to that
          // address.
          webView.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        } catch(ActivityNotFoundException e) {
          String message = "Can't launch email client for url " + url;
          Toast.makeText(webView.getContext(), R.string.no_external_email_client_message, Toast.LENGTH_LONG).show();
        }
        
        return true;
      
      default:
        // Other schemes go to the shared fallback handler, and false lets the WebView load the URL
        // itself.
        BearWebView.fallbackHandler.handle(view, uri);
        return false;
    }
  }
}
