/*
 * A three-column form that writes the name and directory into the given Project3D as they are
 * typed. The name field spans two columns, and the directory field sits beside a browse button.
 */
package dressing.ui.project3d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import dressing.model.Project3D;

/** The name and folder of a new 3D project */
public class Project3DComposite extends Composite {

	public Project3DComposite(Composite parent, int style, Project3D project) {
		super(parent, style);
		setLayout(new GridLayout(3, false));
		new Label(this, SWT.NONE).setText("Nom :");
		Text name = new Text(this, SWT.BORDER);
		name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The name starts empty and is not read from the project.
		name.addModifyListener(e -> project.setName(name.getText()));
		new Label(this, SWT.NONE).setText("Emplacement :");
		Text directory = new Text(this, SWT.BORDER);
		directory.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// This runs before the listener is added, so the initial fill does not call setDirectory;
		// SWT rejects a null text, so getDirectory must not return null.
		directory.setText(project.getDirectory());
		directory.addModifyListener(e -> project.setDirectory(directory.getText()));
		Button browse = new Button(this, SWT.PUSH);
		browse.setText("...");
		browse.addListener(SWT.Selection, e -> {
			String chosen = new DirectoryDialog(getShell()).open();
			// A cancelled dialog returns null and leaves the field unchanged. A chosen folder sets
			// the text, which fires the modify listener and so updates the project.
			if (chosen != null)
				directory.setText(chosen);
		});
	}
}
