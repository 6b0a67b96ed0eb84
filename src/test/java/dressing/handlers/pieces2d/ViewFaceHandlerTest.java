/*
 * Builds a bare Eclipse context holding a shell and a simple selection service, fills a drop-down
 * menu with the piece view's entries and creates the view in a tab folder. With nothing selected
 * the first entry is greyed, and once a Piece2D is selected it is enabled. Choosing "Haut" or
 * "Dos" sets the view's perspective to TOP or BACK. The menu is never opened, so its Show events
 * are sent by hand.
 */
package dressing.handlers.pieces2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.ui.internal.workbench.SimpleSelectionService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import dressing.Main;
import dressing.cam.model.PlanUsinage;
import dressing.model.Piece2D;
import dressing.ui.parts.Edit2DPiece;

class ViewFaceHandlerTest {

	@Test
	void theFaceMenuRunsTheHandlerOnThePieceViewAndIsGreyedWithoutAPiece() {
		Display display = new Display();
		try {
			Shell shell = new Shell(display);
			// Main.context is static; the menu and the view both read the shell and the selection
			// from this fresh context.
			Main.context = EclipseContextFactory.create();
			Main.context.set(Shell.class, shell);
			ESelectionService selection = new SimpleSelectionService("explorer");
			Main.context.set(ESelectionService.class, selection);
			Menu menu = new Menu(shell, SWT.DROP_DOWN);
			Edit2DPiece.menu(menu, Main.context);
			Edit2DPiece view = Edit2DPiece.create(new CTabFolder(shell, SWT.NONE), Main.context);

			// Enablement is checked after each Show event, so the check is repeated once a
			// selection exists.
			menu.notifyListeners(SWT.Show, new Event());
			assertFalse(menu.getItem(0).isEnabled());

			selection.setSelection(new Piece2D());
			menu.notifyListeners(SWT.Show, new Event());
			assertTrue(menu.getItem(0).isEnabled());
			menu.getItem(2).notifyListeners(SWT.Selection, new Event());
			assertEquals("Haut", menu.getItem(2).getText());
			assertEquals(PlanUsinage.TOP, view.getViewPerspective());
			menu.getItem(1).notifyListeners(SWT.Selection, new Event());
			assertEquals("Dos", menu.getItem(1).getText());
			assertEquals(PlanUsinage.BACK, view.getViewPerspective());
		} finally {
			// Disposing the display also disposes the shell and every widget made on it.
			display.dispose();
		}
	}
}
