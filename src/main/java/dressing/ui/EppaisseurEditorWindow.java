/*
 * Shows two fields filled from the MDFThickness passed in, its name and its thickness in
 * millimetres. check() validates them, and terminer() writes them back to the object only after
 * super.terminer() returns true. terminer() then appends the object to the library's thickness
 * list, saves the library through the shared ResourceManagers instance and calls finish(). Both
 * check() and terminer() parse the thickness the same way.
 */
package dressing.ui;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.util.EditorWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import param.MDFThickness;

/** Edits a panel thickness (name, mm) and adds it to the library's thicknesses. */
public class EppaisseurEditorWindow extends EditorWindow {
	private final MDFThickness thickness;
	private Text txtName;
	private Text txtThickness;

	public EppaisseurEditorWindow(Shell parentShell, MDFThickness thickness, int mode) {
		super(parentShell, mode);
		this.thickness = thickness;
		setTitle("Epaisseur");
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Nom");
		txtName = new Text(area, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// A null name shows as an empty field, which check() then rejects.
		txtName.setText(thickness.getName() == null ? "" : thickness.getName());
		new Label(area, SWT.NONE).setText("Epaisseur (mm)");
		txtThickness = DoubleTextFieldFactory.createDoubleTextField(area, SWT.BORDER);
		txtThickness.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txtThickness.setText(String.valueOf(thickness.getThickness()));
		return area;
	}

	@Override
	public boolean check() {
		// The flags are reset on every call so an earlier error does not stick. When several
		// checks fail, the last message written wins: an empty name with "abc" as thickness
		// reports "L'épaisseur est obligatoire".
		errorExist = false;
		errorMessage = "";
		if (txtName.getText().isEmpty()) {
			errorExist = true;
			errorMessage = "Le nom est obligatoire";
		}
		try {
			// The comma is turned into a dot so French input such as "18,5" parses as 18.5. Zero
			// and negative values are refused, and an empty or non-numeric text throws
			// NumberFormatException, which is caught below.
			if (Double.parseDouble(txtThickness.getText().replace(',', '.')) <= 0) {
				errorExist = true;
				errorMessage = "L'épaisseur doit être supérieure à 0";
			}
		} catch (NumberFormatException e) {
			errorExist = true;
			errorMessage = "L'épaisseur est obligatoire";
		}
		return !errorExist;
	}

	@Override
	public boolean terminer() {
		if (!super.terminer())
			return false;
		thickness.setName(txtName.getText());
		thickness.setThickness(Double.parseDouble(txtThickness.getText().replace(',', '.')));
		// The edited object is appended to the library list, then the whole library is saved so
		// the change persists.
		ResourceManagers.getIntance().getGestion().getMdfThicknesses().add(thickness);
		ResourceManagers.getIntance().saveGestion();
		finish();
		return true;
	}

	@Override
	protected void cancel() {
	}

	@Override
	protected Point getInitialSize() {
		// The dialog has a fixed size of 400 by 200 pixels, and isMaximized() keeps it at that
		// size.
		return new Point(400, 200);
	}

	@Override
	protected boolean isMaximized() {
		return false;
	}
}
