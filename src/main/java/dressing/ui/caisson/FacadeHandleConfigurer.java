/*
 * Edits a DoorHandle through an SWT panel with a catalogue combo, a material combo, millimetre
 * spinners for size, position and orientation combos, and a preview button showing the chosen
 * item's image. The constructor builds the controls and then calls bind, which loads the handle's
 * current values into them. Picking a catalogue item stores it in tmpDoorHandle and refreshes the
 * preview and spinners, and picking a colour stores it in mtl. Nothing reaches the handle until
 * updateDoorHandle copies tmpDoorHandle, mtl and the widget state onto it; for a Profile, size,
 * position and rotation are left as they were.
 */
package dressing.ui.caisson;

import com.badlogic.gdx.math.Vector3;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.SingleImageItemLabelProvider;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.Profile;
import melrorio.shaders.PbrMaterial;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

import zaldalix.provider.FacadeHandleProvider;

public class FacadeHandleConfigurer extends Composite {

    /**
     * The handle being edited, read by bind and written by updateDoorHandle; it must be non-null
     * because the constructor's call chain reaches bind, which dereferences it.
     */
    private DoorHandle doorHandle;

    private TableComboViewer tableComboViewer;
    private Spinner widthSpinner;
    private Spinner heightSpinner;
    private Spinner depthSpinner;
    private Button btnPreview;

    private TableComboViewer tcvTexture;

    /**
     * Width, height and depth in metres, filled only by the spinners' modify listeners and read by
     * updateDoorHandle.
     */
    private final Vector3 size = new Vector3();

    private PbrMaterial mtl;
    /**
     * Catalogue item last picked in the motif combo; its model id, model, name, price and preview
     * path are what updateDoorHandle copies.
     */
    private DoorHandle tmpDoorHandle;
    private Combo hCombo;
    private Combo vCombo;
    private Combo rotCombo;
    /**
     * Fixed in the constructor: it switches the combo to the profile list and makes
     * updateDoorHandle skip size, position and rotation.
     */
    private boolean isProfile;

    public FacadeHandleConfigurer(Composite parent, DoorHandle doorHandle) {
	super(parent, SWT.NONE);
	this.doorHandle = doorHandle;
    	isProfile = doorHandle instanceof Profile;
	createControl();
    }

