package dressing.ui.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import dressing.ui.parts.GdxPart;

import melrorio.Commun.Measure;
import melrorio.shapes.LineSegment;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

// the length (mm) of a measure: a new length moves its end along it; the run action, when one is given, follows
public class MeasureLineWidow {
	private static MeasureLineWidow instance;
	private Shell shell;
	private Spinner lengthSpinner;
	private Measure measure;
	private Action runAction;

	public static MeasureLineWidow getInstance() {
		if (instance == null)
			instance = new MeasureLineWidow();
		return instance;
	}

	/** update: the measure is one of the scene's, edited for itself (no action left from an earlier use runs) */
	public void setMeasure(Measure measure, boolean update) {
		this.measure = measure;
		if (update)
			runAction = null;
	}

	public void setRunAction(Action runAction) {
		this.runAction = runAction;
	}

	/** the measure's length in mm */
	public static int getLength(Measure measure) {
		LineSegment segment = measure.getLineSegment();
		return Math.round(segment.getLength() / segment.getScale()[0] * 1000);
	}

	public void show() {
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		shell = new Shell(GdxPart.parentShell, SWT.DIALOG_TRIM);
		shell.setText("Mesure");
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText("Longueur (mm)");
		lengthSpinner = new Spinner(shell, SWT.BORDER);
		lengthSpinner.setValues(getLength(measure), 0, 1000000, 0, 1, 10);
		lengthSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> shell.dispose());
		Button apply = new Button(shell, SWT.PUSH);
		apply.setText("Valider");
		apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		apply.addListener(SWT.Selection, e -> apply(lengthSpinner.getSelection()));
		shell.setDefaultButton(apply);
		shell.pack();
		shell.open();
	}

	// gives the measure the length (mm), then runs the action on the libGDX side
	private void apply(int length) {
		LineSegment segment = measure.getLineSegment();
		Vector2 start = measure.getLine().getStart();
		measure.getLine().setEnd(start.cpy().add(segment.getDirector().scl(length / 1000f * segment.getScale()[0])));
		Action action = runAction;
		runAction = null;
		if (action != null)
			Gdx.app.postRunnable(action::run);
		shell.dispose();
	}
}
