/*
 * Wizard page for choosing the floor material stored in shared scene preferences; it is complete
 * once a floor material exists. It listens to the preferences from construction on and updates its
 * completion and the wizard buttons on each change while shown. clearlistners detaches it.
 */
package dressing.ui.project;

import dressing.ui.engine3d.sceneconfig.FloorSettingComposite;

import melrorio.scenes.ScenePreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FloorConfigWizardPage extends WizardPage implements PropertyChangeListener {


	private FloorSettingComposite composite;
	private ScenePreferences preferences;
	/**
	 * Sets only the page name; preferences stays unset and no listener is registered.
	 */
	protected FloorConfigWizardPage(String pageName) {
		super(pageName);
		
	}
	/**
	 * This constructor supplies the preferences that createControl, isPageComplete and
	 * clearlistners rely on.
	 */
	protected FloorConfigWizardPage(ScenePreferences preferences){	
		super("Apparence du sol");
		setTitle("Apparence du Sol");
		this.preferences=preferences;
		this.preferences.addPropertyChangeListener(this);
	}
	@Override
	public void createControl(Composite parent) {
		composite=new FloorSettingComposite(parent,SWT.EMBEDDED,preferences);
		setControl(composite);
	}
	/**
	 * Call this once the page is finished with, so the preferences object stops calling back into
	 * it.
	 */
	public void clearlistners(){
		preferences.removePropertyChangeListener(this);
	}
	@Override
	public boolean isPageComplete() {
		
		if(preferences.getFloorMtl()!=null){
			return true;
		}
		
		return false;
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if(this.isCurrentPage()&& this!=null){
			 setPageComplete(isPageComplete());
			 if(this.getWizard().getContainer()!=null)
				  this.getContainer().updateButtons();
		 }
	}
	
}
