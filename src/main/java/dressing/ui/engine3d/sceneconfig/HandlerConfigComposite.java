/*
 * Builds an SWT panel where the user picks a door-handle model, a knob material and three
 * dimensions, and then writes those choices onto a bound DoorHandle. The widget listeners copy
 * each choice into staged fields: tmpDoorHandle, mtl and size. bind() loads an existing handle by
 * selecting the matching model and material, and it fires the model selection by hand so the
 * preview and spinners fill in. updateDoorHandle() copies the staged state onto the bound handle
 * and announces the change, so bind() must have run first. Spinners hold integers at 1000 times
 * the stored size.
 */
package dressing.ui.engine3d.sceneconfig;

import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.SingleImageItemLabelProvider;

import melrorio.object3d.DoorHandle;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.PbrMaterial;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CBanner;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

import zaldalix.provider.FacadeHandleProvider;

public class HandlerConfigComposite extends Composite implements PropertyChangeListener {

	private DoorHandle doorHandle;
	private TableComboViewer tableComboViewer;
	private Spinner widthSpinner, heightSpinner, depthSpinner;
	private Button btnPreview;
	private TableComboViewer tcvTexture;
	/**
	 * Staged dimensions, written only by the three spinner modify listeners and read by
	 * updateDoorHandle.
	 */
	private final Vector3 size = new Vector3();
	private PbrMaterial mtl;
	/**
	 * Catalogue handle chosen in the model combo, used as the source of model id, name, price and
	 * preview path; it stays null until a model is selected.
	 */
	private DoorHandle tmpDoorHandle;
	
	public HandlerConfigComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		CBanner banner = new CBanner(composite, SWT.NONE);
		banner.setRightMinimumSize(new Point(300, 300));
		banner.setRightWidth(300);
		
		Composite composite_1 = new Composite(banner, SWT.NONE);
		banner.setLeft(composite_1);
		GridLayout gl_composite_1 = new GridLayout(2, false);
		gl_composite_1.marginTop = 80;
		composite_1.setLayout(gl_composite_1);
		
		Label lblMotif = new Label(composite_1, SWT.NONE);
		lblMotif.setText("Motif");
		
		tableComboViewer = new TableComboViewer(composite_1, SWT.NONE);
		TableCombo tableCombo = tableComboViewer.getTableCombo();
		tableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		tableComboViewer.setContentProvider(ArrayContentProvider.getInstance());

		tableComboViewer.setInput(FacadeHandleProvider.getInstance().getHandlers());
		
		tableCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets the new preview image before disposing the previous one, so the button
				// never shows a disposed image. SWT images hold native resources that are freed
				// only through dispose.
				tmpDoorHandle = (DoorHandle) tableComboViewer.getStructuredSelection().getFirstElement();
				Image oldImage = btnPreview.getImage();
				btnPreview.setImage(getImage(tmpDoorHandle));
				if (oldImage != null) oldImage.dispose();
				// Pushes the catalogue handle's dimensions into the spinners, whose modify
				// listeners then refresh size.
				updateDimsCompnents(tmpDoorHandle.getDimension());
				
			}
		});
		
		Label lblCouleur = new Label(composite_1, SWT.NONE);
		lblCouleur.setText("Couleur");
		
		tcvTexture = new TableComboViewer(composite_1, SWT.NONE);
		TableCombo tcTexture = tcvTexture.getTableCombo();
		tcTexture.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		tcvTexture.setContentProvider(ArrayContentProvider.getInstance());
		tcvTexture.setLabelProvider(SingleImageItemLabelProvider.getInstance());
		tcvTexture.setInput(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS));
		tcvTexture.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Becomes null when the material selection is empty, which makes updateDoorHandle
				// do nothing.
				mtl = (PbrMaterial) tcvTexture.getStructuredSelection().getFirstElement();
			}
		});
		
		Label lblDimension = new Label(composite_1, SWT.NONE);
		lblDimension.setText("Dimensions");
		// Empty filler for the second grid column, so the dimension row below starts on its own
		// line.
		new Label(composite_1, SWT.NONE);
		
		Composite composite_4 = new Composite(composite_1, SWT.NONE);
		composite_4.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true, 2, 1));
		composite_4.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		Label lblX = new Label(composite_4, SWT.NONE);
		lblX.setText("L:");
		
		widthSpinner = new Spinner(composite_4, SWT.BORDER);
		// Minimum stays at the default 0, so each size component ranges from 0 to 1.0 after the
		// division by 1000.
		widthSpinner.setMaximum(1000);

		widthSpinner.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Example: a spinner value of 450 stores 0.45 in size.x.
				size.x = widthSpinner.getSelection() / 1000f;
			}
		});
		Label lblY = new Label(composite_4, SWT.NONE);
		lblY.setText("H:");
		
		heightSpinner = new Spinner(composite_4, SWT.BORDER);
		heightSpinner.setMaximum(1000);

		heightSpinner.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				size.y = heightSpinner.getSelection() / 1000f;
			}
		});
		
		Label lblZ = new Label(composite_4, SWT.NONE);
		lblZ.setText("P:");
		
		depthSpinner = new Spinner(composite_4, SWT.BORDER);
		depthSpinner.setMaximum(1000);

		depthSpinner.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				size.z = depthSpinner.getSelection() / 1000f;
			}
		});
		
		Composite composite_2 = new Composite(banner, SWT.CENTER);
		banner.setRight(composite_2);
		composite_2.setSize(400, 400);
		composite_2.setLayout(new GridLayout(1, false));
		
		btnPreview = new Button(composite_2, SWT.CENTER);
		GridData gd_btnPreview = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_btnPreview.heightHint = 215;
		btnPreview.setLayoutData(gd_btnPreview);
		
		Composite composite_3 = new Composite(banner, SWT.NONE);
		banner.setBottom(composite_3);

	}

	public void bind(DoorHandle doorhandle){
		this.doorHandle = doorhandle;
		// Looks up the catalogue instance by model id, so the selection refers to an element of
		// the combo's input rather than the bound object.
		DoorHandle handle = FacadeHandleProvider.getInstance().getHandleById(doorHandle.getModelId());
		tableComboViewer.setSelection(new StructuredSelection(handle));
		// A programmatic setSelection does not fire the TableCombo's widget selection listener, so
		// it is fired manually to load tmpDoorHandle, the preview image and the spinners.
		tableComboViewer.getTableCombo().notifyListeners(SWT.Selection, null);
		
		if(doorhandle.getMaterial() != null){
			try {
				// select the knob material whose name matches the handle's material
				for(PbrMaterial mtlX : ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS)){
					// Matches on name, so a material object that is not the catalogue instance
					// still selects the right entry.
					if(mtlX.getName().equals(doorHandle.getMaterial().getName())) {
						tcvTexture.setSelection(new StructuredSelection(mtlX));
						// Stops at the first name match; if nothing matches, the material combo
						// keeps its previous selection.
						return;
					}
				}
			} catch (Exception e) {
				
				// Exceptions from the material lookup are only printed, and the handle stays bound
				// without a material selection.
				e.printStackTrace();
				
			}
			
			
		}
	}
	
	/**
	 * Applies staged choices only when both a model and a material have been picked; the size is
	 * copied as it stands, even if it is zero.
	 */
	public void updateDoorHandle(){
		if(tmpDoorHandle == null || mtl == null) return;
		
		doorHandle.setModelId(tmpDoorHandle.getModelId());
		doorHandle.setMaterial(mtl);
		doorHandle.setDimension(size.x, size.y, size.z);
		doorHandle.setName(tmpDoorHandle.getName());
		doorHandle.setPrice(tmpDoorHandle.getPrice());
		doorHandle.setPreviewPath(tmpDoorHandle.getPreviewPath());
		// Sends the same DoorHandle instance that was just modified, so receivers see the new
		// values.
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.HANDLER_CHANGED.name(), doorHandle));
		
	}
	
	protected void textureChanged() {
		mtl = (PbrMaterial) tcvTexture.getStructuredSelection().getFirstElement();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		
	}
	
	protected Image getImage(DoorHandle doorHandle) {
		// Creates a new image on every call, and the caller owns it; the model listener disposes
		// the one it replaces.
		return new Image(getDisplay(), doorHandle.getPreviewPath());
	}
	
	protected void updateDimsCompnents(Vector3 dims){
		// The multiplication by 1000 is truncated by the int cast, so 0.0456 becomes 45, and float
		// rounding can lose one unit.
		widthSpinner.setSelection((int) (dims.x * 1000));
		heightSpinner.setSelection((int) (dims.y * 1000));
		depthSpinner.setSelection((int) (dims.z * 1000));
	}

}
