package app.content;

import android.webkit.MimeTypeMap;

public class MimeTypes {
	/** Returns the MIME type of a file extension, or null when it is unknown. **/
	public static String fromExtension(String extension) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
