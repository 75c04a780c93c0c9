package app.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A publication: a folder of web pages and the files they link.
 */
public class ContentBundle {
	/** Folder of the publication. **/
	public final File root;
	
	public ContentBundle(File root) {
		this.root = root;
	}
	
	/** Opens a file of the publication by its path in the folder. **/
	public InputStream open(String path) throws IOException {
		return new FileInputStream(fileFor(path));
	}
	
	public File fileFor(String path) {
		return new File(root, path);
	}
}
