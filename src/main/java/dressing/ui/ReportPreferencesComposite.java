/*
 * Builds two groups of check boxes, each bound to a key of the shared ReportingPreferences
 * instance. Each box starts from the stored value or from the default given in the constructor.
 * savePreferences() copies the state of every box back into the preferences and then writes them.
 * The key-to-box map is the only state, and it is filled once, in the constructor.
 */
package dressing.ui;

import dressing.config.ReportingPreferences;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/** The report and DXF options of ReportingPreferences, one check box each. */
public class ReportPreferencesComposite extends Composite {
	/**
	 * The LinkedHashMap keeps the order in which the boxes were created, so savePreferences() sets
	 * the properties in on-screen order.
	 */
	private final Map<String, Button> buttons = new LinkedHashMap<>();

	public ReportPreferencesComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));

		Group grpRapports = group("Rapports");
		check(grpRapports, "report.accessoire", "Afficher les accessoires", true);
		check(grpRapports, "report.quicaillerie", "Afficher la quincaillerie", true);

		Group grpDxf = group("DXF");
		check(grpDxf, "DXF.showLateral", "Dessiner les trous latéraux", true);
		check(grpDxf, "DXF.TrouLateraleRectangle", "Trous latéraux en rectangle", false);
		check(grpDxf, "DXF.AssembleRainure", "Assembler les rainures alignées", true);
		check(grpDxf, "DXF.VueRainureLine", "Rainures en ligne d'axe", true);
	}

	private Group group(String text) {
		Group group = new Group(this, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return group;
	}

	private void check(Composite parent, String key, String text, boolean defaultValue) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		// The default is the fallback passed to getProperty; for example,
		// "DXF.TrouLateraleRectangle" starts unchecked when nothing is stored for it.
		button.setSelection(ReportingPreferences.getInstance().getProperty(key, defaultValue));
		buttons.put(key, button);
	}

	public void savePreferences() {
		ReportingPreferences preferences = ReportingPreferences.getInstance();
		// Every box is written, including ones the user did not touch.
		buttons.forEach((key, button) -> preferences.setProperty(key, button.getSelection()));
		try {
			preferences.save();
		} catch (IOException e) {
			// A failed save is only printed; the values already set in the preferences object stay
			// set.
			e.printStackTrace();
		}
	}
}
