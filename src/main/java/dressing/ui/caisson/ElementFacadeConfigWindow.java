package dressing.ui.caisson;

import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.parts.GdxPart;

import melrorio.object3d.KitchenElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import param.MechanicDesignElment;
import param.TypeDef;
import param.TypeDefElement;

// "Finition Portes": the facade type of each front of a kitchen element
public class ElementFacadeConfigWindow extends Window {
	private final KitchenElement element;
	private final List<Piece2D> facades = new ArrayList<>();
	private final List<Combo> combos = new ArrayList<>();
	private List<TypeDefElement> types = new ArrayList<>();

	public ElementFacadeConfigWindow(KitchenElement element) {
		super(GdxPart.parentShell);
		this.element = element;
		for (Piece2D piece : element.getDesignObject().getListPieces()) {
			if (piece.getPiecetype().isFacade() && piece.getMechanicDesignElementDefinition() != null)
				facades.add(piece);
		}
		TypeDef facadeTypes = ModelProvider.getTypeDef("FACADE_TYPE");
		if (facadeTypes != null)
			types = facadeTypes.getTypedefelement();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Finition Portes - " + element.getDesignObject().getName());
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		for (Piece2D facade : facades) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(facade.getName());
			Combo combo = new Combo(composite, SWT.READ_ONLY);
			combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			for (TypeDefElement type : types)
				combo.add(type.getName());
			combo.select(types.indexOf(facade.getMechanicDesignElementDefinition().getFacadeType()));
			combos.add(combo);
		}
		Button cancel = new Button(composite, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> close());
		Button apply = new Button(composite, SWT.PUSH);
		apply.setText("Appliquer");
		apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		apply.addListener(SWT.Selection, e -> {
			apply();
			close();
		});
		return composite;
	}

	private void apply() {
		for (int i = 0; i < facades.size(); i++) {
			int selection = combos.get(i).getSelectionIndex();
			if (selection < 0)
				continue;
			MechanicDesignElment definition = facades.get(i).getMechanicDesignElementDefinition();
			if (definition.getFacadeType() != types.get(selection)) {
				definition.setFacadeType(types.get(selection));
				definition.setFacadeTypeFree(true);
			}
		}
		element.setRequireRefrech(true);
	}
}
