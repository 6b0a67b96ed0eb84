package dressing.io;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reads the images of the element textures in the background, for the labels of the windows (ModelProvider.getBufferedImage). */
public class ImageLabelLoader implements Runnable {

	@Override
	public void run() {
		for (SceneTexture texture : ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT)) {
			try {
				BufferedImage image = ImageIO.read(new File(texture.getPath()));
				if (image != null) {
					synchronized (ModelProvider.getBufferedImagesHashMap()) {
						ModelProvider.getBufferedImagesHashMap().put(texture.getPath(), image);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
