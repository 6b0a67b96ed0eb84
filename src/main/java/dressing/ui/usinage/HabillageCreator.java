/*
 * Fills the given shell with three millimetre spinners and Cancel/Add buttons, then opens it. Add
 * builds a WoodCovering whose dimensions are the spinner values in metres, places it at the centre
 * of the world, hands the insertion to the libGDX thread and closes the shell. open() builds the
 * widgets, so it must be called once, on the SWT UI thread.
 */
package dressing.ui.usinage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import dressing.model.ProjectManager;

import melrorio.Commun.Preferences;
import melrorio.fabs3d.WoodCovering;
import melrorio.scenes.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

// "Ajouter Habillage": a covering panel of the given size (mm) put in the middle of the room
public class HabillageCreator {
	private final Shell shell;
	/**
	 * These are set only by open(); addCovering reads them.
	 */
	private Spinner widthSpinner, heightSpinner, thicknessSpinner;

	public HabillageCreator(Shell shell) {
		this.shell = shell;
	}

	private Spinner addSpinner(String text, int max, int value) {
		Label label = new Label(shell, SWT.NONE);
		label.setText(text);
		Spinner spinner = new Spinner(shell, SWT.BORDER);
		// The spinner holds whole millimetres from 1 to max, with 0 digits, a step of 1 and a page
		// step of 10.
		spinner.setValues(value, 1, max, 0, 1, 10);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	public void open() {
		shell.setText("Ajouter Habillage");
		shell.setLayout(new GridLayout(2, false));
		widthSpinner = addSpinner("Largeur (mm)", 5000, 600);
		heightSpinner = addSpinner("Hauteur (mm)", 3000, 720);
		thicknessSpinner = addSpinner("Epaisseur (mm)", 200, 18);
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> shell.dispose());
		Button add = new Button(shell, SWT.PUSH);
		add.setText("Ajouter");
		add.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		add.addListener(SWT.Selection, e -> {
			// The spinners are read before dispose destroys them.
			addCovering();
			shell.dispose();
		});
		shell.setDefaultButton(add);
		shell.pack();
		shell.open();
	}

	private void addCovering() {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		// With no current scene nothing is added, but the shell still closes.
		if (scene == null)
			return;
		// The defaults of 600, 720 and 18 mm give 0.6 × 0.72 × 0.018.
		Vector3 dimension = new Vector3(widthSpinner.getSelection(), heightSpinner.getSelection(),
				thicknessSpinner.getSelection()).scl(0.001f);
		WoodCovering covering = new WoodCovering();
		covering.setRealWorldDimension(dimension);
		// The height is half the panel's height, for example 0.36 for 720 mm, in the middle of the
		// world's width and depth.
		covering.setRealWorldPosition(new Vector3(Preferences.WORLD_WIDTH / 2, dimension.y / 2, Preferences.WORLD_HEIGHT / 2));
		// The scene is changed on the libGDX application thread through postRunnable, not on the
		// SWT thread.
		Gdx.app.postRunnable(() -> scene.addActor(covering, true));
	}
}