    private void createControl() {
	setLayout(new GridLayout(1, false));

	Composite composite = new Composite(this, SWT.NONE);
	composite.setLayout(new GridLayout(2, false));
	GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
	gd_composite.widthHint = 545;
	composite.setLayoutData(gd_composite);

	Composite paramComposite = new Composite(composite, SWT.NONE);
	paramComposite.setLayout(new GridLayout(2, false));

	Label lblMotif = new Label(paramComposite, SWT.NONE);
	lblMotif.setText("Motif");

	tableComboViewer = new TableComboViewer(paramComposite, SWT.NONE);
	TableCombo tableCombo = tableComboViewer.getTableCombo();
	tableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	tableComboViewer.setContentProvider(ArrayContentProvider.getInstance());

	// Which list feeds the combo depends only on the runtime type of the edited handle, not on
	// anything the user chooses.
	Object input = isProfile ?
		FacadeHandleProvider.getInstance().getProfiles() :
		FacadeHandleProvider.getInstance().getHandlers() ;

	    tableComboViewer.setInput(input);

	tableCombo.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {
	    	// Only the first selected element is used; the spinners then show the catalogue item's
	    	// own dimensions, replacing any values already entered.
	    	tmpDoorHandle = (DoorHandle) tableComboViewer.getStructuredSelection().getFirstElement();
	    	btnPreview.setImage(getImage(tmpDoorHandle));
	    	updateDimsCompnents(tmpDoorHandle.getDimension());
	    }
	});

	Label lblCouleur = new Label(paramComposite, SWT.NONE);
	lblCouleur.setText("Couleur");

	tcvTexture = new TableComboViewer(paramComposite, SWT.NONE);

	TableCombo tcTexture = tcvTexture.getTableCombo();
	tcTexture.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	tcvTexture.setLabelProvider(SingleImageItemLabelProvider.getInstance());
	tcvTexture.setContentProvider(ArrayContentProvider.getInstance());
	tcvTexture.setInput(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS));
	tcvTexture.addSelectionChangedListener(new ISelectionChangedListener() {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
		   // Keeps the last colour picked in mtl; an empty selection gives a null first element
		   // and clears it.
		   mtl=(PbrMaterial) event.getStructuredSelection().getFirstElement();
		}
	});

	Label lblDimension = new Label(paramComposite, SWT.NONE);
	lblDimension.setText("Dimensions");

	Composite composite_4 = new Composite(paramComposite, SWT.NONE);
	composite_4.setLayout(new RowLayout(SWT.HORIZONTAL));

	Label lblX = new Label(composite_4, SWT.NONE);
	lblX.setText("L:");

	// spinners show millimetres, the size is kept in metres
	widthSpinner = new Spinner(composite_4, SWT.BORDER);
	// The range tops out at 1000 mm, so a dimension above 1 m is clamped by the spinner when
	// shown.
	widthSpinner.setMaximum(1000);

	widthSpinner.addModifyListener(new ModifyListener() {
	    @Override
	    public void modifyText(ModifyEvent e) {
		// The float divisor keeps the fraction, for example 35 mm gives 0.035 m instead of 0.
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

	Label lblPosition = new Label(paramComposite, SWT.NONE);
	lblPosition.setText("Position");

	Composite composite_3 = new Composite(paramComposite, SWT.NONE);
	composite_3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	composite_3.setLayout(new GridLayout(2, false));

	hCombo = new Combo(composite_3, SWT.NONE);
	hCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	// Item order matters because updateDoorHandle subtracts one from the index, so Gauche, Centre
	// and Droite become -1, 0 and 1.
	hCombo.setItems(new String[] { "Gauche", "Centre", "Droite" });


    vCombo = new Combo(composite_3, SWT.NONE);
	vCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	// Same mapping vertically: Bas is -1, Centre 0 and Haut 1.
	vCombo.setItems(new String[] { "Bas", "Centre", "Haut" });
	
	Label lblOrientation = new Label(paramComposite, SWT.NONE);
	lblOrientation.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	lblOrientation.setText("Orientation");
	
	rotCombo = new Combo(paramComposite, SWT.NONE);
	rotCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	// Index 0 is written back as rotation 0 and index 1 as 90.
	rotCombo.setItems(new String[] { "Horizontale", "Verticale" });

	Composite modelPreview = new Composite(composite, SWT.CENTER);
	modelPreview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
	modelPreview.setSize(400, 400);
	modelPreview.setLayout(new GridLayout(1, false));

	btnPreview = new Button(modelPreview, SWT.CENTER);
	btnPreview.setText("");
	btnPreview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

	// Runs last because it fills the widgets built above and triggers the motif listener, which
	// uses btnPreview.
	bind();

    }

    public void bind() {
	// The provider's own instance is fetched by model id so the viewer can find it among the items
	// it was given as input.
	DoorHandle handle = FacadeHandleProvider.getInstance().getHandleById(doorHandle.getModelId());
	tableComboViewer.setSelection(new StructuredSelection(handle));
	    // Firing SWT.Selection runs the adapter added in createControl, setting tmpDoorHandle and
	    // the preview image without a user click.
	    tableComboViewer.getTableCombo().notifyListeners(SWT.Selection,null);
	// Comes after the notify so the spinners end on the handle's saved size rather than the
	// catalogue default the listener just loaded.
	updateDimsCompnents(doorHandle.getDimension());
	
	// With no saved material, mtl stays null until the user picks a colour, and until then
	// updateDoorHandle changes nothing.
	if(doorHandle.getMaterial() !=null) {
	    try {
	    for (PbrMaterial mtlX : ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS)) {
		// Materials are matched by name, so the selection uses the instance from the combo's own
		// input; with no match mtl stays null.
		if(mtlX.getName().equals(doorHandle.getMaterial().getName())) {
		    tcvTexture.setSelection(new StructuredSelection(mtlX));
		    this.mtl = mtlX;
		    break;
		}
	    }
	    }catch (Exception e) {
		e.printStackTrace();
	    }
	 
	}
	// relative positions -1..1 map to combo indices 0..2
	hCombo.select(doorHandle.getRelativePosition()[0]+1);
	vCombo.select(doorHandle.getRelativePosition()[1]+1);
	int rot = doorHandle.getRotation();
	// Any non-zero rotation shows as Verticale, for example 90 or 270.
	rotCombo.select(rot == 0 ? 0 : 1);
    }

    public void updateDoorHandle() {
	// A catalogue item and a material are both required; otherwise the call returns without
	// touching the handle.
	if (tmpDoorHandle != null && mtl!=null ) {
		doorHandle.setModelId(tmpDoorHandle.getModelId());
				doorHandle.setModel(tmpDoorHandle.getModel());
		doorHandle.setMaterial(mtl);
		doorHandle.setName(tmpDoorHandle.getName());
		doorHandle.setPrice(tmpDoorHandle.getPrice());
		doorHandle.setPreviewPath(tmpDoorHandle.getPreviewPath());
		if(!isProfile) {
		    doorHandle.setDimension(size.x, size.y,size.z);
		    // Index minus one restores the relative position, for example Haut at index 2 gives v
		    // = 1; a combo with nothing selected reports -1 and yields -2.
		    int v = vCombo.getSelectionIndex()-1;
			int h = hCombo.getSelectionIndex()-1;
			doorHandle.setRelativePosition(h, v);	
		    // Only two rotations are ever written: 0 for Horizontale and 90 for any other index.
		    int rot = rotCombo.getSelectionIndex() == 0 ? 0 : 90;
		    doorHandle.setRotation(rot);
		}
		
	    }
    }
 
    /**
     * Reads the texture viewer's current selection into mtl, the same assignment its selection
     * listener makes.
     */
    protected void textureChanged() {	
	    mtl = (PbrMaterial) tcvTexture.getStructuredSelection().getFirstElement();
    	
    }

    protected Image getImage(DoorHandle doorHandle) {
	return doorHandle.getPreviewImg();
    }

    /**
     * Converts metres to spinner millimetres by truncation, so 0.0125 m shows as 12.
     */
    protected void updateDimsCompnents(Vector3 dims) {
	widthSpinner.setSelection((int) (dims.x * 1000));
	heightSpinner.setSelection((int) (dims.y * 1000));
	depthSpinner.setSelection((int) (dims.z * 1000));
    }

    @Override
    public void dispose() {
	super.dispose();
	
    }

    public DoorHandle getTmpDoorHandle() {
	return tmpDoorHandle;
    }

    public void setTmpDoorHandle(DoorHandle tmpDoorHandle) {
	this.tmpDoorHandle = tmpDoorHandle;
    }

    public PbrMaterial getMtl() {
	return mtl;
    }

    public void setMtl(PbrMaterial mtl) {
	this.mtl = mtl;
    }

}
