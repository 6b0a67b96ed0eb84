/*
 * Drives the window that creates one material per chosen thickness from a template, and the map
 * preview of the material type editor, on the default SWT display. The static block points the
 * workspace at a temporary copy of the shipped library before any test runs. The open helper names
 * the template, types the price, selects every available thickness but 18 mm and presses the add
 * button. Tests then finish the window inside the display's realm and read the resulting materials
 * back from the library through ResourceManagers.
 */
package dressing.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.config.persistence.ResourceManagers;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.ui.events.EventBroker;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dressing.ui.util.MaterialTypeEditor;

import param.Material;
import param.ParamFactory;

class MaterialMultipleAddWindowTest {
	static {
		// Runs once when the class loads, so the workspace property is set before configuration
		// code reads it and saved materials land in the copy.
		UiTestWorkspace.copy();
	}

	private final Display display = Display.getDefault();
	/**
	 * JUnit makes a new instance for each test by default, so the name, id and texture flag set on
	 * this template in one test do not carry into the next.
	 */
	private final Material template = ParamFactory.eINSTANCE.createMaterial();
	private MaterialMultipleAddWindow window;

	private void open(String name, String price) {
		template.setName(name);
		// A fresh random id lets the first test check that no created material reuses the
		// template's id.
		template.setModelId(UUID.randomUUID());
		window = new MaterialMultipleAddWindow(new Shell(display), new EventBroker(), template, 1);
		window.create();
		// The price is taken as the second text field in creation order; reordering the window's
		// fields breaks this lookup.
		UiTestWorkspace.find(window.getShell(), Text.class).get(1).setText(price);
		// choose 16 and 19 mm in the available thicknesses, then ">>"
		org.eclipse.swt.widgets.List available = UiTestWorkspace.find(window.getShell(), org.eclipse.swt.widgets.List.class).get(0);
		// Selects every item except 18 mm; the first test expects exactly 16 and 19 mm to result.
		for (int i = 0; i < available.getItemCount(); i++)
			if (!available.getItem(i).equals("18 mm"))
				available.select(i);
		Button add = UiTestWorkspace.find(window.getShell(), Button.class).stream().filter(b -> b.getText().equals(">>")).findFirst().get();
		// A Selection event sent to the button runs its listeners as a click would.
		add.notifyListeners(SWT.Selection, null);
	}

	@AfterEach
	void close() {
		// Disposes the display's first shell after each test; the default display itself stays for
		// the next test.
		display.getShells()[0].dispose();
	}

	@Test
	void makesOneMaterialPerThicknessSavedInTheLibrary() {
		// Creating and finishing the window with the display realm as default realm gives any
		// JFace data binding made on this thread the realm it needs.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			open("Chêne", "25");
			window.terminer();
		});

		List<Material> made = new ResourceManagers().getMaterialGroup().getMaterial().stream()
				.filter(m -> m.getName().startsWith("Chêne ")).collect(Collectors.toList());
		// Sorting makes the check independent of the order in which the two materials were added
		// to the group.
		assertEquals(List.of("Chêne 16 mm", "Chêne 19 mm"), made.stream().map(Material::getName).sorted().collect(Collectors.toList()));
		assertEquals(List.of(16.0, 19.0), made.stream().map(Material::getEpaisseur).sorted().collect(Collectors.toList()));
		// The single price typed, 25, goes into each thickness; made.get(0) may be either one.
		assertEquals(25.0, made.get(0).getPrice());
		assertNotEquals(made.get(0).getModelId(), made.get(1).getModelId());
		assertFalse(made.stream().anyMatch(m -> m.getModelId().equals(template.getModelId())));
	}

	@Test
	void theGrainAndTextureChecksGoIntoEachMaterial() {
		template.setApplyTexture(true);
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			open("Hêtre", "40");
			// Check boxes are picked by the SWT.CHECK style bit, in creation order; index 1 must
			// start ticked because the template had apply texture set.
			List<Button> checks = UiTestWorkspace.find(window.getShell(), Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).collect(Collectors.toList());
			assertTrue(checks.get(1).getSelection());
			checks.get(0).setSelection(true); // "Sens du fil" ticked
			checks.get(1).setSelection(false); // "Appliquer Texture" unticked
			// setSelection fires no event in SWT, so Selection is sent to each box by hand for the
			// window's listeners to take in the new states.
			checks.forEach(b -> b.notifyListeners(SWT.Selection, new Event()));
			window.terminer();
		});

		List<Material> made = ResourceManagers.getIntance().getMaterialGroup().getMaterial().stream()
				.filter(m -> m.getName().startsWith("Hêtre ")).collect(Collectors.toList());
		assertEquals(2, made.size());
		assertTrue(made.stream().allMatch(m -> m.isSensFil() && !m.isApplyTexture()));
	}

	/** "Types de matériaux": the preview of a map path keeps only its scaled copy, the image read from the file is released */
	@Test
	void hoveringAMapPathKeepsOnlyItsScaledPreview() {
		// Tracking makes the display record its graphics objects, which getDeviceData lists below.
		display.setTracking(true);
		MaterialTypeEditor editor = new MaterialTypeEditor(new Shell(display));
		editor.create();
		Text albedoPath = UiTestWorkspace.find(editor.getShell(), Text.class).stream().filter(t -> (t.getStyle() & SWT.MULTI) != 0).findFirst().get();
		albedoPath.setText(Path.of("workspace", "textures", "granit.png").toAbsolutePath().toString());
		// Images alive before the hover; exactly one more afterwards means only the scaled preview
		// was kept and the image read from the file was disposed.
		long before = Arrays.stream(display.getDeviceData().objects).filter(o -> o instanceof Image).count();
		albedoPath.notifyListeners(SWT.MouseHover, new Event());
		assertEquals(before + 1, Arrays.stream(display.getDeviceData().objects).filter(o -> o instanceof Image).count());
	}

	@Test
	void refusesAPriceOfZeroWithTheWindowsMessage() {
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			open("Sapin", "0");
			// A price of 0 makes terminer return false; the label checked after the realm carries
			// the message shown.
			assertFalse(window.terminer());
		});
		assertTrue(UiTestWorkspace.find(window.getShell(), Label.class).stream().anyMatch(l -> l.getText().equals("Le prix doit être supérieur à 0")));
		// The refused material must not reach the library.
		assertTrue(ResourceManagers.getIntance().getMaterialGroup().getMaterial().stream().noneMatch(m -> m.getName().startsWith("Sapin")));
	}
}
