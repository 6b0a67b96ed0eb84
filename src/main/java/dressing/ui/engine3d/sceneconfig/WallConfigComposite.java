/*
 * Keeps a panel bound to ScenePreferences. Two spinners show the wall height and thickness in
 * millimetres and write metres back on every change. Two read-only combos pick a wall texture and
 * a wall style; either change builds a copy of the current wall material with the chosen albedo or
 * normal map path and stores it in the preferences. The constructor ends with select(), so the
 * combos show the stored material.
 */
package dressing.ui.engine3d.sceneconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.SceneTexture.CATEGORY;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.ScenePreferences;
import melrorio.shaders.PbrMaterial;

/** The walls of a kitchen: height and thickness (mm), texture (the wall images) and style (a relief's normal map) */
public class WallConfigComposite extends Composite {
	protected final ScenePreferences preferences;
	protected final Spinner heightSpinner;
	protected final Spinner thicknessSpinner;
	protected final ComboViewer textureViewer;
	protected final ComboViewer styleViewer;
	private SceneTexture texture;
	private String wallStyle;

	public WallConfigComposite(Composite parent, int style, ScenePreferences preferences) {
		super(parent, style & ~SWT.EMBEDDED); // an embedded (AWT) composite shows no SWT children here
		this.preferences = preferences;
		setLayout(new GridLayout(2, false));
		// The spinner holds metres times 1000 rounded, so 2.5 m shows 2500, with at most 10000 mm
		// (10 m).
		heightSpinner = spinner("Hauteur (mm) :", preferences.getWallHeight(), 10000);
		// The listener is added after spinner() has set the initial value, so building the panel
		// writes nothing back. Each change divides by 1000f, so 2500 becomes 2.5 m.
		heightSpinner.addModifyListener(e -> preferences.setWallHeight(heightSpinner.getSelection() / 1000f));
		thicknessSpinner = spinner("Épaisseur (mm) :", preferences.getWallThickness(), 1000);
		thicknessSpinner.addModifyListener(e -> preferences.setWallThickness(thicknessSpinner.getSelection() / 1000f));

		new Label(this, SWT.NONE).setText("Texture :");
		textureViewer = new ComboViewer(this, SWT.READ_ONLY);
		textureViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		textureViewer.setContentProvider(ArrayContentProvider.getInstance());
		textureViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// The label is the file name only, so a path ending in "brique.jpg" shows
				// "brique.jpg".
				return new java.io.File(((SceneTexture) element).getPath()).getName();
			}
		});
		List<SceneTexture> textures = ModelProvider.getTextures(CATEGORY.WALL);
		textureViewer.setInput(textures);
		textureViewer.addSelectionChangedListener(e -> {
			texture = (SceneTexture) textureViewer.getStructuredSelection().getFirstElement();
			updateMaterial();
		});

		new Label(this, SWT.NONE).setText("Style :");
		styleViewer = new ComboViewer(this, SWT.READ_ONLY);
		styleViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		styleViewer.setContentProvider(ArrayContentProvider.getInstance());
		// The style names are copied out of the map's key set and sorted in natural order, because
		// a null comparator means natural ordering.
		List<String> styles = new ArrayList<>(AssetsTextures.getInstance().getWallStyles().keySet());
		styles.sort(null);
		styleViewer.setInput(styles);
		styleViewer.addSelectionChangedListener(e -> {
			wallStyle = (String) styleViewer.getStructuredSelection().getFirstElement();
			updateMaterial();
		});
		select(preferences.getWallMtl());
	}

	private Spinner spinner(String text, float metres, int max) {
		new Label(this, SWT.NONE).setText(text);
		Spinner spinner = new Spinner(this, SWT.BORDER);
		// The arguments are selection, minimum 1, the given maximum, 0 digits, step 10 and page
		// 100. SWT clamps a selection outside 1..max into that range.
		spinner.setValues(Math.round(metres * 1000), 1, max, 0, 10, 100);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	/** shows the texture and style of material, else the first ones */
	protected void select(PbrMaterial material) {
		List<?> textures = (List<?>) textureViewer.getInput();
		Object chosen = textures.isEmpty() ? null : textures.get(0);
		// The texture is matched on the material's albedo map path, and the last match wins. With
		// no match or a null material, the first texture is kept.
		for (Object t : textures)
			if (material != null && ((SceneTexture) t).getPath().equals(material.getAlbedoMapPath()))
				chosen = t;
		List<?> styles = (List<?>) styleViewer.getInput();
		Object style = styles.isEmpty() ? null : styles.get(0);
		// The style is found by looking up the material's normal map path among the style map's
		// values. With no match, the first sorted name is kept.
		for (Map.Entry<String, String> entry : AssetsTextures.getInstance().getWallStyles().entrySet())
			if (material != null && entry.getValue().equals(material.getNormalMapPath()))
				style = entry.getKey();
		// JFace setSelection notifies the selection listeners, so each call below runs
		// updateMaterial(). The style is set first, then the texture, so the stored material ends
		// up rewritten with both chosen entries.
		if (style != null)
			styleViewer.setSelection(new StructuredSelection(style));
		if (chosen != null)
			textureViewer.setSelection(new StructuredSelection(chosen));
	}

	/** the walls' material with the chosen texture and style */
	private void updateMaterial() {
		// A copy is changed and then set, so the object the preferences held before is not
		// modified in place. A null texture or style leaves that path as the copy already had it.
		PbrMaterial material = preferences.getWallMtl().cpy();
		if (texture != null)
			material.setAlbedoMapPath(texture.getPath());
		if (wallStyle != null)
			material.setNormalMapPath(AssetsTextures.getInstance().getWallStyles().get(wallStyle));
		preferences.setWallMtl(material);
	}

	/**
	 * Returns the last texture chosen in the combo, or null before any selection.
	 */
	public SceneTexture getTexture() {
		return texture;
	}

	public String getWallStyle() {
		return wallStyle;
	}
}
