package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.yjilearninghub.R;

import java.io.File;

import app.content.ContentBundle;

/**
 * Settings of the reader: the publication, the grade offset stored as "grade-offset" in the "reader"
 * preferences, and the device information sent with a login.
 */
public class ReaderSettings {
	public final Context context;
	
	public ReaderSettings(Context context) {
		this.context = context;
	}
	
	public static ReaderSettings instance(Context context) {
		return new ReaderSettings(context.getApplicationContext());
	}
	
	/** The publication folder "publication" in the app's files folder. **/
	public ContentBundle contentBundle() {
		return new ContentBundle(new File(context.getFilesDir(), "publication"));
	}
	
	public static int gradeOffset(Context context) {
		return savedOffset(context.getSharedPreferences("reader", Context.MODE_PRIVATE), context);
	}
	
	public static int defaultOffset(Context context) {
		return context.getResources().getInteger(R.integer.default_grade_offset);
	}
	
	public static int savedOffset(SharedPreferences pref, Context context) {
		return pref.getInt("grade-offset", defaultOffset(context));
	}
	
	public static String deviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}
	
	/** Never null, as a device may have no ANDROID_ID. **/
	public static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "unknown";
	}
}
