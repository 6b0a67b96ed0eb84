/*
 * Shows, next to a button, the image currently stored at a fixed path; choosing a PNG or JPEG
 * copies it over that path and reloads the label. The composite owns the one SWT Image it displays
 * and frees it when it is replaced or when the composite is disposed.
 */
package dressing.config.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

/** Shows the icon at a path and replaces it with an image file the user chooses. */
public class IconChangerComposite extends Composite {
	private final String imagePath;
	private final Label icon;
	private Image image;

	public IconChangerComposite(Composite parent, int style, String imagePath) {
		super(parent, style);
		this.imagePath = imagePath;
		setLayout(new GridLayout(2, false));
		icon = new Label(this, SWT.NONE);
		Button changer = new Button(this, SWT.PUSH);
		changer.setText("Changer l'icône");
		changer.addListener(SWT.Selection, e -> changerIcone());
		// SWT images hold OS resources, so the image shown is disposed along with the composite.
		addDisposeListener(e -> {
			if (image != null) {
				image.dispose();
			}
		});
		afficherIcone();
	}

	private void afficherIcone() {
		Image old = image;
		// A missing file leaves the label without an image rather than failing.
		image = new File(imagePath).isFile() ? new Image(getDisplay(), imagePath) : null;
		icon.setImage(image);
		// The old image is disposed only after the label has the new one, so the label never holds
		// a disposed image.
		if (old != null) {
			old.dispose();
		}
		layout(true);
	}

	private void changerIcone() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg" });
		String chosen = dialog.open();
		// A cancelled dialog returns null and leaves the icon unchanged.
		if (chosen == null) {
			return;
		}
		try {
			// Overwrites any existing file at imagePath and then reloads it; if the copy fails,
			// the icon shown stays as it was.
			Files.copy(Path.of(chosen), Path.of(imagePath), StandardCopyOption.REPLACE_EXISTING);
			afficherIcone();
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), "Changer l'icône", "L'image n'a pas pu être copiée : " + e.getMessage());
		}
	}
}
