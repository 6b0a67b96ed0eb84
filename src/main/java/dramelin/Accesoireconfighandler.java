/*
 * An Eclipse 4 command handler that opens a Creatoraccessoirewizard inside an OpenWizardDialog
 * over the given shell, and calls the wizard's bind step once the dialog has built its contents.
 */
package dramelin;

import dressing.ui.util.OpenWizardDialog;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class Accesoireconfighandler {
	
    @Inject
	IEclipseContext eclipsecontext;

	@Execute
	public void execute(Shell shell) {
		// A new wizard is built on each execution, so no wizard state carries over from one
		// opening to the next.
		Creatoraccessoirewizard wizard = new Creatoraccessoirewizard();	
		OpenWizardDialog dialog = new OpenWizardDialog(shell, wizard){

			/* 
			 * binds the wizard once the dialog contents exist
			 */			
			@Override
			protected Control createContents(Composite parent) {
				Control control  = super.createContents(parent);
				wizard.bind();
				return control;
			}					
			
		};
		dialog.open();
	}

	@CanExecute
	public boolean check() {
		// The handler is enabled unconditionally.
		return true;
	}
}
