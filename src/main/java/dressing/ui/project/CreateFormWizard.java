package dressing.ui.project;

import com.badlogic.gdx.Gdx;

import dressing.model.ProjectManager;

import melrorio.Commun.Preferences;
import melrorio.object3d.Wall;
import melrorio.scenes.Scene;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

// turns an outline drawn on the plan into walls of the chosen height and thickness
public class CreateFormWizard extends Wizard {
	private final CompoundObject geometry;
	private Spinner heightSpinner, thicknessSpinner;

	public CreateFormWizard(CompoundObject geometry) {
		this.geometry = geometry;
		setWindowTitle("Nouvelle forme");
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("walls", "Murs", null) {
			@Override
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				heightSpinner = addSpinner(composite, "Hauteur (mm)", Preferences.WALL_HEIGHT);
				thicknessSpinner = addSpinner(composite, "Epaisseur (mm)", Preferences.WALL_WIDTH);
				setControl(composite);
			}
		});
	}

	private static Spinner addSpinner(Composite parent, String text, float metres) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setValues(Math.round(metres * 1000), 1, 10000, 0, 1, 10);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	@Override
	public boolean performFinish() {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene == null)
			return true;
		Wall wall = new Wall(heightSpinner.getSelection() / 1000f, thicknessSpinner.getSelection() / 1000f);
		CompoundShape perimeter = geometry.getBorder();
		for (Shape shape : perimeter.getNodes())
			shape.setWinding(1);
		wall.setPerimeter(perimeter);
		Gdx.app.postRunnable(() -> scene.addActor(wall, true));
		return true;
	}
}
