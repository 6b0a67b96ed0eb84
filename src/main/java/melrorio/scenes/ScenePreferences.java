/*
 * Holds a scene's wall height and thickness, which start from the global preferences, and five PBR
 * materials; only the wall material has a default, and the other four start null. Each setter
 * stores the new value, then notifies registered listeners with the property name and the old and
 * new values. PropertyChangeSupport skips the event when the old and new values are equal and
 * non-null. clone gives a copy with its own wall material and no listeners.
 */
package melrorio.scenes;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import melrorio.Commun.Preferences;
import melrorio.shaders.PbrMaterial;

/** Defaults of a kitchen's scene: the walls' height, thickness (m) and the materials of walls, floor and elements */
public class ScenePreferences implements Cloneable {
	private float wallHeight = Preferences.WALL_HEIGHT;
	private float wallThickness = Preferences.WALL_WIDTH;
	private PbrMaterial wallMtl = new PbrMaterial("Mur");
	private PbrMaterial floorMtl;
	private PbrMaterial boxMtl;
	private PbrMaterial facadeMtl;
	private PbrMaterial backMtl;
	/**
	 * Transient, so it is not saved. A copy must get its own, as clone does, or the copy's setters
	 * would notify the original's listeners.
	 */
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public float getWallHeight() {
		return wallHeight;
	}

	public void setWallHeight(float wallHeight) {
		float oldValue = this.wallHeight;
		this.wallHeight = wallHeight;
		// Fires after the field is set, so a listener that reads getWallHeight sees the new value.
		propertyChangeSupport.firePropertyChange("wallHeight", oldValue, wallHeight);
	}

	public float getWallThickness() {
		return wallThickness;
	}

	public void setWallThickness(float wallThickness) {
		float oldValue = this.wallThickness;
		this.wallThickness = wallThickness;
		propertyChangeSupport.firePropertyChange("wallThickness", oldValue, wallThickness);
	}

	public PbrMaterial getWallMtl() {
		return wallMtl;
	}

	public void setWallMtl(PbrMaterial wallMtl) {
		PbrMaterial oldValue = this.wallMtl;
		this.wallMtl = wallMtl;
		propertyChangeSupport.firePropertyChange("wallMtl", oldValue, wallMtl);
	}

	public PbrMaterial getFloorMtl() {
		return floorMtl;
	}

	public void setFloorMtl(PbrMaterial floorMtl) {
		PbrMaterial oldValue = this.floorMtl;
		this.floorMtl = floorMtl;
		propertyChangeSupport.firePropertyChange("floorMtl", oldValue, floorMtl);
	}

	public PbrMaterial getBoxMtl() {
		return boxMtl;
	}

	public void setBoxMtl(PbrMaterial boxMtl) {
		PbrMaterial oldValue = this.boxMtl;
		this.boxMtl = boxMtl;
		propertyChangeSupport.firePropertyChange("boxMtl", oldValue, boxMtl);
	}

	public PbrMaterial getFacadeMtl() {
		return facadeMtl;
	}

	public void setFacadeMtl(PbrMaterial facadeMtl) {
		PbrMaterial oldValue = this.facadeMtl;
		this.facadeMtl = facadeMtl;
		propertyChangeSupport.firePropertyChange("facadeMtl", oldValue, facadeMtl);
	}

	public PbrMaterial getBackMtl() {
		return backMtl;
	}

	public void setBackMtl(PbrMaterial backMtl) {
		PbrMaterial oldValue = this.backMtl;
		this.backMtl = backMtl;
		propertyChangeSupport.firePropertyChange("backMtl", oldValue, backMtl);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public ScenePreferences clone() {
		try {
			ScenePreferences copy = (ScenePreferences) super.clone();
			// Only the wall material is copied; the floor, box, facade and back materials stay
			// shared with the original.
			copy.wallMtl = wallMtl.cpy();
			copy.propertyChangeSupport = new PropertyChangeSupport(copy);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
