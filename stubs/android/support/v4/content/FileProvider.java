/*
 * Reads only files-path roots and opens their files read-only.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the support library's FileProvider: reads the files-path roots named by the
 * android.support.FILE_PROVIDER_PATHS meta-data of the provider and serves their files read-only.
 */
public class FileProvider extends ContentProvider {
	/** The roots of one authority. **/
	public static class SimplePathStrategy {
		public final String authority;
		
		/** Name of each path -> its canonical root folder. **/
		public final HashMap<String, File> roots = new HashMap<>();
		
		SimplePathStrategy(String authority) {
			this.authority = authority;
		}
	}
	
	public static SimplePathStrategy getPathStrategy(Context context, String authority) {
		SimplePathStrategy strategy = new SimplePathStrategy(authority);
		PackageManager manager = context.getPackageManager();
		try(XmlResourceParser paths = manager.resolveContentProvider(authority, PackageManager.GET_META_DATA).loadXmlMetaData(manager, "android.support.FILE_PROVIDER_PATHS")) {
			for(int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
				if(type == XmlPullParser.START_TAG && paths.getName().equals("files-path"))
					strategy.roots.put(paths.getAttributeValue(null, "name"), new File(context.getFilesDir(), paths.getAttributeValue(null, "path")).getCanonicalFile());
			}
		} catch(XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("Failed to read the paths of " + authority, e);
		}
		
		return strategy;
	}
	
	/** Opens the file of a content URI (root name, then the path in that root) read-only. **/
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String root = uri.getPathSegments().get(0);
		// The mode argument is ignored, and the path is not checked to stay inside its root,
		// unlike the library's FileProvider, which throws SecurityException.
		File file = new File(getPathStrategy(getContext(), uri.getAuthority()).roots.get(root), uri.getPath().substring(root.length() + 2));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}
	
	@Override
	public boolean onCreate() {
		return true;
	}
	
	@Override
	public String getType(Uri uri) {
		// The type is always null in this stub; the library's FileProvider gives it from the file
		// extension.
		return null;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
