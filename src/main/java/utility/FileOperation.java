/*
 * Recursively empties a directory, keeping the directory itself; a missing path does nothing.
 */
package utility;

import java.io.File;

public class FileOperation {

	//删除文件夹下的全部文件和子文件夹(文件夹本身保留)
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// The subfolder is emptied first so the delete below can remove it.
				delAllFile(f.getPath());
			}
			f.delete();
		}
	}
}
