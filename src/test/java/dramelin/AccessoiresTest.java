/*
 * Drives the accessory wizard and the application window through their SWT widgets, found by their
 * texts, and checks the results. It covers a definition saved and read back, a part keeping only
 * the extrusions checked since its page was rebuilt, a configuration page adding its next page
 * once, and machinings placed on the pieces of a library unit. Widgets are set and their listeners
 * notified directly, with no event loop running.
 */
package dramelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.Trou;
import dressing.cam.model.Usinage;
import dressing.model.Cavity;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import param.MechanicDesign;
import param.ModelRoot;
import param.util.ParamResourceFactoryImpl;
import tech.dranevik.shapes2D.Piece2DDraw;

/** Runs in its own JVM (surefire reuseForks=false): the accessories are saved in a temporary workspace. */
class AccessoiresTest {

	static {
		// The class initializer runs before any test instance is made, so every test sees the
		// temporary workspace; if the directory cannot be made, the class fails to initialize and
		// no test runs.
		try {
			System.setProperty("dressing.workspace", Files.createTempDirectory("workspace").toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * JUnit makes a new instance for each test, so each test gets its own display and shell, both
	 * released after it.
	 */
	Display display = new Display();
	Shell shell = new Shell(display);

	@AfterEach
	void dispose() {
		// Disposing the display also disposes the shell made on it.
		display.dispose();
	}

	/**
	 * Depth-first search: each child is tested before its own children, so the first match in that
	 * order wins, and null comes back when none matches. The cast is unchecked but follows the
	 * isInstance test. A predicate that never returns true visits every control of the type, which
	 * the tests use to collect all combos.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Control> T find(Composite root, Class<T> type, Predicate<T> test) {
		for (Control c : root.getChildren()) {
			if (type.isInstance(c) && test.test((T) c))
				return (T) c;
			if (c instanceof Composite) {
				T found = find((Composite) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** a push, or a check box turned over */
	static void click(Composite root, String text) {
		// Throws NullPointerException when no button has that text. Flipping the selection only
		// changes check, radio and toggle buttons; a push button just gets the Selection event.
		Button button = find(root, Button.class, b -> b.getText().equals(text));
		button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** the spinner after the label text, in the composite holding the control labelled after */
	static void set(Composite root, String after, String text, int value) {
		// Starting from the checkbox or text labelled after keeps the search inside that block, so
		// labels repeated in several blocks, such as Pos X, resolve to the right one. Controls
		// other than buttons and texts compare as empty text.
		Control start = find(root, Control.class, c -> (c instanceof Button ? ((Button) c).getText()
				: c instanceof Text ? ((Text) c).getText() : "").equals(after));
		Composite block = start.getParent();
		Text label = find(block, Text.class, t -> t.getText().equals(text));
		List<Control> siblings = List.of(label.getParent().getChildren());
		// The spinner must be the label's next sibling in creation order; otherwise this throws
		// ClassCastException or IndexOutOfBoundsException.
		Spinner spinner = (Spinner) siblings.get(siblings.indexOf(label) + 1);
		spinner.setSelection(value);
		// Setting the selection in code is followed by an explicit Modify notification, so the
		// spinner's Modify listeners run as they would for a typed value.
		spinner.notifyListeners(SWT.Modify, new Event());
	}

	@Test
	void theWizardsDefinitionIsSavedAndReadBack() {
		Creatoraccessoirewizard wizard = new Creatoraccessoirewizard();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// create builds the dialog's contents, so the page composites exist before they are
		// filled.
		dialog.create();
		wizard.bind();
		Globalaccessconfigcomposite global = wizard.globAccWiPage.getComposite();
		global.textNomAccessoir.setText("charniere");
		global.numbrpart.setSelection(2);
		global.numbrpart.notifyListeners(SWT.Modify, new Event());
		global.numbrextr1.setSelection(3);
		global.numbrextr2.setSelection(1);
		click(global, "Valider");
		Partcomposite first = wizard.firstWiPartPage.getFirstpartcomposite();
		click(first, "Extrusion repère Cercle");
		set(first, "Extrusion repère Cercle", "Cercle Repère Diamétre", 35);
		// Each circle's diameter and position spinners are found inside that circle's block:
		// circle 1 goes to (-24, 6) and circle 2 to (24, 6).
		for (int i = 1; i <= 2; i++) {
			click(first, "Extrusion Cercle" + i);
			set(first, "Extrusion Cercle" + i, "Diamétre Cercle" + i, 8);
			set(first, "Extrusion Cercle" + i, "Pos X", i == 1 ? -24 : 24);
			set(first, "Extrusion Cercle" + i, "Pos Y", 6);
		}
		click(first, "Valider");
		Partcomposite2 second = wizard.secondtWiPartPage.getSecondcomposite();
		click(second, "Extrusion repere Rectangle");
		set(second, "Extrusion repere Rectangle", "Longueur rectangle repere", 20);
		set(second, "Extrusion repere Rectangle", "Largeur rectangle repere", 10);
		click(second, "Valider");
		wizard.performFinish();

		// Reads the file written by performFinish, named after the accessory.
		Accessoirdefinition read = Accessoirfilrmanager.read("charniere.xml");

		assertEquals("charniere", read.getNameAccessoire());
		assertEquals(2, read.nombreparties);
		assertEquals(2, read.getPartList().size());
		Part part1 = read.getPartList().get(0);
		// The two checked circles come first with diameter 8 and the reference circle last with
		// 35. The positions follow the same order, with the reference circle at the origin since
		// its position was never set.
		assertEquals(List.of(8.0, 8.0, 35.0), part1.getListExtrusion().stream().map(u -> ((Trou) u).getDiameter()).toList());
		assertEquals(List.of(new Vector2(-24, 6), new Vector2(24, 6), new Vector2(0, 0)), part1.getListposition());
		Cavity rectangle = (Cavity) read.getPartList().get(1).getListExtrusion().get(0);
		// The rectangle's Longueur spinner gives its long side and its Largeur spinner its height.
		assertEquals(List.of(20.0, 10.0), List.of(rectangle.getLongeurext(), rectangle.getHauteurext()));
	}

	@Test
	void aPartHoldsOnlyTheExtrusionsCheckedSinceItsPageWasBuilt() {
		Creatoraccessoirewizard wizard = new Creatoraccessoirewizard();
		new WizardDialog(shell, wizard).create();
		wizard.bind();
		Globalaccessconfigcomposite global = wizard.globAccWiPage.getComposite();
		// Three extrusions for the first part and two for the second; the part count is left as it
		// was.
		global.numbrextr1.setSelection(3);
		global.numbrextr2.setSelection(2);
		click(global, "Valider");
		Partcomposite first = wizard.firstWiPartPage.getFirstpartcomposite();
		Partcomposite2 second = wizard.secondtWiPartPage.getSecondcomposite();
		// Checked before the pages are rebuilt, and expected to leave nothing behind.
		click(first, "Extrusion Cercle1");
		click(second, "Extrusion Cercle1");
		click(global, "Valider"); // the part pages are built again
		// Clicks toggle, so an odd count ends checked and an even count unchecked. The first part
		// ends with circle 1 and rectangle 2, and its reference circle is checked then unchecked.
		for (String box : List.of("Extrusion Cercle1", "Extrusion Cercle1", "Extrusion Cercle1", "Extrusion Rectangle2",
				"Extrusion Rectangle2", "Extrusion Rectangle2", "Extrusion repère Cercle", "Extrusion repère Cercle", "Valider"))
			click(first, box);
		// The second page's texts lack the accent (repere), so they must be matched as they stand.
		for (String box : List.of("Extrusion Cercle1", "Extrusion Cercle1", "Extrusion Cercle1", "Extrusion repere Cercle",
				"Extrusion repere Cercle", "Valider"))
			click(second, box);

		List<Part> parts = wizard.accessoirbuild.getPartList();
		// One extrusion per box left checked. The checks made before the rebuild add nothing, and
		// neither do the reference circles checked then unchecked.
		assertEquals(List.of(List.of(Trou.class, Cavity.class), List.of(Trou.class)), parts.stream()
				.map(p -> p.getListExtrusion().stream().map(Object::getClass).toList()).toList());
		// One position per kept extrusion: two for the first part, one for the second.
		assertEquals(List.of(2, 1), parts.stream().map(p -> p.getListposition().size()).toList());
		// Checking and unchecking a reference circle leaves the reference rectangle box enabled.
		assertTrue(find(first, Button.class, b -> b.getText().equals("Extrusion repère Rectangle")).isEnabled());
		assertTrue(find(second, Button.class, b -> b.getText().equals("Extrusion repere Rectangle")).isEnabled());
	}

	@Test
	void theConfigurationPageLastInAWizardAddsItsFirstPartPageOnce() {
		Globalaccessoirewizardpage page = new Globalaccessoirewizardpage("Createur Accessoire", new Accessoirdefinition());
		// A bare wizard holding only the configuration page, so any page after it must have been
		// added by that page.
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				return true;
			}
		};
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		// Right after create, the page already offers a first part page as its next page.
		assertTrue(page.getNextPage() instanceof Firstpartwizardpage);

		dialog.showPage(page.getNextPage());
		// Going forward and back shows the configuration page a second time.
		dialog.showPage(page);

		// Still two pages: showing the page again added no second part page.
		assertEquals(2, wizard.getPageCount());
		assertEquals(1, dialog.getShell().getChildren().length); // the dialog's contents, nothing beside
	}

	@Test
	void applyingPutsEachPartsMachiningsOnceOnItsPiece() throws Exception {
		DesignObject3D unit = unit();
		Accessoirdefinition definition = new Accessoirdefinition();
		definition.setNameAccessoire("charniere");
		// Three parts: three holes at x -24, 24 and the default, then one cavity, then two holes,
		// each part meant for its own piece.
		ArrayList<Usinage> holes = new ArrayList<>(List.of(new Trou(), new Trou(), new Trou()));
		holes.get(0).setXpos(-24);
		holes.get(1).setXpos(24);
		definition.partList.add(new Part(holes, new ArrayList<>(), null, null));
		definition.partList.add(new Part(new ArrayList<>(List.of(new Cavity())), new ArrayList<>(), null, null));
		definition.partList.add(new Part(new ArrayList<>(List.of(new Trou(), new Trou())), new ArrayList<>(), null, null));
		// Written to the temporary workspace, so the window can offer it by file name.
		Accessoirfilrmanager.write(definition);
		// Child count of each piece before applying; Collectors.toMap throws IllegalStateException
		// if two pieces share a name.
		Map<String, Integer> before = unit.getListPieces().stream().collect(Collectors.toMap(p -> p.getName(), p -> p.getChilds().size()));
		AccessoireapplicationWindow window = new AccessoireapplicationWindow(shell, new ArrayList<>(unit.getChilds()));
		window.create();
		Shell contents = window.getShell();
		List<Combo> combos = new ArrayList<>();
		// The predicate adds each combo and returns false, so find visits all of them and returns
		// null; combos ends up in tree order.
		find(contents, Combo.class, c -> !combos.add(c));
		// Combo 0 picks the accessory file, and combos 1 to 3 pick the pieces for parts 1 to 3.
		combos.get(0).setText("charniere.xml");
		combos.get(1).setText("Porte");
		combos.get(2).setText("Côté gauche");
		combos.get(3).setText("Côté droit");

		click(contents, "Appliquer");

		List<Trou> doorHoles = added(unit, "Porte", before).stream().map(Trou.class::cast).toList();
		// Each hole's x centre is its x position plus 118: -24 gives 94, 24 gives 142 and the
		// default gives 118; all sit at y 50.
		assertEquals(List.of(94.0, 142.0, 118.0), doorHoles.stream().map(Trou::getXcenter).toList());
		assertEquals(List.of(50.0, 50.0, 50.0), doorHoles.stream().map(Trou::getYcenter).toList());
		assertEquals(List.of(Cavity.class), added(unit, "Côté gauche", before).stream().map(Object::getClass).toList());
		// The door and left side drawings must accept the new machinings on the face their view
		// shows first.
		Piece2DDraw door = face(doorHoles.get(0)), side = face(added(unit, "Côté gauche", before).get(0));
		assertEquals(List.of(true, true, true), doorHoles.stream().map(door::candrawTrou).toList());
		assertTrue(side.candrawCavity((Cavity) added(unit, "Côté gauche", before).get(0)));
		// The added machinings carry the names Trou and Cavité.
		assertEquals(List.of("Trou", "Trou", "Trou", "Cavité"), List.of(doorHoles.get(0).getName(), doorHoles.get(1).getName(),
				doorHoles.get(2).getName(), added(unit, "Côté gauche", before).get(0).getName()));
		// Part 3's two holes go to the right side, exactly once each.
		assertEquals(2, added(unit, "Côté droit", before).size());
	}

	@Test
	void aOnePartAccessoryFromTheWizardAppliesWithPositionsOver100() throws Exception {
		Creatoraccessoirewizard wizard = new Creatoraccessoirewizard();
		new WizardDialog(shell, wizard).create();
		wizard.bind();
		Globalaccessconfigcomposite global = wizard.globAccWiPage.getComposite();
		global.textNomAccessoir.setText("poignee");
		// One part, with three extrusions, of which only two circles get checked below.
		global.numbrpart.setSelection(1);
		global.numbrextr1.setSelection(3);
		click(global, "Valider");
		Partcomposite first = wizard.firstWiPartPage.getFirstpartcomposite();
		// Circles at x 22 and 150 with diameter 5; their y is left as it was.
		for (int i = 1; i <= 2; i++) {
			click(first, "Extrusion Cercle" + i);
			set(first, "Extrusion Cercle" + i, "Diamétre Cercle" + i, 5);
			set(first, "Extrusion Cercle" + i, "Pos X", i == 1 ? 22 : 150);
		}
		click(first, "Valider");
		wizard.performFinish();
		DesignObject3D unit = unit();
		Map<String, Integer> before = unit.getListPieces().stream().collect(Collectors.toMap(p -> p.getName(), p -> p.getChilds().size()));
		AccessoireapplicationWindow window = new AccessoireapplicationWindow(shell, new ArrayList<>(unit.getChilds()));
		window.create();
		List<Combo> combos = new ArrayList<>();
		find(window.getShell(), Combo.class, c -> !combos.add(c));
		combos.get(0).setText("poignee.xml");
		// Only the file and the single part's piece are chosen.
		combos.get(1).setText("Porte");

		click(window.getShell(), "Appliquer");

		// Same 118 shift as above: 22 gives 140 and 150 gives 268.
		assertEquals(List.of(140.0, 268.0), added(unit, "Porte", before).stream().map(u -> ((Trou) u).getXcenter()).toList());
	}

	/** an "Element bas simple" of the shipped library */
	static DesignObject3D unit() throws Exception {
		ResourceSet set = new ResourceSetImpl();
		// Every file extension goes to the param resource factory, so the .library file loads
		// through it.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		// Read from the project's own workspace folder, relative to the working directory, not
		// from the temporary workspace.
		ModelRoot library = (ModelRoot) set.getResource(URI.createFileURI(Path.of("workspace", "library",
				"ModelParam.library").toAbsolutePath().toString()), true).getContents().get(0);
		// The first design class's categories are searched for the unit by name; get throws
		// NoSuchElementException if it is absent. The copy leaves the loaded library's design
		// unchanged by construction.
		MechanicDesign design = EcoreUtil.copy(library.getClasses().getDesignClasse().get(0).getCategorie().stream()
				.flatMap(group -> group.getMechanicdesign().stream())
				.filter(d -> d.getName().equals("Element bas simple")).findFirst().get());
		return MechanicDesignCreator.getInstance().constructObject(library, null, null, design,
				MechanicDesignCreator.create, false);
	}

	/** the drawing of the machining's piece on the face its piece view shows first */
	static Piece2DDraw face(DesignObject3D machining) {
		// The machining's parent must be a Piece2D, else ClassCastException; the drawing sits at
		// origin 0, 0.
		Piece2DDraw draw = new Piece2DDraw((Piece2D) machining.getParentdesign(), 0, 0);
		draw.setViewPerspective(Piece2DDraw.getPrimaryPrespective(draw.getPiece()));
		return draw;
	}

	/** the children the piece got since its count in before */
	static List<DesignObject3D> added(DesignObject3D unit, String name, Map<String, Integer> before) {
		List<DesignObject3D> childs = unit.getListPieces().stream().filter(p -> p.getName().equals(name)).findFirst().get().getChilds();
		// New children are taken as those after the old count, so they must be appended at the
		// end; the sublist is a view on the piece's list.
		return childs.subList(before.get(name), childs.size());
	}
}
