/*
 * Wizard page that edits the material choices held in shared scene preferences. It counts as
 * complete only once the box, facade and back materials are all set. It subscribes to preference
 * changes in its constructor and recomputes completion on each change while it is the current
 * page.
 */
package dressing.ui.project;

import melrorio.scenes.ScenePreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ElementConfigPage extends WizardPage implements PropertyChangeListener{

    private ScenePreferences preferences;

	private ElementConfigComposite composite;
    public ElementConfigPage(ScenePreferences preferences) {
        
        super("Apparence des éléments");
        this.preferences=preferences;
        // Registered at construction, so changes that the composite writes into the preferences
        // reach propertyChange.
        this.preferences.addPropertyChangeListener(this);
        setTitle("Configuration des Matériaux de Cuisine");
        setDescription("");
     }

    @Override
	public boolean isPageComplete() {
    	// A single missing material, whether box, facade or back, is enough to keep the page
    	// incomplete.
    	if(preferences.getBoxMtl()==null){
    		return false;}
    	if(preferences.getFacadeMtl()==null){
    		return false;}
    	if(preferences.getBackMtl()==null){
    		return false;}
    	
		return true;
	}
    @Override
    public void createControl(Composite parent) {
    	composite=new ElementConfigComposite(parent,SWT.EMBEDDED,preferences);
        setControl(composite);
        // Refreshes the wizard buttons right away so they match the preference state present when
        // the control is built.
        getWizard().getContainer().updateButtons();
    }

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// Events that arrive while another page is shown are ignored, so button state is
		// recomputed only for the visible page.
		if(this.isCurrentPage()&& this!=null){
			 setPageComplete(isPageComplete());
			 if(this.getWizard().getContainer()!=null)
				  this.getContainer().updateButtons();
		 }
	}
    

}
