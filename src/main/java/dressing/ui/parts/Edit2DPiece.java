/*
 * Shows one piece in an SWT canvas as seen from a chosen face. create puts a single view into a
 * tab and an application part, and feeds it each Piece2D from the context's selection service.
 * menu adds face items that bring that view forward and run ViewFaceHandler with the face as a
 * command parameter. Painting renders a Piece2DDraw with AWT, then copies its pixels into an SWT
 * image. paintToFile writes that same rendering as a PNG.
 */
package dressing.ui.parts;

import dressing.cam.model.PlanUsinage;
import dressing.handlers.pieces2d.ViewFaceHandler;
import dressing.model.Piece2D;
import tech.dranevik.shapes2D.Piece2DDraw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.util.Map;

import javax.imageio.ImageIO;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import zaldalix.eclipse.service.EclipseServiceProvider;

/** The piece view: a piece drawn as seen from one of its faces, with its holes, grooves and pockets. */
public class Edit2DPiece {
	public static final String ID = "dressing.part.edit2dpiece";
	public static final String PERSPECTIVE = "dressing.commandparameter.perspective.choosed";
	/** the faces of the menu and the value of the command parameter of each */
	private static final String[][] FACES = { { "Face", "Face" }, { "Dos", "Back" }, { "Haut", "Haut" }, { "Bas", "Bas" },
			{ "Gauche", "Gauche" }, { "Droite", "Droite" } };
	/**
	 * Set by the last create call and read by every face item's listener, so create must run
	 * before any face item is chosen.
	 */
	private static CTabItem tab;
	private static MPart part;

	private final Canvas canvas;
	private Piece2D piece;
	private PlanUsinage perspective;

	public Edit2DPiece(Composite parent) {
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		// Nothing is cached between paints: each paint rebuilds the drawing at the current client
		// size, so on resize it is enough to request a redraw.
		canvas.addPaintListener(e -> paint(e.gc));
		canvas.addListener(SWT.Resize, e -> canvas.redraw());
	}

	/** the view as a tab of tabs and as a part of the window, showing each piece selected */
	public static Edit2DPiece create(CTabFolder tabs, IEclipseContext context) {
		tab = new CTabItem(tabs, SWT.NONE);
		tab.setText("Pièce");
		Edit2DPiece view = new Edit2DPiece(tabs);
		tab.setControl(view.canvas);
		part = EclipseServiceProvider.getServiceProvider().getModelService().createModelElement(MPart.class);
		part.setElementId(ID);
		part.setLabel("Pièce");
		part.setObject(view);
		ESelectionService selection = context.get(ESelectionService.class);
		// Without a selection service in the context the view is never fed a piece;
		// ProjectExplorer.create puts one there, so it must run first on the same context.
		if (selection != null)
			selection.addSelectionListener((p, selected) -> {
				if (selected instanceof Piece2D)
					view.setPiece((Piece2D) selected);
			});
		return view;
	}

