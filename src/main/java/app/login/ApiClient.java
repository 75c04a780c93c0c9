/*
 * Sends a form POST to the configured server and returns the body, with its first line split off
 * as the status. The server base is read from the reader preferences on every call through
 * BearApplication.appContext, so that application must already have started.
 */
package app.login;

import android.content.Context;
import android.util.Pair;

import com.yjilearninghub.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.pearsonpublishing.reader.core.BearApplication;

/**
 * Posts to the app's server, whose address is the "server-url" setting in the "reader" preferences, or
 * the server_url resource when none is set.
 */
public class ApiClient {
	public static class ApiResponse {
		/** First line of the body. **/
		public final String status;
		public final String body;
		
		public ApiResponse(String status, String body) {
			this.status = status;
			this.body = body;
		}
	}
	
	/** Posts the parameters form-encoded in UTF-8 to the server's address + path. **/
	public static ApiResponse post(String path, List<Pair<String, String>> params) throws UnsupportedEncodingException, IOException {
		StringBuilder form = new StringBuilder();
		for(Pair<String, String> param : params) {
			// '&' goes only between pairs: [(username, ann), (password, a b)] gives
			// username=ann&password=a+b.
			if(form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.first, "UTF-8")).append('=').append(URLEncoder.encode(param.second, "UTF-8"));
		}
		
		Context ctx = BearApplication.appContext;
		String server = ctx.getSharedPreferences("reader", Context.MODE_PRIVATE).getString("server-url", ctx.getString(R.string.server_url));
		HttpURLConnection connection = (HttpURLConnection)new URL(server + path).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The request body is written and its stream closed before the response is read.
			try(OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			
			String body;
			// An error status makes getInputStream throw an IOException, which reaches the caller.
			try(BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				// Joining lines with '\n' drops a trailing newline and turns "\r\n" into '\n'.
				body = in.lines().collect(Collectors.joining("\n"));
			}
			
			// A body "OK\ntoken" gives the status "OK"; a body without a newline is its own
			// status.
			int eol = body.indexOf('\n');
			return new ApiResponse(eol < 0 ? body : body.substring(0, eol), body);
		} finally {
			// The connection is released on every path, including a thrown exception.
			connection.disconnect();
		}
	}
}
