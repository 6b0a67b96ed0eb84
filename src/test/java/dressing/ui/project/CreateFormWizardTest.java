package dressing.ui.project;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.UiTestWorkspace;
import dressing.ui.engine3d.SceneTexture;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Polygon;

import melrorio.object3d.GeometryObject;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.PbrMaterial;

/** An outline drawn on the plan, the "Plan de Travail" tile chosen: the wizard's finish puts a worktop of that outline in the scene. */
class CreateFormWizardTest {

	@Test
	void marbleTileMakesAWorktop() {
		UiTestWorkspace.copy();
		Display.getDefault();
		PbrMaterial granite = new PbrMaterial();
		ModelProvider.addPbrMaterial(granite, SceneTexture.CATEGORY.MARBLE);
		Polygon outline = new Polygon();
		outline.setVertices(new java.util.ArrayList<>(List.of(new Vector2(0, 0), new Vector2(2, 0), new Vector2(2, 0.6f), new Vector2(0, 0.6f))));
		CompoundObject geometry = new CompoundObject(new CompoundShape(outline), null);
		CreateFormWizard wizard = new CreateFormWizard(geometry);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CREATE_OBJECT_CMD.name(), "MARBLE"));
		assertTrue(wizard.canFinish());
		wizard.performFinish();
		wizard.dispose();
		List<WorldObject> objects = ProjectManager.getManager().getCurrentScene().getSceneObjects();
		GeometryObject worktop = (GeometryObject) objects.get(objects.size() - 1);
		assertSame(geometry, worktop.getGeometry());
		assertSame(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.MARBLE).get(0), worktop.getGeometry().getBorder().getMaterial());
	}
}
