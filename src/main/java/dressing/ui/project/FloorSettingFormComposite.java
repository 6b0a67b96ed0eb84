package dressing.ui.project;

import melrorio.object3d.GeometryObject;
import melrorio.shaders.PbrMaterial;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

// the material, height and thickness (mm) of a flat object (floor, worktop), changed on the object as they are chosen
public class FloorSettingFormComposite extends Composite {
	private GeometryObject worldObject;
	private final ListViewer materialsViewer;
	private final Spinner heightSpinner, thicknessSpinner;

	public FloorSettingFormComposite(Composite parent, int style, GeometryObject worldObject, List<PbrMaterial> materials) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		Label lblMaterial = new Label(this, SWT.NONE);
		lblMaterial.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		lblMaterial.setText("Matériau");
		materialsViewer = new ListViewer(this, SWT.BORDER | SWT.V_SCROLL);
		materialsViewer.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		materialsViewer.setContentProvider(ArrayContentProvider.getInstance());
		materialsViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((PbrMaterial) element).getName();
			}
		});
		materialsViewer.addSelectionChangedListener(event -> {
			Object material = materialsViewer.getStructuredSelection().getFirstElement();
			if (this.worldObject != null && material != null)
				this.worldObject.getGeometry().getBorder().setMaterial((PbrMaterial) material);
		});
		heightSpinner = addSpinner("Hauteur (mm)");
		heightSpinner.addListener(SWT.Selection, e -> {
			if (this.worldObject != null)
				this.worldObject.getRealWorldPosition().y = heightSpinner.getSelection() / 1000f;
		});
		thicknessSpinner = addSpinner("Epaisseur (mm)");
		thicknessSpinner.addListener(SWT.Selection, e -> {
			if (this.worldObject != null)
				this.worldObject.getRealWorldDimension().y = thicknessSpinner.getSelection() / 1000f;
		});
		setMaterialsList(materials);
		setWorldObject(worldObject);
	}

	private Spinner addSpinner(String text) {
		new Label(this, SWT.NONE).setText(text);
		Spinner spinner = new Spinner(this, SWT.BORDER);
		spinner.setValues(0, 0, 10000, 0, 1, 10);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	public void setMaterialsList(List<PbrMaterial> materials) {
		materialsViewer.setInput(materials);
	}

	public void setWorldObject(GeometryObject worldObject) {
		this.worldObject = null;
		if (worldObject != null) {
			materialsViewer.setSelection(new StructuredSelection(worldObject.getGeometry().getBorder().getMaterial()));
			heightSpinner.setSelection(Math.round(worldObject.getRealWorldPosition().y * 1000));
			thicknessSpinner.setSelection(Math.round(worldObject.getRealWorldDimension().y * 1000));
		}
		this.worldObject = worldObject;
	}
}
