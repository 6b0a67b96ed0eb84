/*
 * Builds a panel for choosing a geometry object's material. A top combo picks a material category,
 * a central floor-settings form lists that category's materials, and two bottom buttons pass
 * cancel and update back to the owning config window. Choosing a category fetches its materials,
 * sorts them by name and hands them to the form. The form is built before any object is known, so
 * setGeometryObject must be called after construction to give the form the object it edits.
 */
package dressing.ui.util;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.project.FloorSettingFormComposite;

import melrorio.object3d.GeometryObject;
import melrorio.shaders.PbrMaterial;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class GeometryObjectSettingWindowComposite extends Composite {

	private GeometryObject geometryObject;
	private GeometricObjectConfigWindow window;
	private FloorSettingFormComposite settingComposite;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public GeometryObjectSettingWindowComposite(Composite parent, int style,
			GeometricObjectConfigWindow geometricObjectConfigWindow) {
		super(parent, style);
		this.window = geometricObjectConfigWindow;
		setLayout(new GridLayout(1, false));

		Composite compTop = new Composite(this, SWT.NONE);
		GridLayout gl_compTop = new GridLayout(2, false);
		compTop.setLayout(gl_compTop);
		compTop.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Label lblNature = new Label(compTop, SWT.NONE);
		lblNature.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNature.setText("Nature: ");

		ComboViewer comboViewer = new ComboViewer(compTop, SWT.NONE);
		Combo combo = comboViewer.getCombo();
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		// Only these two categories are offered, because setInput below supplies this array as the
		// combo's items.
		SceneTexture.CATEGORY[] cats = { SceneTexture.CATEGORY.FLOOR, SceneTexture.CATEGORY.MARBLE };

		comboViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Categories show their display name, and anything else falls back to the base
				// provider's default text.
				if (element instanceof SceneTexture.CATEGORY)
					return ((SceneTexture.CATEGORY) element).getDisplayName();
				else
					return super.getText(element);
			}
		});
		comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected element is used. The cast holds because the combo's
				// input contains only category values.
				SceneTexture.CATEGORY cat = (SceneTexture.CATEGORY) comboViewer.getStructuredSelection().getFirstElement();

				List<PbrMaterial> materials = ModelProvider.getMaterialsByCategory(cat);
				
				// Sorts the returned list in place with String.compareTo, which is case-sensitive.
				// For example, "Zinc" comes before "ash" because upper-case letters order first.
				materials.sort(new Comparator<PbrMaterial>() {

					@Override
					public int compare(PbrMaterial o1, PbrMaterial o2) {
						return o1.getName().compareTo(o2.getName());
					}
				});				
				
				// settingComposite is assigned further down the constructor, so it must exist
				// before any selection reaches this listener.
				settingComposite.setMaterialsList(materials);
			}
		});

		comboViewer.setInput(cats);

		Composite compCenter = new Composite(this, SWT.NONE);
		GridLayout gl_compCenter = new GridLayout(1, false);
		compCenter.setLayout(gl_compCenter);
		compCenter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The form starts with the full material list, not filtered by category, and
		// geometryObject is still unset at this point.
		settingComposite = new FloorSettingFormComposite(compCenter, SWT.NONE, geometryObject,
				ModelProvider.getMaterials());
		settingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 0, 0));

		Composite compBottom = new Composite(this, SWT.NONE);
		GridLayout gl_compBottom = new GridLayout(2, false);
		compBottom.setLayout(gl_compBottom);
		compBottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Button btnAnnuler = new Button(compBottom, SWT.NONE);
		// The button acts on mouse press rather than on a selection event.
		btnAnnuler.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				cancel();
			}
		});
		btnAnnuler.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		btnAnnuler.setText("Annuler");

		Button btnModifier = new Button(compBottom, SWT.NONE);
		btnModifier.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				updateGeometry();
			}
		});
		btnModifier.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnModifier.setText("Modifier");

	}

	/**
	 * Both button handlers delegate to the config window given to the constructor.
	 */
	protected void updateGeometry() {
		window.updateObject();
	}

	protected void cancel() {
		window.cancel();
	}

	public GeometryObject getGeometryObject() {
		return geometryObject;
	}

	/**
	 * Keeps the field and the form in step. getGeometryObject returns the object last set here, or
	 * null before the first call.
	 */
	public void setGeometryObject(GeometryObject geometryObject) {
		this.geometryObject = geometryObject;
		settingComposite.setWorldObject(geometryObject);
	}

}
