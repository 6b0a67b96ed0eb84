/*
 * Builds an SWT form with an accessory name field above two side-by-side check-box columns, one
 * for the male piece and one for the female piece. Both columns offer the same five options about
 * extrusion and machining. No listeners are attached, and only the name Text is kept in a field.
 * The public accessoirename field is never written by this class.
 */
package dramelin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AccessoirCreatorComposite extends Composite {
	
	private Text text;
	public String accessoirename;

	public AccessoirCreatorComposite(Composite parent, int style) {
		
		super(parent, style);
		setLayout(new FillLayout(SWT.VERTICAL));
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The grid has three columns: the caption, an empty filler Label, then the Text, which
		// takes the remaining width.
		composite_1.setLayout(new GridLayout(3, false));
		
		Label accessoireName = new Label(composite_1, SWT.NONE);
		accessoireName.setText("Name Accessoire");
		
		// This blank label fills the middle grid cell between the caption and the text field.
		Label newLabel = new Label(composite_1, SWT.NONE);
		

		
		text = new Text(composite_1, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Composite composite_2 = new Composite(composite, SWT.NONE);
		// This panel takes the spare height of the outer grid, below the name row.
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		// FillLayout splits the width evenly between the male and female columns.
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite_21 = new Composite(composite_2, SWT.NONE);
		Composite composite_22 = new Composite(composite_2, SWT.NONE);
		
		composite_21.setLayout(new GridLayout(1, false));
		
		Label lblNewLabel = new Label(composite_21, SWT.NONE);
		lblNewLabel.setText("Piece Male");
		// These are check boxes rather than radio buttons, so several options can be ticked at
		// once. Their states are held only in locals.
		Button btnCheckButton_0M = new Button(composite_21, SWT.CHECK);
		btnCheckButton_0M.setText("pas d'extrusion");
		Button btnCheckButton_1M = new Button(composite_21, SWT.CHECK);
		btnCheckButton_1M.setText("Existe seule extrusion");
		Button btnCheckButton_2M = new Button(composite_21, SWT.CHECK);
		btnCheckButton_2M.setText("Existe plusieur extrusion");
		Button btnCheckButton_3M = new Button(composite_21, SWT.CHECK);
		btnCheckButton_3M.setText("Usinage champs");
		Button btnCheckButton_4M = new Button(composite_21, SWT.CHECK);
		btnCheckButton_4M.setText("Usinage Face");		
		
		composite_22.setLayout(new GridLayout(1, false));
		
		Label lblNewLabel2 = new Label(composite_22, SWT.NONE);
		lblNewLabel2.setText("Piece Femelle");
		// The female column repeats the male column's five options in the same order.
		Button btnCheckButton_0F = new Button(composite_22, SWT.CHECK);
		btnCheckButton_0F.setText("pas d'extrusion");
		Button btnCheckButton_1F = new Button(composite_22, SWT.CHECK);
		btnCheckButton_1F.setText("Existe seule extrusion");
		Button btnCheckButton_2F = new Button(composite_22, SWT.CHECK);
		btnCheckButton_2F.setText("Existe plusieur extrusion");
		Button btnCheckButton_3F = new Button(composite_22, SWT.CHECK);
		btnCheckButton_3F.setText("Usinage champs");
		Button btnCheckButton_4F = new Button(composite_22, SWT.CHECK);
		btnCheckButton_4F.setText("Usinage Face");		
	}

}
