/*
 * Wizard page that hosts an object-creation composite and always reports itself complete. As a
 * final page, it disposes its composite and itself when hidden.
 */
package dressing.ui.project;

import dressing.ui.composite.ObjectCreatorComposite;
import dressing.ui.shapedrawer.FinalPage;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CreateFormPage extends WizardPage implements FinalPage {
	private ObjectCreatorComposite composite;
	
    public CreateFormPage() {
       
		  
       
        super("");
        setTitle("");
        setDescription("");
    }
    
 
    @Override
    public void createControl(Composite parent) {
        
    	// The composite exists only after createControl has run, so onHide needs createControl to
    	// have been called first.
    	composite=new ObjectCreatorComposite(parent, SWT.FILL);
        
        setControl(composite);

    }
    
    @Override
	public boolean isPageComplete() {

		
		// Completion does not depend on any composite state, so the wizard's navigation buttons
		// stay enabled on this page.
		return true;
	}
    @Override
    public void onHide() {
    	composite.dispose();
    	this.dispose();
    	System.err.println("create form page is hiding!");
    }
   
}
