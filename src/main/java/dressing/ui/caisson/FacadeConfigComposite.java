/*
 * Shows a two-column form for a facade piece: a facade type chooser, a texture chooser, a finish
 * chooser and, when a door handle is given, a handle editor below them. The constructor builds the
 * widgets, then bind preselects them from the piece. Each chooser's listener copies its current
 * selection into a field. The overridden update writes those fields back to the piece and the
 * handle, so it depends on bind or the user having filled them first.
 */
package dressing.ui.caisson;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.SingleImageItemLabelProvider;
import dressing.ui.util.TypeDefContentProvider;
import dressing.ui.util.TypeDefElementLabelProvider;

import melrorio.object3d.DoorHandle;
import melrorio.shaders.PbrMaterial;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

import param.MaterialType;
import param.MechanicDesignElment;
import param.MechanicPublicParam;
import param.TypeDefElement;
import param.impl.MaterialTypeImpl;
import param.impl.TypeDefElementImpl;

public class FacadeConfigComposite extends Composite {

	private Piece2D facade;
	private DoorHandle handle;
	private PbrMaterial finish;
	private SceneTexture albedoMap;
	private FacadeHandleConfigurer handleConfigurer;
	private TableComboViewer typeCombo;
	private TableComboViewer albedoMapTCV;
	private TableComboViewer finishTCV;
	private TypeDefElementImpl type;
	private MaterialTypeImpl mtlType;

	public FacadeConfigComposite(Composite parent, Piece2D piece, DoorHandle doorHandle) {
		super(parent, SWT.NONE);

		facade = piece;
		handle = doorHandle;

		createControl();
	}

	private void createControl() {

		setLayout(new GridLayout(1, false));

		Composite mainContainer = new Composite(this, SWT.NONE);
		mainContainer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		// Two columns: each label is followed by its chooser, and the handle container spans both.
		mainContainer.setLayout(new GridLayout(2, false));

		Label lblType = new Label(mainContainer, SWT.NONE);
		lblType.setText("Type");
		typeCombo = new TableComboViewer(mainContainer, SWT.NONE);
		typeCombo.getTableCombo().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		typeCombo.setContentProvider(TypeDefContentProvider.getInstance());
		typeCombo.setLabelProvider(TypeDefElementLabelProvider.getInstance());
		typeCombo.setInput(ModelProvider.getTypeDef("FACADE_TYPE"));
		typeCombo.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only records the choice; the piece changes when update is called.
				type = ((TypeDefElementImpl) event.getStructuredSelection().getFirstElement());
			}
		});

		Label lblTexture = new Label(mainContainer, SWT.NONE);
		lblTexture.setText("Texture");

		SingleImageItemLabelProvider labelProvider = SingleImageItemLabelProvider.getInstance();

		albedoMapTCV = new TableComboViewer(mainContainer, SWT.NONE);

		TableCombo albedoMapCV = albedoMapTCV.getTableCombo();

		albedoMapCV.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		albedoMapTCV.setLabelProvider(labelProvider);
		albedoMapTCV.setContentProvider(ArrayContentProvider.getInstance());
		// The choices are the element-category textures. The combo is not editable, so only listed
		// textures can be picked.
		albedoMapTCV.setInput(ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT));
		albedoMapCV.setEditable(false);
		albedoMapTCV.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				albedoMap = (SceneTexture) event.getStructuredSelection().getFirstElement();
			}
		});

		Label lblFinition = new Label(mainContainer, SWT.NONE);
		lblFinition.setText("Finition");

		finishTCV = new TableComboViewer(mainContainer, SWT.NONE);
		TableCombo finishCV = finishTCV.getTableCombo();
		finishCV.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		finishTCV.setLabelProvider(labelProvider);
		finishTCV.setContentProvider(ArrayContentProvider.getInstance());
		finishTCV.setInput(ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes());
		finishTCV.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				mtlType = ((MaterialTypeImpl) event.getStructuredSelection().getFirstElement());
			}
		});

		Composite handleConfigurerContainer = new Composite(mainContainer, SWT.NONE);
		handleConfigurerContainer.setLayout(new FillLayout(SWT.HORIZONTAL));
		handleConfigurerContainer.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));

		// Without a handle, handleConfigurer stays null and the container is left empty; update
		// checks the same condition before using it.
		if (handle != null) {
			Group grpPoigne = new Group(handleConfigurerContainer, SWT.NONE);
			grpPoigne.setText("Poignée");
			grpPoigne.setLayout(new FillLayout(SWT.HORIZONTAL));

			handleConfigurer = new FacadeHandleConfigurer(grpPoigne, handle);
		}

		// Called last because it selects items in the choosers built above.
		bind();
	}

	private void bind() {

		// The local mtlType shadows the field. The field is set by the finish listener when
		// setSelection notifies it.
		String mtlName = facade.getMaterialType().getMaterial().getName();
		if (mtlName != null) {
			MaterialType mtlType = ModelProvider.getMaterialTypeByName(mtlName);
			finishTCV.setSelection(new StructuredSelection(mtlType));
		}

		// The texture is selected unconditionally, which also sets albedoMap through its listener;
		// update later reads albedoMap.getPath().
		String texturePath = facade.getMaterialType().getTexture();
		SceneTexture texture = ModelProvider.getTexture(texturePath);
		albedoMapTCV.setSelection(new StructuredSelection(texture));

		try {

			// The facade type is resolved in order: the design element's own type, then the
			// element of the FACADE_TYPE public parameter, then the SIMPLE element of the
			// FACADE_TYPE typedef. For example, a piece whose element has no type and has no such
			// parameter ends up on SIMPLE.
			MechanicDesignElment element = facade.getMechanicDesignElementDefinition();

			TypeDefElement facadeType = element.getFacadeType();

			if (facadeType == null) {
				MechanicPublicParam paramFacade = facade.getMechanicDesignDefinition().getPublicParam("FACADE_TYPE");

				if (paramFacade != null) {
					facadeType = paramFacade.getTypedefelement();
				}
			}
			if (facadeType == null) {
				facadeType = ModelProvider.getTypeDef("FACADE_TYPE").getElement("SIMPLE");
			}
			typeCombo.setSelection(new StructuredSelection(facadeType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces Composite.update without calling the superclass; here it commits the form to the
	 * model.
	 */
	@Override
	public void update() {

		// A null finish leaves the piece's material unchanged.
		if (mtlType != null) {
			facade.getMaterialType().setMaterial(mtlType);
		}
		facade.getMaterialType().setTexture(albedoMap.getPath());
		// The chosen type is stored, and the free flag is set to true on every call.
		facade.getMechanicDesignElementDefinition().setFacadeType(type);
		facade.getMechanicDesignElementDefinition().setFacadeTypeFree(true);

		if (handle != null) {
			handleConfigurer.updateDoorHandle();
		}
	}
}
