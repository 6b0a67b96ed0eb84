/*
 * Adds resizing and a maximize button to the wizard dialog's shell style, set in the constructor
 * before the shell is created.
 */
package dressing.ui.util;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

// wizard dialog whose window can be resized
public class OpenWizardDialog extends WizardDialog {

	public OpenWizardDialog(Shell parentShell, IWizard wizard) {
		super(parentShell, wizard);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}
}
