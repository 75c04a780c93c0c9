package uk.co.pearsonpublishing.reader.core;

import android.app.Application;
import android.content.Context;

public class BearApplication extends Application {
	/** Context of the running application, set when it starts. **/
	public static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}
}
