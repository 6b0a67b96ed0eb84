/*
 * Drives the real main window on one SWT display, covering the plan's tool modes through the
 * command handler, a measure's length, the plan's scale on both axes, a move by a typed vector
 * with undo, a delete with undo and a right-button drag. Every test shares the display, the
 * singletons and the current kitchen, and units dropped by one test stay in that kitchen for the
 * next. The order annotation runs the first test before the others, so it sees a greyed toolbar
 * with no kitchen yet open. Each test waits for the rendering loop and for windows through pump,
 * which dispatches SWT events until a condition holds.
 */
package dressing.handlers.gdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import dressing.Main;
import dressing.config.persistence.ResourceManagers;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.RemoveObjectCommand;
import dressing.ui.UiTestWorkspace;
import dressing.ui.util.MeasureLineWidow;

import melrorio.Commun.GroupSelection;
import melrorio.Commun.Measure;
import melrorio.Commun.MeasuresTaker;
import melrorio.Commun.Object2DMover;
import melrorio.Commun.Preferences;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.object3d.Object2DEventProcessor;
import melrorio.scenes.Scene;
import melrorio.screens.ObjectEditor.ObjectEditorScreen;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.room.RoomController;

/** The plan's tools in the running main window: a tool mode through the handler, a measure, a move by a vector. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ToolControlHandlerTest {
	/**
	 * Shared by every test: created once in open and disposed once in close.
	 */
	static Display display;
	static Shell shell;

	@BeforeAll
	static void open() {
		UiTestWorkspace.copyAll();
		display = new Display();
		shell = Main.open(display);
		// Both singleton getters are called once here, so their instances exist before the first
		// test uses them.
		ResourceManagers.getIntance();
		ProjectManager.getManager();
		// Waits for the game to have a screen, but open carries on without failing if pump's ten
		// seconds run out first.
		pump(() -> Scene.game != null && Scene.game.getScreen() != null);
	}

	@AfterAll
	static void close() {
		display.dispose();
	}

	/**
	 * Returns on whichever comes first, done becoming true or ten seconds passing, and never
	 * throws on a timeout, so callers must assert afterwards. When readAndDispatch finds no
	 * pending event it returns false, and the thread sleeps until one arrives.
	 */
	static void pump(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Every tool goes through the same command id; only the mode parameter's value changes.
	 */
	static ParameterizedCommand tool(String mode) {
		return Main.context.get(ECommandService.class).createCommand("dressing.command.tool",
				Map.of("dressing.commandparameter.tool.mode", mode));
	}

	/**
	 * Returns at once when a kitchen is already current, so every test after the first reuses the
	 * same kitchen whatever the order.
	 */
	static void openKitchen() {
		if (ProjectManager.getManager().getCurrentKitchen() != null)
			return;
		ZaldaLixProject project = new ZaldaLixProject();
		project.setName("Essai");
		Kitchen kitchen = new Kitchen(project);
		kitchen.setName("Cuisine");
		project.addElement(kitchen);
		project.setCurrentKitchen(kitchen);
		ProjectManager.getManager().setCurrentProject(project, false);
		// Waits until the frame id passes the current one plus five, so the plan has rendered with
		// the new project before the caller uses it.
		long frames = com.badlogic.gdx.Gdx.graphics.getFrameId() + 5;
		pump(() -> com.badlogic.gdx.Gdx.graphics.getFrameId() > frames);
	}

	@Test
	@Order(1)
	void aToolModeReachesItsToolThroughTheHandlerOnceAKitchenIsOpen() {
		EHandlerService handlers = Main.context.get(EHandlerService.class);
		// Pumps events for one second first, so the toolbar's enabled state has settled while no
		// kitchen is open.
		long greyed = System.currentTimeMillis() + 1000;
		pump(() -> System.currentTimeMillis() > greyed);
		// Without a kitchen the handler refuses the mode and toolbar item 10 is greyed.
		assertFalse(handlers.canExecute(tool("mesureDistance")));
		assertFalse(Main.toolBar.getItem(10).isEnabled());
		openKitchen();
		assertTrue(handlers.canExecute(tool("mesureDistance")));
		// The item's state is updated on the event loop, so the test pumps for it instead of
		// reading it straight away.
		pump(() -> Main.toolBar.getItem(10).isEnabled());
		assertTrue(Main.toolBar.getItem(10).isEnabled());

		handlers.executeHandler(tool("mesureDistance"));
		// Running the measure mode puts the measures taker on the plan's stage.
		assertTrue(RoomController.getInstance().getStage().getActors().contains(MeasuresTaker.getInstance(), true));

		// the end of a measure puts the toolbar back on the cursor, whose item runs the selection mode
		ToolControlHandler.getInstance().triggerSelectObject();
		// The taker leaves the stage through the event loop; a null stage means it has been
		// removed.
		pump(() -> MeasuresTaker.getInstance().getStage() == null);
		assertFalse(RoomController.getInstance().getStage().getActors().contains(MeasuresTaker.getInstance(), true));
		assertTrue(Main.toolBar.getItem(0).getSelection());
	}

	@Test
	void aMeasureGivesItsLengthInMillimetresAlongBothAxesOfThePlan() {
		openKitchen();
		RoomController plan = RoomController.getInstance();
		Measure measure = new Measure();
		measure.setScale(Preferences.WORLD_WIDTH / plan.getStage().getWidth());
		// The line goes from one plan-scale unit on x and y to 4 and 5 units, a 3 by 4 offset
		// whose hypotenuse of 5 is reported as 5000 mm.
		measure.getLine().setStart(new Vector2(plan.getScaleX(), plan.getScaleY()));
		measure.getLine().setEnd(new Vector2(4 * plan.getScaleX(), 5 * plan.getScaleY()));

		assertEquals(5000, MeasureLineWidow.getLength(measure));
	}

	@Test
	void thePlanDrawsAMetreAsLongAlongBothAxesOnANonSquareCanvas() {
		openKitchen();
		RoomController plan = RoomController.getInstance();
		// The two world points are one metre apart on both x and z. Once mapped into the scene,
		// equal spans on x and y mean both axes use the same scale.
		Vector3 corner = new Vector3(3, 0, 3).mul(plan.getWorldToSceneTransform());
		Vector3 opposite = new Vector3(4, 0, 4).mul(plan.getWorldToSceneTransform());

		// Ensures the canvas is not square; on a square canvas, equal spans would not show that
		// the scale ignores the aspect ratio.
		assertNotEquals(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		assertEquals(Math.abs(opposite.x - corner.x), Math.abs(opposite.y - corner.y), 0.01f);
	}

	@Test
	void theSelectionMovesByATypedVectorAndCtrlZPutsItBack() throws Exception {
		openKitchen();
		RoomController plan = RoomController.getInstance();
		KitchenElement unit = dropUnit();
		Vector3 before = unit.getRealWorldPosition().cpy();
		// The selection holds only the new unit, so the move applies to it alone.
		GroupSelection.getInstance().clearSelection();
		GroupSelection.getInstance().addObject(plan.getObject2D(unit));

		Main.context.get(EHandlerService.class).executeHandler(tool("dragObjects"));
		Object2DMover mover = Object2DMover.getInstance();
		mover.begin();
		// a vector of 1 m along x, then 500 mm typed in the window
		mover.getTmpMeasure().getLine().setStart(new Vector2(2 * plan.getScaleX(), 3 * plan.getScaleY()));
		mover.getTmpMeasure().getLine().setEnd(new Vector2(3 * plan.getScaleX(), 3 * plan.getScaleY()));
		// After move, the test waits for the "Mesure" window, whose first spinner shows the
		// vector's 1000 mm.
		mover.move();
		pump(() -> find("Mesure") != null);
		Shell window = find("Mesure");
		Spinner length = UiTestWorkspace.find(window, Spinner.class).get(0);
		assertEquals(1000, length.getSelection());
		// Typing 500 and notifying the listeners of the Valider button moves the unit 0.5 m along
		// x, and z must not change.
		length.setSelection(500);
		UiTestWorkspace.find(window, Button.class).stream().filter(b -> b.getText().equals("Valider")).findFirst().get()
				.notifyListeners(SWT.Selection, null);
		// Waits until the unit has moved more than 0.1 m, a threshold the 0.5 m move passes.
		pump(() -> unit.getRealWorldPosition().x > before.x + 0.1f);

		assertEquals(before.x + 0.5f, unit.getRealWorldPosition().x, 0.01f);
		assertEquals(before.z, unit.getRealWorldPosition().z, 0.01f);
		// One undo restores the x position from before the move.
		plan.getChangeCommandController().undo();
		assertEquals(before.x, unit.getRealWorldPosition().x, 0.001f);
	}

	@Test
	void thePlansDeleteOfAUnitIsUndoneAfterTheObjectEditorHasBeenOpened() throws Exception {
		openKitchen();
		RoomController plan = RoomController.getInstance();
		// The object editor is shown and the plan screen restored before the unit is built, so the
		// delete below runs after the editor has been open.
		ObjectEditorScreen.open();
		Scene.game.setScreen(RoomScreen.getInstance());
		DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
				EcoreUtil.copy(ModelProvider.getMechanicDesignByName("Element bas simple")), MechanicDesignCreator.create, false);
		ProjectManager.getManager().getCurrentKitchen().addElement(design);
		KitchenElement unit = new KitchenElement(design);
		ProjectManager.getManager().getCurrentScene().addActor(unit, true);
		pump(() -> plan.getObject2D(unit) != null);

		// Adding the command to the controller runs the delete, so the unit is already gone from
		// the scene on the next line; undo puts it back.
		plan.getChangeCommandController().addCommand(new RemoveObjectCommand("delete command", "", (Object2D) plan.getObject2D(unit)));
		assertFalse(ProjectManager.getManager().getCurrentScene().getSceneObjects().contains(unit));
		plan.getChangeCommandController().undo();
		assertTrue(ProjectManager.getManager().getCurrentScene().getSceneObjects().contains(unit));
	}

	@Test
	void aRightPressDraggedOnAUnitLeavesItInPlace() throws Exception {
		openKitchen();
		RoomController plan = RoomController.getInstance();
		KitchenElement unit = dropUnit();
		Object2D actor = (Object2D) plan.getObject2D(unit);
		float x = actor.getX(), y = actor.getY();
		Object2DEventProcessor mouse = new Object2DEventProcessor(actor);
		InputEvent event = new InputEvent();

		// The right button is pressed 10 px inside the actor and dragged 30 px along x; the
		// actor's stored x and y must stay exactly as they were.
		event.setStageX(x + 10);
		event.setStageY(y + 10);
		mouse.touchDown(event, 10, 10, 0, Buttons.RIGHT);
		event.setStageX(x + 40);
		mouse.touchDragged(event, 40, 10, 0);

		assertEquals(x, actor.getX());
		assertEquals(y, actor.getY());
	}

	/** a base unit dropped in the plan at 3 m, 4 m */
	static KitchenElement dropUnit() throws Exception {
		// EcoreUtil.copy gives each dropped unit its own design object. The unit is added to the
		// current kitchen before it becomes a scene actor.
		DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
				EcoreUtil.copy(ModelProvider.getMechanicDesignByName("Element bas simple")), MechanicDesignCreator.create, false);
		ProjectManager.getManager().getCurrentKitchen().addElement(design);
		KitchenElement unit = new KitchenElement(design);
		unit.setRealWorldPosition(new Vector3(3, 0.36f, 4));
		ProjectManager.getManager().getCurrentScene().addActor(unit, true);
		// Returns once the plan has made the unit's 2D actor, or after pump's timeout, in which
		// case later getObject2D calls may return null.
		pump(() -> RoomController.getInstance().getObject2D(unit) != null);
		return unit;
	}

	/**
	 * Searches only the child shells of each top-level shell and skips disposed ones; returns null
	 * when no child has that exact title.
	 */
	static Shell find(String text) {
		for (Shell candidate : display.getShells())
			for (Shell child : candidate.getShells())
				if (!child.isDisposed() && child.getText().equals(text))
					return child;
		return null;
	}
}
