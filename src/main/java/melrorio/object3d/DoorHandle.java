/*
 * Holds the settings of one front's knob as mutable fields behind accessors. model and previewImg
 * are transient, so Java serialization skips them. getPreviewImg loads the SWT preview image from
 * previewPath on demand. setPreviewPath disposes the cached image when the path changes, so the
 * next get loads the new file.
 */
package melrorio.object3d;

import java.util.Objects;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

/** A knob or handle of a front: its model, material, size (m), price and place on the front (-1..1, rotation in degrees) */
public class DoorHandle {
	private String modelId;
	private transient Model model;
	private PbrMaterial material;
	private String name;
	private double price;
	private String previewPath;
	private transient Image previewImg;
	private final Vector3 dimension = new Vector3();
	/**
	 * Defaults to {0, 1}; getRelativePosition returns this same array, so writes to it change the
	 * handle.
	 */
	private final int[] relativePosition = {0, 1};
	private int rotation;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public PbrMaterial getMaterial() {
		return material;
	}

	public void setMaterial(PbrMaterial material) {
		this.material = material;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		// Objects.equals also covers null paths; setting the same path again keeps the loaded
		// image.
		if (previewImg != null && !previewImg.isDisposed() && !Objects.equals(previewPath, this.previewPath)) {
			previewImg.dispose();
			previewImg = null;
		}
		this.previewPath = previewPath;
	}

	public Image getPreviewImg() {
		// Also reloads an image that was disposed elsewhere; with a null path it returns null.
		if ((previewImg == null || previewImg.isDisposed()) && previewPath != null) {
			previewImg = new Image(Display.getDefault(), previewPath);
		}
		return previewImg;
	}

	public Vector3 getDimension() {
		return dimension;
	}

	public void setDimension(float x, float y, float z) {
		dimension.set(x, y, z);
	}

	public int[] getRelativePosition() {
		return relativePosition;
	}

	public void setRelativePosition(int horizontal, int vertical) {
		relativePosition[0] = horizontal;
		relativePosition[1] = vertical;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	@Override
	public String toString() {
		return name;
	}
}
