/*
 * Wizard page for wall appearance backed by shared scene preferences. It is complete once its
 * composite has both a texture and a wall style. It subscribes to the preferences at construction,
 * re-evaluates completion on each change while it is current, and clearlistners unsubscribes it.
 */
package dressing.ui.project;

import dressing.ui.engine3d.sceneconfig.WallConfigComposite;

import melrorio.scenes.ScenePreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class WallConfigWizardPage extends WizardPage implements PropertyChangeListener{
	
	private ScenePreferences preferences;
	private WallConfigComposite composite;
	
	protected WallConfigWizardPage(ScenePreferences preferences) {
		super("");
		setTitle("Apparence des Murs");
		this.preferences=preferences;
		// Registered before any control exists, so preference changes made later through the
		// composite reach propertyChange.
		this.preferences.addPropertyChangeListener(this);
	}

	@Override
	public void createControl(Composite parent) {
		composite=new WallConfigComposite(parent,SWT.EMBEDDED,preferences);
		setControl(composite);
		
	}

	@Override
	public boolean isPageComplete() {
		// The composite is null until createControl runs, so the page reports itself incomplete
		// before its control exists.
		if(composite!=null && composite.getTexture()!=null
				&& composite.getWallStyle()!=null){
			return true;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Only the visible page recomputes its completion and refreshes the wizard buttons.
		if(this.isCurrentPage()&& this!=null){
			 setPageComplete(isPageComplete());
			 if(this.getWizard().getContainer()!=null)
				  this.getContainer().updateButtons();
		 }
		
	}
	/**
	 * Call this when the page is discarded, so the preferences object stops notifying it.
	 */
	public void clearlistners(){
		preferences.removePropertyChangeListener(this);
	}
	

}
