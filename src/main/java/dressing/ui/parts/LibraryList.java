/*
 * Lists the library's mechanic design definitions by name and turns a double-clicked one into a
 * unit on the plan. add() builds a copy through the design creator, adds it to the current
 * kitchen, wraps it in a world object and delivers an OBJECT_DROP event carrying the object and a
 * screen location. The list is filled after construction, and again on each refresh() call, but
 * only once the model root exists.
 */
package dressing.ui.parts;

import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import dressing.events.EventDriver;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;

import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

import param.MechanicDesign;

/** The library's element definitions; a double click builds one, adds it to the current kitchen and drops it in the plan */
public class LibraryList {
	private final ListViewer viewer;

	public LibraryList(Composite parent) {
		viewer = new ListViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((MechanicDesign) element).getName();
			}
		});
		// With nothing selected the first element is null, and add() then returns without doing
		// anything.
		viewer.addDoubleClickListener(e -> add((MechanicDesign) viewer.getStructuredSelection().getFirstElement()));
		// asyncExec runs refresh on the UI thread after the constructor has returned, so the list
		// fills once the event loop gets to it.
		parent.getDisplay().asyncExec(this::refresh);
	}

	/** the library's definitions, once it is loaded */
	public void refresh() {
		// The deferred call can run after the list was disposed; both checks make it a no-op until
		// the library is loaded and while the control is alive.
		if (ModelProvider.getModelroot() != null && !viewer.getControl().isDisposed())
			viewer.setInput(ModelProvider.getMechanicDesigns());
	}

	/** builds a copy of definition into the current kitchen and drops its unit in the plan, beside the previous ones */
	public void add(MechanicDesign definition) {
		Kitchen kitchen = ProjectManager.getManager().getCurrentKitchen();
		if (definition == null)
			return;
		if (kitchen == null) {
			MessageDialog.openInformation(viewer.getControl().getShell(), "Bibliothèque", "Créez ou ouvrez d'abord un projet.");
			return;
		}
		try {
			// The definition is deep-copied with EcoreUtil.copy, so building never alters the
			// library's own entry.
			DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
					EcoreUtil.copy(definition), MechanicDesignCreator.create, false);
			kitchen.addElement(design);
			WorldObject unit = WorldObjectFactory.getFactory().createObjectFromDefinition(design);
			// One step is the unit's outer length, scaled by 0.001 and by the room's X scale.
			float step = (float) design.getLongeurext() * 0.001f * RoomController.getInstance().getScaleX();
			// addElement has already run, so this is the new element's index: 0 for the first
			// unit.
			int placed = kitchen.getElements().size() - 1;
			// Units spread over six slots around the screen centre, from -2 to +3 steps: index 0
			// gives centre - 2·step, index 5 gives centre + 3·step, and index 6 falls back to
			// centre - 2·step.
			Vector2 location = new Vector2(Gdx.graphics.getWidth() / 2f + (placed % 6 - 2) * step, Gdx.graphics.getHeight() / 2f);
			EventDriver.getDriver().deliverEvent(SceneEvent.OBJECT_DROP, Map.of("object", unit, "location", location));
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(viewer.getControl().getShell(), "Bibliothèque", "L'élément n'a pas pu être construit : " + e.getMessage());
		}
	}
}
