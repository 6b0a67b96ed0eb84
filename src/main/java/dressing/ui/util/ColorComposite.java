/*
 * Shows a colour as the background of a label, next to a button that opens the system colour
 * dialog. rgb holds the current value as 0..255 components, and it is converted from 0..1 vectors
 * or Vertice3 values and back to a Vertice3. Listeners hear only choices made in the dialog, not
 * setColor calls. Each show() replaces the SWT Color and disposes the previous one, and the last
 * Color is disposed with the composite.
 */
package dressing.ui.util;

import com.badlogic.gdx.math.Vector3;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import param.Vertice3;
import param.impl.ParamFactoryImpl;

/** A colour (components 0..1) shown as a swatch, chosen with the colour dialog. */
public class ColorComposite extends Composite {
	private RGB rgb = new RGB(0, 0, 0);
	private final Label swatch;
	/**
	 * An OS resource owned by this composite; it must be disposed whenever it is replaced.
	 */
	private Color color;
	private final PropertyChangeSupport colorListeners = new PropertyChangeSupport(this);

	public ColorComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		swatch = new Label(this, SWT.BORDER);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 60;
		gd.heightHint = 20;
		swatch.setLayoutData(gd);
		Button choose = new Button(this, SWT.PUSH);
		choose.setText("...");
		choose.addListener(SWT.Selection, e -> {
			ColorDialog dialog = new ColorDialog(getShell());
			dialog.setRGB(rgb);
			RGB chosen = dialog.open();
			if (chosen != null) {
				// old is captured before show() overwrites rgb. PropertyChangeSupport fires
				// nothing when old and new are equal, so picking the same colour again notifies no
				// one.
				RGB old = rgb;
				show(chosen);
				colorListeners.firePropertyChange("color", old, chosen);
			}
		});
		addDisposeListener(e -> {
			if (color != null)
				color.dispose();
		});
		show(rgb);
	}

	private void show(RGB value) {
		rgb = value;
		// Disposing the previous Color before creating the next one keeps only one allocated.
		if (color != null)
			color.dispose();
		color = new Color(getDisplay(), rgb);
		swatch.setBackground(color);
	}

	/** told of each colour the user chooses (the new value is an RGB) */
	public void addColorListener(PropertyChangeListener listener) {
		colorListeners.addPropertyChangeListener(listener);
	}

	public void setColor(Vector3 value) {
		// 0.5 becomes round(127.5) = 128. A component outside 0..1 gives a value that SWT's RGB
		// rejects with IllegalArgumentException.
		show(new RGB(Math.round(value.x * 255), Math.round(value.y * 255), Math.round(value.z * 255)));
	}

	public void setColor(Vertice3 value) {
		setColor(new Vector3(value.getR(), value.getG(), value.getB()));
	}

	/**
	 * The round trip is not exact: 128 comes back as 128/255 ≈ 0.502.
	 */
	public Vertice3 getEmfColor() {
		Vertice3 value = ParamFactoryImpl.eINSTANCE.createVertice3();
		value.setR(rgb.red / 255f);
		value.setG(rgb.green / 255f);
		value.setB(rgb.blue / 255f);
		return value;
	}
}
