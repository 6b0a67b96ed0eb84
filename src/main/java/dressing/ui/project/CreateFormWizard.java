package dressing.ui.project;

import dressing.ui.shapedrawer.FinalPage;

import geometry.CompoundObject;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

// turns an outline drawn on the plan into walls: what to create, then the walls' settings
public class CreateFormWizard extends Wizard {
	private final CompoundObject geometry;

	public CreateFormWizard(CompoundObject geometry) {
		this.geometry = geometry;
		setWindowTitle("Nouvelle forme");
	}

	@Override
	public void addPages() {
		addPage(new CreateFormPage());
		addPage(new WallConfigWizardFormPage(geometry));
	}

	@Override
	public boolean performFinish() {
		for (IWizardPage page : getPages())
			if (page instanceof FinalPage)
				((FinalPage) page).onHide();
		return true;
	}
}
