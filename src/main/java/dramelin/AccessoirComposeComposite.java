/*
 * Builds an SWT form made of a notice text, a reference-circle block and a set of numbered
 * extrusion groups. Each group is a column of captions, each followed by a Spinner. The
 * constructor lays out the fixed parts and then calls addComponement once per group, adding each
 * group to one shared container. main hosts the composite in a standalone shell and runs the event
 * loop until that shell is disposed.
 */
package dramelin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class AccessoirComposeComposite extends Composite {

	/**
	 * The group loop runs from 1 up to this value minus one, so 5 gives four groups.
	 */
	int numburExtrusion = 5;
	private Text txtNoticeLeCentre;

	AccessoirComposeComposite(Composite parent,int style){
		super(parent, style);
		setLayout(new GridLayout(1, false));

		// This container is created before the notice and the circle block, so the one-column grid
		// puts the extrusion groups at the top, and it takes the spare space.
		Composite Contener = new Composite(this, SWT.NONE);
		Contener.setLayout(new GridLayout(1, false));
		Contener.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));

		txtNoticeLeCentre = new Text(this, SWT.BORDER);
		txtNoticeLeCentre.setText("Notice: le centre de la cercle repère et l'origine des extrusions restantes");
		txtNoticeLeCentre.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));

		Composite compositecerclerepere = new Composite(this, SWT.NONE);
		compositecerclerepere.setLayout(new GridLayout(1, false));

		Text text0 = new Text(compositecerclerepere, SWT.NONE);
		text0.setText("Cercle Rep Diam");
		Spinner spiner0 = new Spinner(compositecerclerepere,SWT.NONE);

		Text text1 = new Text(compositecerclerepere, SWT.NONE);
		text1.setText("Cercle Rep Prof");
		Spinner spiner1 = new Spinner(compositecerclerepere,SWT.NONE);

		// The loop starts at 1, so with numburExtrusion at 5 the groups are labelled 1 to 4.
		for (int i = 1; i<numburExtrusion ; i++) {			
			addComponement(i, Contener ,style) ;
		}		
	}

	/**
	 * Adds one group under parent: a numbered diameter caption, then X and Y captions, each
	 * followed by a Spinner. The spinners are locals and are not stored in fields.
	 */
	public void addComponement(int i, Composite parent,int style) {

		// The caller's style flags are applied to this inner group composite.
		Composite Contener = new Composite(parent, style);
		Contener.setLayout(new GridLayout(1, false));

		Text text = new Text(Contener, SWT.NONE);
		text.setText("Diametre Cercle" + i);
		Spinner spiner = new Spinner(Contener,SWT.NONE);

		Text textx = new Text(Contener, SWT.NONE);
		textx.setText("Dim X");
		Spinner spinerx = new Spinner(Contener,SWT.NONE);

		Text texty = new Text(Contener, SWT.NONE);
		texty.setText("Dim Y");
		Spinner spinery = new Spinner(Contener,SWT.NONE);				
	}

	public static void main(String...strings) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setSize(720,480);
		shell.setLayout(new GridLayout(1, false));
		shell.open();
		new AccessoirComposeComposite(shell,SWT.NONE);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				// Wait for the next event when the queue is empty.
				display.sleep();
			}
		}
		display.close();
	}

}
