/*
 * Tests the facade settings composite and the unit configuration window on a base unit built from
 * the library, with no real GL context. The static block copies the library to a temporary
 * workspace and installs a do-nothing GL so handle models can load headless. build loads the
 * resource managers, registers an oak texture once, copies the base design and constructs its 3D
 * object from it. Tests drive table combos or text fields, then check the changed facade and
 * handle or the unit rebuilt by apply or rebuild.
 */
package dressing.ui.caisson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import dressing.config.persistence.ResourceManagers;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.UiTestWorkspace;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.palette.PaletteView;
import dressing.model.types.PieceType;

import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.KitchenElement;
import melrorio.shaders.PbrMaterial;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import param.MechanicDesign;

class ElementFacadeConfigWindowTest {
	static {
		UiTestWorkspace.copy();
		UiTestWorkspace.noGl();
	}

	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);

	private DesignObject3D build() throws Exception {
		// Called only for what it loads; the result is discarded, and the ModelProvider look-ups
		// below come after it.
		ResourceManagers.getIntance();
		// The texture is registered only when missing, so a later build in the same JVM does not
		// add it a second time.
		if (ModelProvider.getTexture("/textures/chene.png") == null) {
			SceneTexture oak = new SceneTexture("/textures/chene.png");
			oak.setCategory(SceneTexture.CATEGORY.ELEMENT);
			ModelProvider.addTexture(oak.getPath(), oak);
		}
		// The unit is built from a copy, keeping each test's changes off the design ModelProvider
		// holds.
		MechanicDesign design = EcoreUtil.copy(ModelProvider.getMechanicDesignByName("Element bas simple"));
		return MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null, design,
				MechanicDesignCreator.create, false);
	}

	/**
	 * Selects the row whose text matches and then fires Selection, since setting the table's
	 * selection raises no event; with no match the old selection stays and the listeners still
	 * run, and with duplicates the last match wins.
	 */
	private static void choose(TableCombo combo, String text) {
		for (int i = 0; i < combo.getTable().getItemCount(); i++)
			if (combo.getTable().getItem(i).getText().equals(text))
				combo.getTable().setSelection(i);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void updatesTheFacadesTypeFinishTextureAndKnob() throws Exception {
		ModelProvider.addPbrMaterial(new PbrMaterial("Inox"), SceneTexture.CATEGORY.KNOBS);
		Piece2D facade = (Piece2D) build().getListPieces().stream().filter(p -> ((Piece2D) p).getPiecetype().isFacade()).findFirst().get();
		DoorHandle handle = new KitchenElement().getDoorHandle(facade.getName());
		FacadeConfigComposite composite = new FacadeConfigComposite(shell, facade, handle);
		// The five combos are taken in creation order as facade type, texture, finish, handle
		// model and handle material, matching the choices below.
		TableCombo[] combos = UiTestWorkspace.find(composite, TableCombo.class).toArray(new TableCombo[0]);

		choose(combos[0], "Vitrée");
		choose(combos[1], "chene.png");
		choose(combos[2], "Brillant");
		choose(combos[3], "Barre 128");
		choose(combos[4], "Inox");
		// The choices reach the facade and the handle only through update; the assertions read
		// them back from the model.
		composite.update();

		assertEquals("VITREE", facade.getMechanicDesignElementDefinition().getFacadeType().getKey());
		assertEquals("/textures/chene.png", facade.getMaterialType().getTexture());
		assertEquals("Brillant", facade.getMaterialType().getMaterial().getName());
		assertEquals("barre-128", handle.getModelId());
		assertEquals("Inox", handle.getMaterial().getName());
		assertEquals(0.16f, handle.getDimension().x, 1e-6);
	}

	@Test
	void aWidthChangedInTheEditorRebuildsTheUnit() throws Exception {
		KitchenElement element = new KitchenElement(build());
		element.setRealWorldPosition(new Vector3(1, 0, 1));
		ElementFacadeConfigWindow window = new ElementFacadeConfigWindow(shell, element);
		window.create();
		// Finds the "Largeur" label and takes its siblings, on the layout where each parameter's
		// field is created right after its label.
		Control[] params = UiTestWorkspace.find(window.getShell(), Label.class).stream()
				.filter(l -> l.getText().equals("Largeur")).findFirst().get().getParent().getChildren();
		for (int i = 0; i < params.length - 1; i++)
			if (params[i] instanceof Label && ((Label) params[i]).getText().equals("Largeur"))
				((Text) params[i + 1]).setText("800");

		// apply returns a new kitchen element around a freshly built design object, checked as not
		// the same as the old one.
		KitchenElement rebuilt = (KitchenElement) window.apply();

		assertNotSame(element.getDesignObject(), rebuilt.getDesignObject());
		assertEquals(800, rebuilt.getDesignObject().getLongeurext(), 1e-6);
		// 800 mm in the design gives 0.8 in world units, a factor of one thousandth.
		assertEquals(0.8f, rebuilt.getRealWorldDimension().x, 1e-6);
		// The shelf spans the inner width: 800 minus two 18 mm sides, 764.
		assertEquals(800 - 2 * 18, ((Piece2D) rebuilt.getDesignObject().getListPieces().stream()
				.filter(p -> p.getName().equals("Étagère")).findFirst().get()).getLongeurext(), 1e-6);
	}

	@Test
	void aShelfFromThePaletteIsAPieceOfTheRebuiltUnit() throws Exception {
		KitchenElement element = new KitchenElement(build());
		element.setRealWorldPosition(new Vector3());

		// Adds shelves to the element's design through the palette under the shelf wizard's
		// command id; rebuild then constructs the unit again from that design.
		PaletteView.add(element.getMechanicDesign(), "dressing.command.add.etageres.wizard");
		KitchenElement rebuilt = (KitchenElement) ElementFacadeConfigWindow.rebuild(element);

		Piece2D shelf = (Piece2D) rebuilt.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals("Étagère 2")).findFirst().get();
		assertEquals(PieceType.ETAGERE_MOBILE, shelf.getPiecetype());
		// Two thirds of the 720 height less half the 18 thickness: 480 − 9 = 471.
		assertEquals(720 * 2 / 3.0 - 18 / 2.0, shelf.getYpos(), 1e-6);
	}
}
