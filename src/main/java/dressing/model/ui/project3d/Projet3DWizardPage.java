/*
 * Wizard page that edits a Project3D through a Project3DComposite and decides whether the page is
 * complete from the project's name and directory. A listener on the project's property changes
 * asks the wizard container to refresh its buttons, but only while this is the current page, so
 * the navigation buttons follow isPageComplete as the user types.
 */
package dressing.model.ui.project3d;

import dressing.model.Project3D;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class Projet3DWizardPage extends WizardPage {
	Project3D projet3d;

	protected Projet3DWizardPage(String pageName, Project3D projet3d) {
		super(pageName);
		this.projet3d = projet3d;
		setTitle("Créer un nouveau projet");
		setDescription("Veuillez choisir le nom et  l'emplacement de votre projet");

		projet3d.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ((isCurrentPage()) && (Projet3DWizardPage.this != null)) {
					Projet3DWizardPage.this.getWizard().getContainer().updateButtons();
				}
			}
		});

	}

	public void createControl(Composite parent) {
		Project3DComposite compo1 = new Project3DComposite(parent, SWT.NONE, projet3d);
		setControl(compo1);
	}

	@Override
	public boolean isPageComplete() {
		// Complete only when the name is non-null and non-empty and the directory is non-empty;
		// for example, name "a" with directory "" gives false.
		return projet3d.getName() != null && !projet3d.getName().isEmpty() && !projet3d.getDirectory().isEmpty();
	}

}
