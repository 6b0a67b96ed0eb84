/*
 * Reads each icon file from the classpath once, keeps its bytes in a static map, and turns those
 * bytes into either an SWT Image or a libGDX Drawable. The named getters below pass one of the
 * path constants to getImage or getDrawable.
 */
package resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class IconsResource {

    /**
     * Maps a classpath path to the raw file bytes. Only the bytes are cached, so every getImage or
     * getDrawable call still builds a new Image or Texture.
     */
    private static final Map<String, byte[]> IMAGE_DATA_CACHE = new HashMap<>();
    
    public static final String COPY = "icons/copy-24.png";
    public static final String EDIT = "icons/edit-24.png";
    public static final String RESIZE_HORIZANTAL = "icons/resize-horizontal-24.png";
	public static final String PASTE = "icons/paste-24.png";    
	public static final String REMOVE = "icons/remove-24.png";    
	public static final String PAINT = "icons/paint-24.png"; 
    
    private static byte[] getImageBytes(String path) {
        // A successful read is stored once per path. If the function throws, computeIfAbsent
        // stores nothing, so a failed path is read again on the next call.
        return IMAGE_DATA_CACHE.computeIfAbsent(path, key -> {
            try (InputStream stream = IconsResource.class.getClassLoader().getResourceAsStream(key)) {
                if (stream == null) {
                	// A missing resource fails loudly here instead of caching or returning null.
                	throw new RuntimeException("Resource not found: " + key);
                }
                return stream.readAllBytes();
            } catch (IOException e) {
                throw new RuntimeException("Failed to read image: " + key, e);
            }
        });
    }

    public static Image getImage(String path) {
        byte[] data = getImageBytes(path);
        // Each call decodes the cached bytes into a new Image on the display chosen by getDisplay.
        return new Image(getDisplay(), new ByteArrayInputStream(data));
    }

    public static Drawable getDrawable(String path) {
        byte[] data = getImageBytes(path);
        // The anonymous FileHandle overrides read so that Texture decodes the cached bytes instead
        // of opening the path from disk. The path only names the handle.
        Texture texture = new Texture(new FileHandle(path) {
            @Override
			public InputStream read() {
                return new ByteArrayInputStream(data);
            }
        });
        return new TextureRegionDrawable(texture);
    }

    private static Display getDisplay() {
        Display current = Display.getCurrent();
        // getCurrent is non-null only on a thread that owns a Display. Other threads fall back to
        // the default display.
        return (current != null) ? current : Display.getDefault();
    }

    /**
     * Each icon has a pair of getters, one for SWT and one for libGDX, both backed by the same
     * cached bytes.
     */
    public static Image getCopyImage() { return getImage(COPY); }
    public static Drawable getCopyDrawable() { return getDrawable(COPY); }
    
    public static Image getPasteImage() { return getImage(PASTE); }
    public static Drawable getPasteDrawable() { return getDrawable(PASTE); }
    
    public static Image getRemoveImage() { return getImage(REMOVE); }
    public static Drawable getRemoveDrawable() { return getDrawable(REMOVE); }
    
    public static Image getEditImage() { return getImage(EDIT); }
    public static Drawable getEditDrawable() { return getDrawable(EDIT); }
    
    public static Image getResizeHorizontalImage() { return getImage(RESIZE_HORIZANTAL); }
    public static Drawable getResizeHorizontalDrawable() { return getDrawable(RESIZE_HORIZANTAL); } 
    
    public static Image getPaintImage() { return getImage(PAINT); }
    public static Drawable getPaintDrawable() { return getDrawable(PAINT); } 
    
}
