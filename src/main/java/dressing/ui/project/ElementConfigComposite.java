/*
 * Builds a two-column form of three read-only material combos for the carcass, front and back
 * materials held in the given scene preferences. All three combos offer the ELEMENT materials. The
 * static materialCombo wires each combo to a getter and a setter, so a selection is written
 * straight into the preferences.
 */
package dressing.ui.project;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture.CATEGORY;

import melrorio.scenes.ScenePreferences;
import melrorio.shaders.PbrMaterial;

/** Chooses the materials of the kitchen's elements: carcass, fronts and backs, among the element materials */
public class ElementConfigComposite extends Composite {

	public ElementConfigComposite(Composite parent, int style, ScenePreferences preferences) {
		super(parent, style & ~SWT.EMBEDDED); // an embedded (AWT) composite shows no SWT children here
		setLayout(new GridLayout(2, false));
		List<PbrMaterial> materials = ModelProvider.getMaterialsByCategory(CATEGORY.ELEMENT);
		// The same list backs all three combos.
		materialCombo(this, "Caisson :", materials, preferences::getBoxMtl, preferences::setBoxMtl);
		materialCombo(this, "Façade :", materials, preferences::getFacadeMtl, preferences::setFacadeMtl);
		materialCombo(this, "Dos :", materials, preferences::getBackMtl, preferences::setBackMtl);
	}

	/** a labelled list of materials showing the current one (the first when none) and setting the chosen one */
	public static void materialCombo(Composite parent, String text, List<PbrMaterial> materials,
			Supplier<PbrMaterial> getter, Consumer<PbrMaterial> setter) {
		new Label(parent, SWT.NONE).setText(text);
		ComboViewer viewer = new ComboViewer(parent, SWT.READ_ONLY);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((PbrMaterial) element).getName();
			}
		});
		viewer.setInput(materials);
		// The listener is registered before the initial selection, and JFace's setSelection fires
		// selection-changed, so showing the initial material also passes it to the setter.
		viewer.addSelectionChangedListener(e -> setter.accept((PbrMaterial) viewer.getStructuredSelection().getFirstElement()));
		PbrMaterial current = getter.get();
		// When nothing is set yet, the first material is both shown and, through the listener,
		// stored.
		if (current == null && !materials.isEmpty())
			current = materials.get(0);
		// Materials are matched by name, not identity, so the setter receives the list's own
		// instance. If no name matches, nothing is selected and nothing is stored; if several
		// materials share the name, the last one ends up selected.
		for (PbrMaterial material : materials)
			if (current != null && material.getName().equals(current.getName()))
				viewer.setSelection(new StructuredSelection(material));
	}
}
