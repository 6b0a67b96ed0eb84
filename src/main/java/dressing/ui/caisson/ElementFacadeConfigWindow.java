/*
 * Builds a resizable dialog for one KitchenElement. The constructor collects the unit's front
 * pieces, and createContents() stacks, in a scrolled area, one editor per public parameter and one
 * FacadeConfigComposite per front. "Appliquer" runs apply() and closes the window, or shows the
 * error and keeps the window open. apply() writes the fronts; when a parameter editor recorded a
 * change, it snapshots those parameters, pushes the editors' values and calls rebuild(), restoring
 * the snapshots if the rebuild throws. rebuild() is static, and it swaps the old unit for the new
 * one in the current kitchen and scene.
 */
package dressing.ui.caisson;

import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.Space3D;
import dressing.ui.parts.GdxPart;
import dressing.ui.util.PublicParamEditorComposite;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicDesign;
import param.MechanicPublicParam;

/** "Modifier" a kitchen unit: its public parameters, and for each front its type, texture, finish and knob */
public class ElementFacadeConfigWindow extends Window {
	private final KitchenElement element;
	/**
	 * Filled once in the constructor; its order sets the order of the front groups and of
	 * facadeComposites.
	 */
	private final List<Piece2D> facades = new ArrayList<>();
	private final List<FacadeConfigComposite> facadeComposites = new ArrayList<>();
	/**
	 * Handed to every PublicParamEditorComposite; apply() treats a non-empty map as a changed
	 * parameter that needs a rebuild.
	 */
	private final Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams = new HashMap<>();

	public ElementFacadeConfigWindow(KitchenElement element) {
		// Uses the shell that GdxPart stored when its part was created; before that, the stored
		// value is null.
		this(GdxPart.parentShell, element);
	}

	public ElementFacadeConfigWindow(Shell parent, KitchenElement element) {
		super(parent);
		this.element = element;
		// RESIZE is added to the default style so the scrolled content can be given more room.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		for (DesignObject3D piece : element.getDesignObject().getListPieces()) {
			// Keeps only Piece2D pieces whose type is a facade and that carry a mechanic design
			// element definition; every other piece gets no group.
			if (piece instanceof Piece2D && ((Piece2D) piece).getPiecetype().isFacade()
					&& ((Piece2D) piece).getMechanicDesignElementDefinition() != null)
				facades.add((Piece2D) piece);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Modifier - " + element.getDesignObject().getName());
	}

	@Override
	protected Point getInitialSize() {
		return new Point(760, 700);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ScrolledComposite scrolled = new ScrolledComposite(composite, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolled.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite content = new Composite(scrolled, SWT.NONE);
		content.setLayout(new GridLayout(1, false));

		Group params = new Group(content, SWT.NONE);
		params.setText("Paramètres");
		params.setLayout(new GridLayout(3, false));
		params.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		for (MechanicPublicParam param : element.getMechanicDesign().getPublicParam())
			new PublicParamEditorComposite(params, SWT.NONE, param, dirtyParams, true);

		for (Piece2D facade : facades) {
			Group group = new Group(content, SWT.NONE);
			group.setText(facade.getName());
			group.setLayout(new FillLayout());
			group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			// The element's knob for this front is looked up by the front's name.
			facadeComposites.add(new FacadeConfigComposite(group, facade, element.getDoorHandle(facade.getName())));
		}
		scrolled.setContent(content);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		// The minimum size is computed after every group is added. With both expand flags, the
		// content fills the viewport, and scrollbars appear only when the window is smaller than
		// this size.
		scrolled.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		Button cancel = new Button(buttons, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> close());
		Button apply = new Button(buttons, SWT.PUSH);
		apply.setText("Appliquer");
		// The window closes only after apply() succeeds; on DesignException or
		// GeometricEngineException the message is shown and the edits stay in the window for
		// correction.
		apply.addListener(SWT.Selection, e -> {
			try {
				apply();
				close();
			} catch (DesignException | GeometricEngineException ex) {
				MessageDialog.openError(getShell(), "Erreur", ex.getMessage());
			}
		});
		return composite;
	}

	/** writes the fronts; when a parameter changed, the unit is re-built from its definition in its place and returned */
	public WorldObject apply() throws DesignException, GeometricEngineException {
		// The fronts are written first, whether or not a parameter changed, and the restore below
		// does not touch them.
		for (FacadeConfigComposite composite : facadeComposites)
			composite.update();
		// The refresh flag is set even when no parameter changed and nothing is rebuilt.
		element.setRequireRefrech(true);
		if (dirtyParams.isEmpty())
			return null;
		Map<MechanicPublicParam, MechanicPublicParam> before = new HashMap<>();
		for (MechanicPublicParam param : dirtyParams.keySet())
			before.put(param, EcoreUtil.copy(param));
		for (PublicParamEditorComposite editor : dirtyParams.values())
			editor.updateValues();
		try {
			return rebuild(element);
		} catch (DesignException | GeometricEngineException e) {
			// a refused value: the definition is put back as it was
			for (Map.Entry<MechanicPublicParam, MechanicPublicParam> param : before.entrySet()) {
				// Three attributes are restored from each snapshot: the default value, the
				// type-def element and the changeable flag. The exception is then rethrown so the
				// caller still sees the refusal.
				param.getKey().setDefaultvalue(param.getValue().getDefaultvalue());
				param.getKey().setTypedefelement(param.getValue().getTypedefelement());
				param.getKey().setChangeable(param.getValue().isChangeable());
			}
			throw e;
		}
	}

	/** builds the unit again from its definition and puts it in the place of the old one in the kitchen and the plan */
	public static WorldObject rebuild(KitchenElement element) throws DesignException, GeometricEngineException {
		MechanicDesign definition = element.getMechanicDesign();
		// The new design is built from the same MechanicDesign, so parameter values just written
		// by the editors are used in the rebuild.
		DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
				definition, MechanicDesignCreator.open, false);
		WorldObject rebuilt = WorldObjectFactory.getFactory().createObjectFromDefinition(design);
		((KitchenElement) rebuilt).setFronts(element);
		// The position is copied so the two objects never share one vector; a null position stays
		// null.
		rebuilt.setRealWorldPosition(element.getRealWorldPosition() == null ? null : element.getRealWorldPosition().cpy());
		rebuilt.setRotation(element.getRotation());
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		// The kitchen is changed only if it holds the old design; otherwise the rebuilt object is
		// not added to the kitchen.
		if (kitchen != null && kitchen.getElements().contains(element.getDesignObject())) {
			// Whether the definition is listed among the element definitions is read before the
			// swap; if it was, it is added to that list again after the swap.
			boolean defined = kitchen.getElementDefinitions().contains(definition);
			kitchen.removeElement((Space3D) element.getDesignObject());
			kitchen.addElement(design);
			if (defined)
				kitchen.getElementDefinitions().add(definition);
		}
		Scene scene = ProjectManager.getManager().getCurrentScene();
		// The scene swap happens only if the old element is in the current scene; otherwise the
		// rebuilt object is returned without being placed.
		if (scene != null && scene.getSceneObjects().contains(element)) {
			scene.removeWorldObject(element);
			scene.addActor(rebuilt, true);
		}
		return rebuilt;
	}
}
