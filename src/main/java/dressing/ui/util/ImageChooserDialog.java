/*
 * Lets the user pick an image path. A text field holds a file path or URL, a browse button fills
 * it from a file picker, and a 256-pixel preview redraws on every edit. The field text becomes the
 * result only when OK is pressed, so cancelling keeps the initial path. The preview shows only
 * local files that pass ImageLoaderCache.isValidImagePath, so a URL is accepted as text but shows
 * no preview. Preview images come from the shared cache, and this dialog never disposes them.
 */
package dressing.ui.util;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Chooses an image by a local file (browsed from the local folder) or a URL, with a preview. */
public class ImageChooserDialog extends Dialog {
	private String imageUri;
	private String localPath;
	private Text txtUri;
	private Label preview;

	public ImageChooserDialog(Shell parentShell, String initialPath) {
		super(parentShell);
		// The initial path is also the text the field starts with; null gives an empty field.
		this.imageUri = initialPath;
	}

	/**
	 * Folder the file picker opens in when the field does not name an existing image file.
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getImageUri() {
		return imageUri;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Choisir une image");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));
		new Label(area, SWT.NONE).setText("Fichier ou URL");
		txtUri = new Text(area, SWT.BORDER);
		txtUri.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txtUri.setText(imageUri == null ? "" : imageUri);
		// The listener is added after the initial setText because a ModifyListener fires on
		// setText, and the preview label it draws on does not exist yet.
		txtUri.addModifyListener(e -> showPreview());
		Button browse = new Button(area, SWT.PUSH);
		browse.setText("...");
		browse.addListener(SWT.Selection, e -> {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] { "*.jpg;*.jpeg;*.png;*.bmp;*.tif;*.gif" });
			String current = txtUri.getText();
			// The picker opens in the folder of the current file when the field names one, and in
			// the local folder otherwise.
			dialog.setFilterPath(ImageLoaderCache.isValidImagePath(current) ? new File(current).getParent() : localPath);
			String path = dialog.open();
			if (path != null)
				txtUri.setText(path);
		});
		preview = new Label(area, SWT.BORDER);
		// The preview spans all three grid columns, below the row of label, field and button.
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, true, 3, 1);
		gd.widthHint = 256;
		gd.heightHint = 256;
		preview.setLayoutData(gd);
		// Draws the preview of the initial path, since the modify listener only fires on later
		// edits.
		showPreview();
		return area;
	}

	private void showPreview() {
		String uri = txtUri.getText();
		preview.setImage(ImageLoaderCache.isValidImagePath(uri) ? ImageLoaderCache.getInstance().loadImage(uri, 256, 256) : null);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The text is read here, before super closes the dialog and disposes the field.
		if (buttonId == IDialogConstants.OK_ID)
			imageUri = txtUri.getText();
		super.buttonPressed(buttonId);
	}
}
