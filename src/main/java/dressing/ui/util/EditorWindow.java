/*
 * The base of the editing windows, a JFace Window that is application-modal and maximised unless a
 * subclass says otherwise. Subclasses supply the client area, check() and cancel(); the base adds
 * an error label and the validate/cancel buttons below them. Validate runs check() and shows
 * errorMessage on failure but never closes the window; a subclass calls finish() to close it with
 * OK. Cancel, by button or by the window's close box, calls cancel() first.
 */
package dressing.ui.util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** The base of the editing windows: the client area, the error message, and the validate / cancel buttons. */
public abstract class EditorWindow extends Window {
	protected Shell shell;
	protected boolean errorExist;
	/**
	 * Set by the subclass before check() returns false; terminer() shows it in red.
	 */
	protected String errorMessage = "";
	private final int mode;
	private String title = "";
	private Label lblError;

	public EditorWindow(Shell parentShell, int mode) {
		super(parentShell);
		this.mode = mode;
		setShellStyle(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
	}

	public void setTitle(String title) {
		this.title = title;
		// Before the shell exists the title is only stored, and configureShell applies it.
		if (shell != null && !shell.isDisposed())
			shell.setText(title);
	}

	protected abstract Composite createClientArea(Composite parent);

	public abstract boolean check();

	protected abstract void cancel();

	/**
	 * Returns check()'s result and does not close; an empty message clears an earlier error.
	 */
	public boolean terminer() {
		boolean ok = check();
		if (lblError != null && !lblError.isDisposed()) {
			lblError.setText(ok ? "" : errorMessage);
			// The layout is redone so the wrapped message gets its space.
			lblError.getParent().layout();
		}
		return ok;
	}

	public void finish() {
		setReturnCode(OK);
		close();
	}

	/**
	 * Subclasses return false to get the normal JFace size instead of the full primary-monitor
	 * client area.
	 */
	protected boolean isMaximized() {
		return true;
	}

	@Override
	protected Point getInitialSize() {
		Rectangle screen = Display.getCurrent().getPrimaryMonitor().getClientArea();
		return isMaximized() ? new Point(screen.width, screen.height) : super.getInitialSize();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The shell is captured here so that setTitle can change it later.
		shell = newShell;
		newShell.setText(title);
		newShell.setMaximized(isMaximized());
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(1, false));
		contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createClientArea(contents).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite bottom = new Composite(contents, SWT.NONE);
		bottom.setLayout(new GridLayout(3, false));
		bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		lblError = new Label(bottom, SWT.WRAP);
		lblError.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblError.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button btnOk = new Button(bottom, SWT.PUSH);
		// Mode 1 gives "Ajouter", mode 2 "Modifier", and any other mode "OK".
		btnOk.setText(mode == 1 ? "Ajouter" : mode == 2 ? "Modifier" : "OK");
		btnOk.addListener(SWT.Selection, e -> terminer());
		Button btnCancel = new Button(bottom, SWT.PUSH);
		btnCancel.setText("Annuler");
		btnCancel.addListener(SWT.Selection, e -> {
			cancel();
			setReturnCode(CANCEL);
			close();
		});
		return contents;
	}

	@Override
	protected void handleShellCloseEvent() {
		// JFace's default handling then closes the window with CANCEL.
		cancel();
		super.handleShellCloseEvent();
	}
}
