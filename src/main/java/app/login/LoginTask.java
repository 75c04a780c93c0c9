package app.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.yjilearninghub.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.report.ReportController;
import uk.co.pearsonpublishing.reader.core.BearApplication;

/**
 * Task which performs the actual login communication. It posts the request parameters together with
 * the device information to {@link #apiPath} and hands the result to the {@link ReportController}
 * behind {@link #callback}.
 */
public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	/** Path to be POST to. **/
	public String apiPath;
	
	/** String resource id for the error message in case of a rejected login. **/
	public int errorResId;
	
	/** Whether a session extra has to be present. In this case, a further ':' separated field is expected. **/
	public boolean hasExtra;
	
	/** Callback that is informed about the result once it is available (in onPostExecute). **/
	public LoginCallback callback;
	
	/** Request which adds its parameters to the POST body. **/
	public LoginRequest request;
	
	/** Flag handed to the callback on a successful login. **/
	public boolean reportFlag = false;
	
	/** Session token, acquired via successful logins. **/
	public String sessionToken = null;
	
	/** Further session information, only filled after successful logins and if a ':' separated response is expected. **/
	public String sessionExtra = null;
	
	/** In case of failing: String which contains the error message. **/
	public String errorMessage;
	
	/**
	 * Runs off the main thread. Returns true only for an accepted login whose field count matches
	 * hasExtra; every false return leaves errorMessage set.
	 */
	@Override
	public Boolean doInBackground(Void... params) {
		Context ctx = BearApplication.appContext;
		
		// build the POST parameters
		List<Pair<String, String>> postData = new ArrayList<>();
		((LoginListenerHolder)request).addParams(postData);
		postData.add(new Pair<>("device_info", ReaderSettings.deviceInfo()));
        postData.add(new Pair<>("platform", "a"));
        postData.add(new Pair<>("app_version", Integer.toString(BearApplication.appContext.getResources().getInteger(R.integer.app_version))));
        postData.add(new Pair<>("app_id", BearApplication.appContext.getPackageName()));
        postData.add(new Pair<>("device_id", ReaderSettings.deviceId(BearApplication.appContext)));
		
		ApiClient.ApiResponse result;
		// An exception without a message falls back to a resource string, so the error text shown
		// is never empty.
		try {
			result = ApiClient.post(apiPath, postData);
		} catch(UnsupportedEncodingException e) {
			errorMessage = e.getMessage();
			if(errorMessage == null)
				errorMessage = ctx.getString(R.string.error_invalid_username_or_password);
			Log.getStackTraceString(e);
			
			return false;
		} catch(IOException e) {
			errorMessage = e.getMessage();
			if(errorMessage == null)
				errorMessage = ctx.getString(R.string.error_reading_response);
			Log.getStackTraceString(e);
			
			return false;
		}
		
		// the body after the status line may carry JSON-encoded further information
		String status = result.status;
		String extraJson = null;
		// Skips the status line and one platform line separator. For example, "SITE_DISABLED" (13
		// chars) plus "\n" gives eol 14, so the JSON starts at body index 14. This expects the
		// body to begin with exactly the status followed by this device's separator.
		int eol = status.length() + System.getProperties().getProperty("line.separator").length();
		// With nothing after the separator, extraJson stays null and an empty object is used, so
		// optString falls back to the resource strings.
		if(eol < result.body.length())
			extraJson = result.body.substring(eol);
		
		JSONObject extra;
		if(extraJson == null) {
			extra = new JSONObject();
		} else {
			// Malformed JSON is not fatal; the empty object keeps the status handling below
			// working.
			try {
				extra = new JSONObject(extraJson);
			} catch(JSONException e) {
				String message = "Invalid JSON-encoded further information: " + extraJson;
				extra = new JSONObject();
			}
		}
		
		if(status.equals("LOGIN_REJECTED")) {
			errorMessage = extra.optString("error_msg", ctx.getString(errorResId));
			return false;
		} else if(status.startsWith("LOGIN_ACCEPTED:")) {
			// A limit of 3 keeps further ':' inside the extra field. For example,
			// "LOGIN_ACCEPTED:abc:x:y" gives token "abc" and extra "x:y".
			String[] parts = status.split(":", 3);
			String token, extraInfo = null;
			
			// The part count must match hasExtra exactly; an extra that is missing or unexpected
			// is treated as an unknown response.
			if(parts.length == (hasExtra ? 3 : 2)) {
				token = parts[1];
				
				if(hasExtra)
					extraInfo = parts[2];
			} else {
				errorMessage = ctx.getString(R.string.error_unknown_response);
				return false;
			}
			
			sessionToken = token;
			sessionExtra = extraInfo;
			return true;
		} else if(status.equals("SITE_DISABLED")) {
			errorMessage = extra.optString("error_msg", ctx.getString(R.string.error_site_disabled));
			return false;
		}
		
		// Any other status, including unknown prefixes, ends up here.
		errorMessage = ctx.getString(R.string.error_unknown_response);
		return false;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		if(result) {
			ReportController controller = (ReportController)callback;
			// Results only apply while the controller still waits for a response; a result
			// arriving after it moved on is dropped.
			if(controller.state == ReportController.State.WAITING_FOR_RESPONSE) {
				controller.loginAccepted = true;
				controller.reportFlag = reportFlag;
				controller.sessionToken = sessionToken;
				controller.sessionExtra = sessionExtra;
				controller.state = ReportController.State.WAITING_TO_REPORT;
				controller.updateState(controller.getActivity());
			}
		} else {
			// A false result always carries a message, with a generic fallback.
			if(errorMessage == null)
				errorMessage = BearApplication.appContext.getString(R.string.error_fallback);
			
			ReportController controller = (ReportController)callback;
			if(controller.state == ReportController.State.WAITING_FOR_RESPONSE) {
				controller.errorMessage = errorMessage;
				controller.state = ReportController.State.WAITING_TO_REPORT;
				controller.updateState(controller.getActivity());
			}
		}
	}
}
