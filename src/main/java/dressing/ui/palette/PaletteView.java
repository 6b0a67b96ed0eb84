/*
 * Builds a two-column grid in which each palette group's name spans both columns above one button
 * per item. A button finds the current scene's KitchenElement whose top-level design holds the
 * explorer's selection. It then appends a piece to that unit's MechanicDesign with add() and calls
 * ElementFacadeConfigWindow.rebuild(). Without a matching unit, an information dialog is shown,
 * and any exception ends in an error dialog. add() picks a piece type from the command text,
 * deep-copies the first library piece of that type, and adjusts its name and equations.
 */
package dressing.ui.palette;

import dressing.model.DesignObject3D;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.caisson.ElementFacadeConfigWindow;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import param.Equation;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPublicParam;

/** The palette beside the library list: each item adds its piece to the unit selected in the explorer, which is re-built. */
public class PaletteView {
	private final IEclipseContext context;

	public PaletteView(Composite parent, IEclipseContext context) {
		this.context = context;
		Composite composite = new Composite(parent, SWT.BORDER);
		composite.setLayout(new GridLayout(2, true));
		for (PaletteGroup group : PaletteProvider.PaletteRootInstance().getPalettegroupes()) {
			Label title = new Label(composite, SWT.NONE);
			title.setText(group.getName());
			title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			for (PaletteItem item : group.getItems()) {
				Button button = new Button(composite, SWT.PUSH);
				button.setText(item.getName());
				button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				button.addListener(SWT.Selection, e -> run(item));
			}
		}
	}

	private void run(PaletteItem item) {
		KitchenElement unit = selectedUnit();
		if (unit == null) {
			// A null parent lets JFace show the message without being tied to a particular window.
			MessageDialog.openInformation(null, item.getName(), "Sélectionnez d'abord un élément dans l'explorateur.");
			return;
		}
		try {
			add(unit.getMechanicDesign(), item.getCmd());
			ElementFacadeConfigWindow.rebuild(unit);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(null, item.getName(), "L'élément n'a pas pu être re-construit : " + e.getMessage());
		}
	}

	/** the unit of the plan whose design holds the explorer's selection */
	private KitchenElement selectedUnit() {
		ESelectionService selectionService = context.get(ESelectionService.class);
		Object selection = selectionService == null ? null : selectionService.getSelection();
		// The selection must be a DesignObject3D, and a scene must be open; otherwise there is no
		// unit.
		if (!(selection instanceof DesignObject3D) || ProjectManager.getManager().getCurrentScene() == null)
			return null;
		DesignObject3D design = (DesignObject3D) selection;
		// The walk climbs to the root design, because the selection may be a piece inside the
		// unit.
		while (design.getParentdesign() != null)
			design = design.getParentdesign();
		for (WorldObject object : ProjectManager.getManager().getCurrentScene().getSceneObjects())
			if (object instanceof KitchenElement && ((KitchenElement) object).getDesignObject() == design)
				return (KitchenElement) object;
		return null;
	}

	/**
	 * adds to the definition the piece of the command, copied from the first piece of its type in the library: a shelf
	 * (placed above the shelves it has), a door, a back, or a separator (a side moved to the middle, between bottom
	 * and top)
	 */
	public static void add(MechanicDesign definition, String cmd) {
		// The substrings are tested in this order, so a command containing "etageres" gives
		// ETAGERE_MOBILE. A command matching none of the three gives DOS_EXTERIRUR.
		String type = cmd.contains("separtor") ? "COTE_GAUCHE" : cmd.contains("etageres") ? "ETAGERE_MOBILE"
				: cmd.contains("porte") ? "PORTE" : "DOS_EXTERIRUR";
		// Counts the pieces of this type already in the definition, before the new one is added.
		int count = (int) definition.getElements().stream().filter(e -> isOfType(e, type)).count();
		// The deep copy leaves the library's template piece unchanged.
		MechanicDesignElment piece = EcoreUtil.copy(template(type));
		if (type.equals("COTE_GAUCHE")) {
			piece.setName("Séparateur");
			piece.getPublicParam("Piece_Type").setTypedefelement(ModelProvider.getTypeDef("PieceType").getElement("SEPRATEUR_NORMAL"));
			// The separator's height comes from the parent's hi, and it is centred horizontally.
			// With a parent l of 600 and a piece l of 18, posx is 300-9=291. Its posy is the
			// parent's epaisseurprincipale.
			equation(piece, "this.h").setExpression("@Parent.hi@");
			equation(piece, "this.posx").setExpression("@Parent.l@/2-@this.l@/2");
			equation(piece, "this.posy").setExpression("@Parent.epaisseurprincipale@");
		} else if (type.equals("ETAGERE_MOBILE") && count > 0) {
			piece.setName(piece.getName() + " " + (count + 1));
			// With one shelf already present, the new one is named with " 2" and its posy is
			// @Parent.h@*2/3-@this.h@/2; a parent h of 720 and a shelf h of 18 give 480-9=471.
			equation(piece, "this.posy").setExpression("@Parent.h@*" + (count + 1) + "/" + (count + 2) + "-@this.h@/2");
		} else if (count > 0) {
			// Doors and backs are numbered the same way; the first piece of a type keeps the
			// template's name.
			piece.setName(piece.getName() + " " + (count + 1));
		}
		definition.getElements().add(piece);
	}

	private static boolean isOfType(MechanicDesignElment element, String type) {
		MechanicPublicParam pieceType = element.getPublicParam("Piece_Type");
		// An element without a Piece_Type parameter, or without a type-def element, never matches
		// any type.
		return pieceType != null && pieceType.getTypedefelement() != null && pieceType.getTypedefelement().getKey().equals(type);
	}

	private static MechanicDesignElment template(String type) {
		for (MechanicDesign design : ModelProvider.getMechanicDesigns())
			for (MechanicDesignElment element : design.getElements())
				if (isOfType(element, type))
					return element;
		// This throws when no library design has a piece of the type; run() reports it in its
		// error dialog.
		throw new IllegalStateException("La bibliothèque n'a pas de pièce " + type);
	}

	private static Equation equation(MechanicDesign design, String key) {
		// get() throws NoSuchElementException when the template has no equation with this key.
		return design.getEquation().stream().filter(e -> e.getKey().equals(key)).findFirst().get();
	}
}
