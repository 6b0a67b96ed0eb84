/*
 * Turns an outline drawn on the plan into walls, a plinth or a plain geometry object. The first
 * page's choice arrives as a CREATE_OBJECT_CMD event whose data is stored in objectType, and
 * objectType decides both the next page and what performFinish does. WALL leads to the wall
 * settings page, PLINTH to the plinth page, and any other type ends after the first page. The
 * wizard subscribes in its constructor and unsubscribes in dispose.
 */
package dressing.ui.project;

import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.shapedrawer.FinalPage;

import geometry.CompoundObject;

import melrorio.object3d.GeometryObject;
import melrorio.object3d.PlinthObject;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.PbrMaterial;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

// turns an outline drawn on the plan into what its tile chooses: walls (then their settings), a floor, a worktop or a plinth (then its settings)
public class CreateFormWizard extends Wizard implements EventHandler {
	private final CompoundObject geometry;
	private final PlinthObject plinth = new PlinthObject();
	/**
	 * WALL until the first event arrives, so the wall page is the next one by default.
	 */
	private String objectType = "WALL";

	public CreateFormWizard(CompoundObject geometry) {
		this.geometry = geometry;
		setWindowTitle("Nouvelle forme");
		// The plinth takes the outline's border and world transform, and its border material's
		// albedo is then set to white.
		plinth.getGeometry().setBorder(geometry.getBorder());
		plinth.getGeometry().setWorldTransform(geometry.getWorldTransform());
		plinth.getGeometry().getBorder().getMaterial().setAlbedo(new Vector3(1, 1, 1));
		subscribe(SceneEvent.CREATE_OBJECT_CMD.name());
	}

	@Override
	public void addPages() {
		addPage(new CreateFormPage());
		addPage(new WallConfigWizardFormPage(geometry));
		addPage(new WizardPage("", "Socle", null) {
			@Override
			public void createControl(Composite parent) {
				setControl(new SocleSettingComposite(parent, SWT.NONE, plinth));
			}
		});
	}

	@Override
	public void handle(Event event) {
		// The event data must be a String, or the cast throws; updateButtons re-evaluates Next and
		// Finish, which depend on the type, and is skipped before the wizard has a container.
		objectType = (String) event.getData();
		if (getContainer() != null)
			getContainer().updateButtons();
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Only the first page has a successor, so the wall and plinth pages are both last pages.
		if (page != getPages()[0])
			return null;
		// For example, "FLOOR" returns null here, which leaves Finish as the only way forward from
		// the first page.
		return objectType.equals("WALL") ? getPages()[1] : objectType.equals("PLINTH") ? getPages()[2] : null;
	}

	@Override
	public boolean canFinish() {
		// Any non-wall type may finish at once; WALL uses JFace's default, which needs every page,
		// the plinth page included, to report itself complete.
		return !objectType.equals("WALL") || super.canFinish();
	}

	@Override
	public boolean performFinish() {
		if (objectType.equals("PLINTH")) {
			ProjectManager.getManager().getCurrentScene().addActor(plinth, true);
		} else if (!objectType.equals("WALL")) {
			GeometryObject object = new GeometryObject(geometry);
			// valueOf throws IllegalArgumentException when the type is not the name of a CATEGORY
			// constant.
			List<PbrMaterial> materials = ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.valueOf(objectType));
			if (!materials.isEmpty())
				geometry.getBorder().setMaterial(materials.get(0));
			object.setRealWorldPosition(new Vector3());
			ProjectManager.getManager().getCurrentScene().addActor(object, true);
		} else
			for (IWizardPage page : getPages())
				if (page instanceof FinalPage)
					((FinalPage) page).onHide();
		return true;
	}

	@Override
	public void dispose() {
		// Stops the driver from delivering further type events to a disposed wizard.
		EventDriver.getDriver().unsubscribe(this);
		super.dispose();
	}
}
