/*
 * Gives a viewer the name and a 24-pixel picture for textures, material types and PBR materials.
 * The picture is the albedo map file, scaled through the shared ImageLoaderCache. When that file
 * is missing or is not an image, a square filled with the albedo colour is used instead, and each
 * distinct colour is drawn once and kept. Other elements fall back to the base LabelProvider text
 * and get no picture. One shared instance keeps the swatch map across every viewer that uses it.
 */
package dressing.ui.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.math.Vector3;

import dressing.ui.engine3d.SceneTexture;

import melrorio.shaders.PbrMaterial;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import param.MaterialType;
import param.Vertice3;

/** Labels a texture, a material type or a PBR material with its name and a small picture (its map or its colour). */
public class SingleImageItemLabelProvider extends LabelProvider {
	private static final int SIZE = 24;
	private static SingleImageItemLabelProvider instance;
	private final Map<String, Image> swatches = new HashMap<>();

	public static SingleImageItemLabelProvider getInstance() {
		if (instance == null)
			instance = new SingleImageItemLabelProvider();
		return instance;
	}

	@Override
	public String getText(Object element) {
		// A texture is named by the last part of its path.
		if (element instanceof SceneTexture)
			return new File(((SceneTexture) element).getPath()).getName();
		if (element instanceof MaterialType)
			return ((MaterialType) element).getName();
		if (element instanceof PbrMaterial)
			return ((PbrMaterial) element).getName();
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof SceneTexture)
			return map(((SceneTexture) element).getPath());
		if (element instanceof MaterialType) {
			MaterialType type = (MaterialType) element;
			Image map = map(type.getAlbedoMapPath());
			Vertice3 albedo = type.getAlbedo();
			// The map wins over the colour; with neither a map nor an albedo colour there is no
			// picture.
			return map != null || albedo == null ? map : swatch(albedo.getR(), albedo.getG(), albedo.getB());
		}
		if (element instanceof PbrMaterial) {
			PbrMaterial material = (PbrMaterial) element;
			Image map = map(material.getAlbedoMapPath());
			Vector3 albedo = material.getAlbedo();
			return map != null || albedo == null ? map : swatch(albedo.x, albedo.y, albedo.z);
		}
		return null;
	}

	private Image map(String path) {
		return ImageLoaderCache.isValidImagePath(path) ? ImageLoaderCache.getInstance().loadImage(path, SIZE, SIZE) : null;
	}

	private Image swatch(float r, float g, float b) {
		// Components run from 0 to 1 and are rounded to 0–255, so 0.5 becomes 128. The rounded
		// triple is the key, so near colours share one swatch.
		int red = Math.round(r * 255), green = Math.round(g * 255), blue = Math.round(b * 255);
		return swatches.computeIfAbsent(red + "," + green + "," + blue, key -> {
			Display display = Display.getCurrent();
			Image image = new Image(display, SIZE, SIZE);
			GC gc = new GC(image);
			Color color = new Color(display, red, green, blue);
			gc.setBackground(color);
			gc.fillRectangle(0, 0, SIZE, SIZE);
			// The GC and colour are disposed once the square is filled, while the image stays in
			// the map for later calls.
			gc.dispose();
			color.dispose();
			return image;
		});
	}
}
