package dressing.ui.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/** Loads images from a file or a URL, keeps the scaled ones, and writes images to files. */
public class ImageLoaderCache {
	private static final String[] EXTENSIONS = { ".png", ".jpg", ".jpeg", ".bmp", ".gif", ".tif", ".tiff", ".ico" };
	private static ImageLoaderCache instance;
	private final Map<String, Image> images = new HashMap<>();

	public static ImageLoaderCache getInstance() {
		if (instance == null)
			instance = new ImageLoaderCache();
		return instance;
	}

	private static boolean hasImageExtension(String name) {
		String lower = name.toLowerCase();
		for (String extension : EXTENSIONS)
			if (lower.endsWith(extension))
				return true;
		return false;
	}

	public static boolean isValidImagePath(String path) {
		return path != null && new File(path).isFile() && hasImageExtension(path);
	}

	public static boolean isValidImageUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://")) && hasImageExtension(url.split("\\?")[0]);
	}

	public static String getImageNameFromURL(String url) {
		String path = url.split("\\?")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** a new image the caller disposes, or null when it can not be read */
	public static Image createImageFromPathOrUrl(String pathOrUrl) {
		try {
			if (isValidImagePath(pathOrUrl))
				return new Image(Display.getCurrent(), pathOrUrl);
			if (isValidImageUrl(pathOrUrl))
				try (InputStream in = new URL(pathOrUrl).openStream()) {
					return new Image(Display.getCurrent(), in);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** a new image of the given size drawn from the image */
	public Image resizeImage(Image image, int width, int height) {
		Image scaled = new Image(Display.getCurrent(), width, height);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0, width, height);
		gc.dispose();
		return scaled;
	}

	/** writes the image in the format its file name says (PNG when unknown) */
	public void saveImageToFile(Image image, String path) {
		String lower = path.toLowerCase();
		int format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? SWT.IMAGE_JPEG
				: lower.endsWith(".bmp") ? SWT.IMAGE_BMP : lower.endsWith(".gif") ? SWT.IMAGE_GIF
				: lower.endsWith(".tif") || lower.endsWith(".tiff") ? SWT.IMAGE_TIFF : SWT.IMAGE_PNG;
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		loader.save(path, format);
		images.keySet().removeIf(key -> key.startsWith(path + "@"));
	}

	/** the image of the file or URL scaled to the size, kept for the next calls; null when it can not be read */
	public Image loadImage(String pathOrUrl, int width, int height) {
		String key = pathOrUrl + "@" + width + "x" + height;
		Image image = images.get(key);
		if (image == null || image.isDisposed()) {
			Image original = createImageFromPathOrUrl(pathOrUrl);
			if (original == null)
				return null;
			image = resizeImage(original, width, height);
			original.dispose();
			images.put(key, image);
		}
		return image;
	}
}
