package dressing.ui.engine3d.sceneconfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture.CATEGORY;
import dressing.ui.project.ElementConfigComposite;

import melrorio.scenes.ScenePreferences;

/** Chooses the material of the kitchen's floor among the floor materials */
public class FloorSettingComposite extends Composite {

	public FloorSettingComposite(Composite parent, int style, ScenePreferences preferences) {
		super(parent, style & ~SWT.EMBEDDED); // an embedded (AWT) composite shows no SWT children here
		setLayout(new GridLayout(2, false));
		ElementConfigComposite.materialCombo(this, "Sol :", ModelProvider.getMaterialsByCategory(CATEGORY.FLOOR),
				preferences::getFloorMtl, preferences::setFloorMtl);
	}
}
