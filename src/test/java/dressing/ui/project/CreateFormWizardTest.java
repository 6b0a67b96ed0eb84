/*
 * Tests that finishing a CreateFormWizard built around a drawn outline adds a scene object of the
 * tile chosen. The tile is picked by delivering a CREATE_OBJECT_CMD event after the wizard is
 * built, not by a call on the wizard. The worktop test checks that the newest scene object holds
 * the very same geometry and the first marble material on its border. The plinth test opens the
 * main window with a fresh project and kitchen, then pumps the SWT loop until the plan holds a
 * Plinth actor for the new object.
 */
package dressing.ui.project;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import dressing.Main;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.Kitchen;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.UiTestWorkspace;
import dressing.ui.engine3d.SceneTexture;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Polygon;

import melrorio.object3d.GeometryObject;
import melrorio.object3d.Plinth;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;
import melrorio.shaders.PbrMaterial;

/** An outline drawn on the plan, the "Plan de Travail" tile chosen: the wizard's finish puts a worktop of that outline in the scene; the "Socle" tile a plinth. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CreateFormWizardTest {

	@Test
	void marbleTileMakesAWorktop() {
		UiTestWorkspace.copy();
		// Makes sure a default SWT display exists on this thread before the wizard is built.
		Display.getDefault();
		PbrMaterial granite = new PbrMaterial();
		// Puts a material in the MARBLE category so the marble tile has one to apply; the last
		// assertion compares with the category's first entry, not with this instance.
		ModelProvider.addPbrMaterial(granite, SceneTexture.CATEGORY.MARBLE);
		Polygon outline = new Polygon();
		// A 2 by 0.6 rectangle, wrapped in an ArrayList because List.of gives an immutable list.
		outline.setVertices(new java.util.ArrayList<>(List.of(new Vector2(0, 0), new Vector2(2, 0), new Vector2(2, 0.6f), new Vector2(0, 0.6f))));
		CompoundObject geometry = new CompoundObject(new CompoundShape(outline), null);
		CreateFormWizard wizard = new CreateFormWizard(geometry);
		// The "MARBLE" data selects the worktop tile.
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CREATE_OBJECT_CMD.name(), "MARBLE"));
		assertTrue(wizard.canFinish());
		wizard.performFinish();
		wizard.dispose();
		List<WorldObject> objects = ProjectManager.getManager().getCurrentScene().getSceneObjects();
		// The object just added is expected to be the last one in the scene's list.
		GeometryObject worktop = (GeometryObject) objects.get(objects.size() - 1);
		assertSame(geometry, worktop.getGeometry());
		assertSame(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.MARBLE).get(0), worktop.getGeometry().getBorder().getMaterial());
	}

	/** the "Socle" tile: the plinth gets its own actor in the plan of the open kitchen (first: it sets the whole workspace) */
	@Test
	@Order(1)
	void socleTileMakesAPlinthDrawnInThePlan() {
		UiTestWorkspace.copyAll();
		Display display = Display.getDefault();
		// Opens the main window, whose plan view is checked for the plinth's actor below.
		Main.open(display);
		ZaldaLixProject project = new ZaldaLixProject();
		project.setName("Socle");
		Kitchen kitchen = new Kitchen(project);
		project.addElement(kitchen);
		project.setCurrentKitchen(kitchen);
		ProjectManager.getManager().setCurrentProject(project, false);
		Polygon outline = new Polygon();
		// Four vertices forming an open stepped path rather than a closed shape.
		outline.setVertices(new java.util.ArrayList<>(List.of(new Vector2(100, 100), new Vector2(300, 100), new Vector2(300, 160), new Vector2(360, 160))));
		CreateFormWizard wizard = new CreateFormWizard(new CompoundObject(new CompoundShape(outline), null));
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CREATE_OBJECT_CMD.name(), "PLINTH"));
		wizard.performFinish();
		wizard.dispose();
		WorldObject plinth = kitchen.getScene().getSceneObjects().get(kitchen.getScene().getSceneObjects().size() - 1);
		// Waits at most 10 seconds for the plan to draw the new plinth.
		long end = System.currentTimeMillis() + 10000;
		// Dispatches SWT events, sleeping when none are queued, until the graphics are up and the
		// plan has a 2D actor for the plinth, or the deadline passes.
		while ((Gdx.graphics == null || RoomController.getInstance().getObject2D(plinth) == null) && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		// assertInstanceOf returns the actor cast to Plinth, whose plinth object must be the very
		// scene object just created.
		assertSame(plinth, assertInstanceOf(Plinth.class, RoomController.getInstance().getObject2D(plinth)).getPlinthObject());
	}
}
