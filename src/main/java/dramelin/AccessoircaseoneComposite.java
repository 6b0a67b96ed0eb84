/*
 * Builds two stacked SWT panels, the male piece on top and the female piece below. Each panel is a
 * six-column grid of bordered Text captions with preset text and Spinner inputs for a polygon case
 * (length, width) and a hole case (diameter, depth), plus check boxes for polygon or hole
 * extrusion. Empty Labels pad grid cells so that later widgets are pushed into later columns. Only
 * some of the caption Texts are fields; the spinners and check boxes are locals, so this class
 * exposes none of their values.
 */
package dramelin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class AccessoircaseoneComposite extends Composite {

	private Text txtPieceMale;
	private Text txtPiceFemelle;
	private Text txtCasePolygoneM;
	private Text txtLongueurM;
	private Text txtLargeurM;
	private Text txtCaseTrou_M;
	private Text txtProfondeurM;
	private Text txtCasePolygonef;
	private Text txtDiamTrouM;

	public AccessoircaseoneComposite(Composite parent, int style){

		super(parent, style);

		// A vertical FillLayout gives the two panels equal height.
		setLayout(new FillLayout(SWT.VERTICAL));

		Composite composite_2 = new Composite(this, SWT.NONE);
		// The grid fills cells left to right, so every widget or filler Label moves on by one
		// cell, and the number of fillers decides where each row's items land.
		composite_2.setLayout(new GridLayout(6, false));

		txtPieceMale = new Text(composite_2, SWT.BORDER);
		txtPieceMale.setText("Piece Male");
		// Under a GridLayout, these setBounds values are replaced when the parent is laid out;
		// position comes from the order of creation in the grid.
		txtPieceMale.setBounds(0, 0, 76, 21);

		// Two fillers take columns two and three of row one, so Case Polygone starts at column
		// four, followed by Longueur and its Spinner.
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		txtCasePolygoneM = new Text(composite_2, SWT.BORDER);
		txtCasePolygoneM.setText("Case Polygone");
		txtCasePolygoneM.setBounds(0, 0, 76, 21);

		txtLongueurM = new Text(composite_2, SWT.BORDER);
		txtLongueurM.setText("Longueur");
		txtLongueurM.setBounds(0, 0, 76, 21);

		Spinner spinnerM = new Spinner(composite_2, SWT.BORDER );
		spinnerM.setBounds(0, 0, 47, 22);

		// Row two begins here in column one, under the Piece Male caption.
		Button btnExtrusionPolygone_1 = new Button(composite_2, SWT.CHECK);
		btnExtrusionPolygone_1.setBounds(0, 0, 93, 16);
		btnExtrusionPolygone_1.setText("Extrusion Polygone");

		// Three fillers take columns two to four, so Largeur and its Spinner sit in columns five
		// and six, under Longueur and its Spinner.
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		txtLargeurM = new Text(composite_2, SWT.BORDER);
		txtLargeurM.setText("Largeur");
		txtLargeurM.setBounds(0, 0, 76, 21);

		Spinner spinner_1M = new Spinner(composite_2, SWT.BORDER);
		spinner_1M.setBounds(0, 0, 47, 22);
		spinner_1M.setBounds(0, 0, 47, 22);

		// This check box starts row three in column one.
		Button btnExtrusionTrou_1M = new Button(composite_2, SWT.CHECK);
		btnExtrusionTrou_1M.setBounds(0, 0, 93, 16);
		btnExtrusionTrou_1M.setText("Extrusion Trou");

		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		txtCaseTrou_M = new Text(composite_2, SWT.BORDER);
		txtCaseTrou_M.setText("Case Trou");
		// This is the only cell here given GridData; it grabs extra width, which widens column
		// four for both Case captions.
		txtCaseTrou_M.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		txtDiamTrouM = new Text(composite_2, SWT.BORDER);
		txtDiamTrouM.setText("DiametreTrou");
		txtDiamTrouM.setBounds(0, 0, 76, 21);

		Spinner spinner_2M = new Spinner(composite_2, SWT.BORDER);
		spinner_2M.setBounds(0, 0, 47, 22);
		spinner_2M.setBounds(0, 0, 47, 22);

		// Four fillers leave row four's first four columns empty, so Profondeur and its Spinner
		// sit in columns five and six, beneath the hole diameter.
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		txtProfondeurM = new Text(composite_2, SWT.BORDER);
		txtProfondeurM.setText("Profondeur");

		Spinner spinnerProfondeurM = new Spinner(composite_2, SWT.BORDER );
		// The female panel is the second FillLayout child, so it sits below the male panel, and
		// its grid repeats the male layout cell for cell.
		Composite composite_1 = new Composite(this, SWT.NONE);
		composite_1.setLayout(new GridLayout(6, false));

		txtPiceFemelle = new Text(composite_1, SWT.BORDER);
		txtPiceFemelle.setText("Piece Femelle");
		txtPiceFemelle.setBounds(0, 0, 76, 21);

		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		txtCasePolygonef = new Text(composite_1, SWT.BORDER);
		txtCasePolygonef.setText("Case Polygone");
		txtCasePolygonef.setBounds(0, 0, 76, 21);

		Text txtLongueur1 = new Text(composite_1, SWT.BORDER);
		txtLongueur1.setText("Longueur");
		txtLongueur1.setBounds(0, 0, 76, 21);

		Spinner spinner1 = new Spinner(composite_1, SWT.BORDER );
		spinner1.setBounds(0, 0, 47, 22);

		Button btnExtrusionPolygone_11 = new Button(composite_1, SWT.CHECK);
		btnExtrusionPolygone_11.setBounds(0, 0, 93, 16);
		btnExtrusionPolygone_11.setText("Extrusion Polygone");		

		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Text txtLargeur1 = new Text(composite_1, SWT.BORDER);
		txtLargeur1.setText("Largeur");
		txtLargeur1.setBounds(0, 0, 76, 21);

		Spinner spinner_11 = new Spinner(composite_1, SWT.BORDER);
		spinner_11.setBounds(0, 0, 47, 22);
		spinner_11.setBounds(0, 0, 47, 22);

		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		// Row three of the female panel begins here in column one.
		Button btnExtrusionTrou_11 = new Button(composite_1, SWT.CHECK);
		btnExtrusionTrou_11.setBounds(0, 0, 93, 16);
		btnExtrusionTrou_11.setText("Extrusion Trou");

		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Text txtCaseTrou_11 = new Text(composite_1, SWT.BORDER);
		txtCaseTrou_11.setText("Case Trou");
		txtCaseTrou_11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Despite its name, this Text holds the hole-diameter caption, matching txtDiamTrouM in
		// the male panel.
		Text txtCaseTrouf = new Text(composite_1, SWT.BORDER);
		txtCaseTrouf.setText("DiametreTrou");
		txtCaseTrouf.setBounds(0, 0, 76, 21);

		Spinner spinner_12 = new Spinner(composite_1, SWT.BORDER );
		spinner_12.setBounds(0, 0, 47, 22);
		spinner_12.setBounds(0, 0, 47, 22);

		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Text txtProfondeurf = new Text(composite_1, SWT.BORDER);
		txtProfondeurf.setText("Profondeur");

		Spinner spinnerProfondeurf = new Spinner(composite_1, SWT.BORDER );
	}
}
