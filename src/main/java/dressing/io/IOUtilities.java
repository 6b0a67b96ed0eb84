/*
 * Static file helpers for copying, zipping and deleting folder trees, plus a new JSON parser on
 * each call.
 */
package dressing.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.simple.parser.JSONParser;

public class IOUtilities {

	/** copies source to dest, creating dest's folder */
	public static void copyFileUsingChannel(File source, File dest) throws IOException {
		// getAbsoluteFile comes first because a bare relative name has no parent, and
		// getParentFile would then return null.
		dest.getAbsoluteFile().getParentFile().mkdirs();
		try (FileChannel in = new FileInputStream(source).getChannel(); FileChannel out = new FileOutputStream(dest).getChannel()) {
			out.transferFrom(in, 0, in.size());
		}
	}

	public static JSONParser getJsonParser() {
		return new JSONParser();
	}

	/** adds the file, or the folder and everything below it, to the zip under the given name */
	public static void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut) throws IOException {
		// Hidden files and folders, with everything under them, are left out of the zip.
		if (fileToZip.isHidden()) {
			return;
		}
		if (fileToZip.isDirectory()) {
			// The trailing slash marks a directory entry, so empty folders are kept in the zip.
			zipOut.putNextEntry(new ZipEntry(fileName.endsWith("/") ? fileName : fileName + "/"));
			zipOut.closeEntry();
			File[] children = fileToZip.listFiles();
			if (children != null) {
				for (File child : children) {
					// Child entry names are joined with /, the zip separator, not the platform's.
					zipFile(child, fileName + "/" + child.getName(), zipOut);
				}
			}
			return;
		}
		try (FileInputStream in = new FileInputStream(fileToZip)) {
			zipOut.putNextEntry(new ZipEntry(fileName));
			in.transferTo(zipOut);
			zipOut.closeEntry();
		}
	}

	/** deletes the folder and everything below it */
	public static void deleteFolder(File folder) {
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		// Children are deleted first because File.delete fails on a folder that is not empty; a
		// failed delete is ignored.
		folder.delete();
	}
}
