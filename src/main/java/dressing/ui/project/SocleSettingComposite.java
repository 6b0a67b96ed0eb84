/*
 * Form that edits a plinth object directly. Two spinners write height and thickness back on every
 * change, and a color picker sets the albedo of the border material. Spinner values are in
 * thousandths of the model's units, so a model value is multiplied by 1000 when loaded and divided
 * by 1000 when edited.
 */
package dressing.ui.project;

import com.badlogic.gdx.math.Vector3;

import dressing.ui.util.ColorComposite;

import melrorio.object3d.PlinthObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class SocleSettingComposite extends Composite {
	private PlinthObject plinthObject;

	
	/**
	 * Converts 0–255 RGB channels into 0–1 floats for the albedo; for example, RGB(255,128,0)
	 * becomes (1.0, about 0.502, 0.0).
	 */
	PropertyChangeListener colorListener=new PropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			RGB rgb=(RGB) evt.getNewValue();
			Vector3 albedo=new Vector3(rgb.red/255f, rgb.green/255f, rgb.blue/255f);
			if(plinthObject!=null){
				plinthObject.getGeometry().getBorder().getMaterial().setAlbedo(albedo);
			}
		}
	};
	
	public SocleSettingComposite(Composite parent, int style,PlinthObject plinthObject) {
		super(parent, style);
		this.plinthObject=plinthObject;
		setLayout(new GridLayout(2, false));
		
		Label lblHauteur = new Label(this, SWT.NONE);
		lblHauteur.setText("Hauteur: ");
		
		Spinner spinner = new Spinner(this, SWT.BORDER);
		// A range of 10 to 250 maps to model heights from 0.010 to 0.250 after division by 1000.
		spinner.setMaximum(250);
		spinner.setMinimum(10);
		// Rounds the height to whole thousandths; for example, 0.0724 gives 72. SWT adjusts a
		// value outside 10–250 to fit the range.
		spinner.setSelection(Math.round(plinthObject.getHeight()*1000f));
		spinner.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Fires on every text change, so the plinth height follows each keystroke or arrow
				// click; for example, a selection of 100 sets a height of 0.1.
				float height=spinner.getSelection()/1000f;
				plinthObject.setHeight(height);
			}
		});
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		


		Label lblEpaisseur = new Label(this, SWT.NONE);
		lblEpaisseur.setText("Épaisseur: ");
		
		final Spinner thicknessSpinner = new Spinner(this, SWT.BORDER);
		// Only a minimum is set here, so the Spinner's default maximum applies to thickness.
		thicknessSpinner.setMinimum(10);
		
		thicknessSpinner.setSelection(Math.round(plinthObject.getThickness()*1000f));
		thicknessSpinner.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// The value is divided by 1000 in the same way as height; for example, 18 becomes
				// 0.018.
				plinthObject.setThickness(thicknessSpinner.getSelection()/1000f);
			}
		});
		thicknessSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblCouleur = new Label(this, SWT.NONE);
		lblCouleur.setText("Couleur: ");
		
		ColorComposite colorComposite = new ColorComposite(this, SWT.NONE);
		colorComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// The listener updates the plinth's border material whenever the picker reports a new RGB
		// value.
		colorComposite.addColorListener(colorListener);
		// Shows the plinth's current albedo as the starting color.
		colorComposite.setColor(plinthObject.getGeometry().getBorder().getMaterial().getAlbedo());
		

	}

}
