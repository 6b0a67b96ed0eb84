/*
 * A single, lazily created dialog that edits a GeometryObject's border material, vertical position
 * and thickness through a settings composite that receives this window. setGeometryObject must be
 * called before cancel or updateObject, because it snapshots the current values. cancel restores
 * that snapshot, while updateObject keeps the edits and flags the object for refresh. Both of them
 * only hide the shell, so the same instance is reused.
 */
package dressing.ui.util;

import dressing.ui.parts.GdxPart;

import melrorio.object3d.GeometryObject;
import melrorio.shaders.PbrMaterial;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class GeometricObjectConfigWindow extends Window {
	private Shell shell;
	private PbrMaterial oldMtl;
	private float oldHeight;
	private float oldThickness;
	private static GeometricObjectConfigWindow instance;
	private GeometryObject geometryObject;

	protected GeometricObjectConfigWindow(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(true);
	}
	
	

	@Override
	protected Control createContents(Composite parent) {
		shell = (Shell) parent;
		shell.setSize(720, 360);

		GridLayout gridLayout = new GridLayout();
		shell.setLayout(gridLayout);
		
		this.composite = new GeometryObjectSettingWindowComposite(shell, SWT.NONE, this);
		this.composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		

		return composite;
	}

	public void show() {
		if (!shell.isDisposed()) {
			shell.setVisible(true);
			shell.setActive();
		}
	}

	/**
	 * Builds the shared window on the first call with GdxPart's parent shell, and calls create
	 * right away so the shell and composite exist before show or setGeometryObject runs.
	 */
	static public GeometricObjectConfigWindow getInstance() {
		if (instance == null) {
			instance = new GeometricObjectConfigWindow(GdxPart.parentShell);
			instance.create();
			instance.constrainShellSize();
		}
		return instance;
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return true;
	}

	/**
	 * Closing from the window frame counts as a cancel: the snapshot is restored and the shell is
	 * hidden.
	 */
	@Override
	protected void handleShellCloseEvent() {
		setReturnCode(Window.CANCEL);
		cancel();
	}

	private void hide() {
		if (!shell.isDisposed()) {
			shell.setVisible(false);
		}
	}

	public GeometryObject getGeometryObject() {
		return geometryObject;
	}

	public void setGeometryObject(GeometryObject geometryObject) {
		this.geometryObject = geometryObject;
		// Saves a cpy of the border material and the y values of position and dimension for cancel
		// to put back.
		oldMtl = geometryObject.getGeometry().getBorder().getMaterial().cpy();
		oldHeight = geometryObject.getRealWorldPosition().y;
		oldThickness = geometryObject.getRealWorldDimension().y;

		composite.setGeometryObject(geometryObject);
	}

	public void cancel() {
		geometryObject.getRealWorldDimension().y = oldThickness;
		geometryObject.getRealWorldPosition().y = oldHeight;
		geometryObject.getGeometry().getBorder().setMaterial(oldMtl);
		geometryObject.setRequireRefrech(false);
		
		// Clearing the reference means setGeometryObject must run again before the next cancel or
		// updateObject.
		geometryObject = null;
		
		hide();
	}

	private GeometryObjectSettingWindowComposite composite;

	public void updateObject() {
		geometryObject.setRequireRefrech(true);
		hide();		
	}

}
