/*
 * A single shared editor, obtained through getInstance, for the text of a Fleche. setFleche
 * chooses the arrow and whether the plan must reload, and it must be called before show(), which
 * reads the arrow's text. show() opens a fresh dialog on GdxPart's parent shell, disposing any
 * previous one, and Valider writes the typed text into the arrow.
 */
package dressing.ui.util;

import dressing.ui.parts.GdxPart;

import melrorio.Commun.Fleche;
import melrorio.screens.room.RoomController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

// the text written at the tail of an arrow
public class FlecheEditorWindow {
	/**
	 * Created on first use and kept for the life of the program.
	 */
	private static FlecheEditorWindow instance;
	private Shell shell;
	private Fleche fleche;
	private boolean update;

	public static FlecheEditorWindow getInstance() {
		if (instance == null)
			instance = new FlecheEditorWindow();
		return instance;
	}

	/** update: the arrow is one of the scene's, the plan is reloaded to show it */
	public void setFleche(Fleche fleche, boolean update) {
		this.fleche = fleche;
		this.update = update;
	}

	public void show() {
		// The reload flag is raised when the dialog opens, whether or not the text is then
		// applied.
		if (update)
			RoomController.refresh = true;
		// Only one dialog is open at a time; reopening discards the previous one without applying
		// it.
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		shell = new Shell(GdxPart.parentShell, SWT.DIALOG_TRIM);
		shell.setText("Flèche");
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText("Texte");
		Text text = new Text(shell, SWT.BORDER);
		text.setText(fleche.getText());
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> shell.dispose());
		Button apply = new Button(shell, SWT.PUSH);
		apply.setText("Valider");
		apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		apply.addListener(SWT.Selection, e -> {
			fleche.setText(text.getText());
			shell.dispose();
		});
		shell.setDefaultButton(apply);
		// The width is fixed at 360 and the height is the computed preferred height.
		shell.setSize(360, shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		shell.open();
	}
}
