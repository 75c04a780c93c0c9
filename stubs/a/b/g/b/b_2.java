package a.b.g.b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's ContextCompat (obfuscated as a.b.g.b.b_2): hands on to the platform.
 */
public class b_2 {
	public static int a(Context context, int colorResId) {
		return context.getColor(colorResId);
	}
	
	public static void a(Context context, Intent intent, Bundle options) {
		context.startActivity(intent, options);
	}
}
