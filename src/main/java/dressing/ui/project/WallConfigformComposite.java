/*
 * Gives a drawn outline's walls the same settings form as a kitchen's walls, but edits go into a
 * ScenePreferences created just for this form. setWall loads a wall into the spinners and
 * preferences, and updateWall writes the preferences back into that wall, so setWall must be
 * called first.
 */
package dressing.ui.project;

import org.eclipse.swt.widgets.Composite;

import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.sceneconfig.WallConfigComposite;

import melrorio.object3d.Wall;
import melrorio.scenes.ScenePreferences;

/** The walls of a drawn outline: the same settings as a kitchen's walls, written into the wall by updateWall() */
public class WallConfigformComposite extends WallConfigComposite {
	private Wall wall;

	public WallConfigformComposite(Composite parent, int style) {
		super(parent, style, new ScenePreferences());
	}

	public void setWall(Wall wall) {
		this.wall = wall;
		// The wall stores metres and the spinners show millimetres: a height of 2.5 shows as 2500.
		heightSpinner.setSelection(Math.round(wall.getHeight() * 1000));
		thicknessSpinner.setSelection(Math.round(wall.getThickness() * 1000));
		if (wall.getMaterial() != null)
			preferences.setWallMtl(wall.getMaterial().cpy());
		// Runs even when the wall has no material; in that case the preferences keep their
		// previous wall material.
		select(wall.getMaterial());
	}

	public SceneTexture getAlbedoMap() {
		return getTexture();
	}

	/**
	 * Reads from the preferences, not from the spinners directly.
	 */
	public void updateWall() {
		wall.setHeight(preferences.getWallHeight());
		wall.setThickness(preferences.getWallThickness());
		wall.setMaterial(preferences.getWallMtl());
	}
}