	/**
	 * the items of the face menu: each shows the view and runs ViewFaceHandler with its face; they are greyed when the
	 * handler cannot run (no piece selected)
	 */
	public static void menu(Menu menu, IEclipseContext context) {
		// A fresh CommandManager on each call defines the category and command locally; the
		// command serves only to build the ParameterizedCommand carrying the face.
		CommandManager manager = new CommandManager();
		Category category = manager.getCategory("dressing.category.pieces2d");
		category.define("Pièces", null);
		Command command = manager.getCommand("dressing.command.viewface");
		command.define("Vue de la pièce", null, category, new IParameter[] { new IParameter() {
			public String getId() {
				return PERSPECTIVE;
			}

			public String getName() {
				return "Face";
			}

			public IParameterValues getValues() {
				return null;
			}

			public boolean isOptional() {
				return false;
			}
		} });
		// One push item per FACES row: the first entry is its text, the second the parameter
		// value, e.g. the item Dos sends Back.
		for (String[] face : FACES) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(face[0]);
			item.addListener(SWT.Selection, e -> {
				tab.getParent().setSelection(tab);
				EclipseServiceProvider.getServiceProvider().getPartService().activate(part);
				// A child context holds the ParameterizedCommand for this one call and is then
				// disposed, so the parent context never keeps a stale face.
				IEclipseContext child = context.createChild();
				child.set(ParameterizedCommand.class,
						ParameterizedCommand.generateCommand(command, Map.of(PERSPECTIVE, face[1])));
				ContextInjectionFactory.invoke(ContextInjectionFactory.make(ViewFaceHandler.class, context), Execute.class, child);
				child.dispose();
			});
		}
		// Enabled state is recomputed each time the menu opens; the default false covers a handler
		// with no CanExecute method, and Boolean.TRUE.equals turns a null result into disabled.
		menu.addListener(SWT.Show, e -> {
			boolean enabled = Boolean.TRUE.equals(ContextInjectionFactory
					.invoke(ContextInjectionFactory.make(ViewFaceHandler.class, context), CanExecute.class, context, false));
			for (MenuItem item : menu.getItems())
				item.setEnabled(enabled);
		});
	}

	/** shows the piece from its main face, as the saved images do */
	public void setPiece(Piece2D piece) {
		this.piece = piece;
		// A new selection drops any face chosen earlier and goes back to the main face.
		perspective = Piece2DDraw.getPrimaryPrespective(piece);
		canvas.redraw();
	}

	public void setViewPerspective(PlanUsinage perspective) {
		this.perspective = perspective;
		canvas.redraw();
	}

	public PlanUsinage getViewPerspective() {
		return perspective;
	}

	private void paint(GC gc) {
		Rectangle area = canvas.getClientArea();
		// Nothing is drawn without a piece or while the canvas has no area, as before its first
		// layout.
		if (piece == null || area.width <= 0 || area.height <= 0)
			return;
		Piece2DDraw pieceDraw = new Piece2DDraw(piece, area.width, area.height);
		pieceDraw.setViewPerspective(perspective);
		pieceDraw.redifine();
		BufferedImage image = paint(pieceDraw);
		// A 24-bit direct palette with masks 0xFF0000, 0xFF00 and 0xFF matches the 0xRRGGBB layout
		// of getRGB, so its ints go to setPixels unchanged; the alpha byte getRGB adds lies
		// outside the masks.
		ImageData data = new ImageData(image.getWidth(), image.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[image.getWidth()];
		for (int y = 0; y < image.getHeight(); y++) {
			image.getRGB(0, y, row.length, 1, row, 0, row.length);
			data.setPixels(0, y, row.length, row, 0);
		}
		// The SWT image holds a native resource, so it is disposed right after drawing.
		Image swtImage = new Image(gc.getDevice(), data);
		gc.drawImage(swtImage, 0, 0);
		swtImage.dispose();
	}

	/** the drawing, black on white, of the size of its bounds */
	private static BufferedImage paint(Piece2DDraw pieceDraw) {
		// The image takes the drawing's bounds, not the canvas size, and is drawn at the origin,
		// so anything beyond the client area is clipped; both bounds must be positive or
		// BufferedImage throws IllegalArgumentException.
		BufferedImage image = new BufferedImage(pieceDraw.getWidthbound(), pieceDraw.getHeightbound(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The background is filled first because a TYPE_INT_RGB image starts black.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.setColor(Color.BLACK);
		pieceDraw.draw(g2d);
		g2d.dispose();
		return image;
	}

	// the piece seen from its main face, written as <path>.png
	public static void paintToFile(String path, Piece2DDraw pieceDraw) {
		// The caller's Piece2DDraw is left set to the main face after this call.
		pieceDraw.setViewPerspective(Piece2DDraw.getPrimaryPrespective(pieceDraw.getPiece()));
		pieceDraw.redifine();
		try {
			// The extension is added here, so path comes without it; a failed write is only
			// printed and the method returns normally.
			ImageIO.write(paint(pieceDraw), "png", new File(path + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
