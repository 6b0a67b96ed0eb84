/*
 * Builds a dialog where the user picks an accessory from the accessory library and up to three
 * pieces, then attaches the accessory's extrusions to those pieces. Accessory names are loaded
 * from the library folder into the first combo, and the other three combos list the names of the
 * pieces given to the constructor. Pressing "Appliquer" reads the chosen accessory through
 * Accessoirfilrmanager.read and looks up each chosen piece by name. It then hangs each part's
 * Usinage objects under that piece with a fixed offset and refreshes the project explorer when one
 * exists.
 */
package dramelin;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.Usinage;
import dressing.config.WorkspaceConfiguration;
import dressing.config.ui.IconChangerComposite;
import dressing.config.ui.Iconmanager;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.ui.parts.ProjectExplorer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AccessoireapplicationWindow extends Window{
	/**
	 * Candidate pieces: they fill combos 1 to 3 and are searched by getpiece, so the list must be
	 * non-null before createContents runs.
	 */
	public ArrayList<Accessoirdefinition> listaccessoire;
	public ArrayList<DesignObject3D> listpiece;
	/**
	 * Filled by Iconmanager in createContents and copied into the accessory combo.
	 */
	public ArrayList<String> listaccessoirename = new ArrayList<String>();
	
	/**
	 * Editable text boxes that serve only as row captions; their contents are never read back.
	 */
	private Text txtChoisirAccessoire;
	private Text txtChoisirPice_1;
	private Text txtChoisirPice_2;
	private Text txtChoisirPice;

	public Accessoirfilrmanager accessoireManager;

	public Accessoirdefinition accessoire;
	public ISelection selection ;


	/**
	 * Stores the caller's list reference without copying it, so later changes by the caller show
	 * up when the contents are built.
	 */
	public AccessoireapplicationWindow(final Shell shell, ArrayList<DesignObject3D> listpiece) {
		super(shell);
	this.listpiece = listpiece;
	}

	protected Control createContents(Composite parent) {
		Iconmanager iconManager = new Iconmanager();
		// The names must be loaded before the combo items are copied from listaccessoirename,
		// otherwise the accessory combo would start out empty.
		iconManager.loadNameAccessoireFromFolder(WorkspaceConfiguration.BIBLIOTEQUEAccessoire, parent.getDisplay(), listaccessoirename);
	
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComposite.setLayout(new GridLayout(1, false));
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		final Composite mainComposite = new Composite(scrolledComposite, SWT.NONE);
		// Each row holds three cells: caption text, blank label, combo. That gives four rows for
		// accessory, piece 1, piece 2 and piece 3.
		mainComposite.setLayout(new GridLayout(3, false));
		
		txtChoisirAccessoire = new Text(mainComposite, SWT.BORDER);
		txtChoisirAccessoire.setText("Choisir Accessoire");
		new Label(mainComposite, SWT.NONE);
		final Combo combo = new Combo(mainComposite, SWT.NONE);
		String[] combostring = listaccessoirename.toArray(new String[0]);
		
		combo.setItems(combostring);
		// Pressing Enter only prints; the chosen value is read with getText when "Appliquer" is
		// pressed.
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				System.out.println("Combo");
			}
		});
		txtChoisirPice = new Text(mainComposite, SWT.BORDER);
		txtChoisirPice.setText("Choisir pièce1");
		txtChoisirPice.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1));
		new Label(mainComposite, SWT.NONE);
		final Combo combo_1 = new Combo(mainComposite, SWT.NONE);
		// Items follow listpiece order. When two pieces share a name, both appear, but getpiece
		// resolves either entry to the first match.
		for (DesignObject3D p : listpiece) {
		combo_1.add(p.getName()	);
	}
		combo_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				System.out.println("Combo");
			}
		});
		txtChoisirPice_1 = new Text(mainComposite, SWT.BORDER);
		txtChoisirPice_1.setText("Choisir pièce2");
		txtChoisirPice_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				true, false, 1, 1));
		new Label(mainComposite, SWT.NONE);
		
		final Combo combo_2 = new Combo(mainComposite, SWT.NONE);
		for (DesignObject3D p : listpiece) {
		combo_2.add(p.getName()	);
	}combo_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				System.out.println("Combo");
			}
		});
		txtChoisirPice_2 = new Text(mainComposite, SWT.BORDER);
		txtChoisirPice_2.setText("Choisir pièce3");
		txtChoisirPice_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				true, false, 1, 1));
		
				new Label(mainComposite, SWT.NONE);
				
				final Combo combo_3 = new Combo(mainComposite, SWT.NONE);
				for (DesignObject3D p : listpiece) {
				combo_3.add(p.getName()	);
			}
				combo_3.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						System.out.println("Combo");
					}
				});
				new Label(mainComposite, SWT.NONE);
				new Label(mainComposite, SWT.NONE);
				new Label(mainComposite, SWT.NONE);
				// Five filler labels fill row five (three cells) and the first two cells of row
				// six, so the button lands in the third column, under the combos.
				new Label(mainComposite, SWT.NONE);				new Label(mainComposite, SWT.NONE);
				Button btnNewButton = new Button(mainComposite, SWT.NONE);
				btnNewButton.setText("Appliquer");
				btnNewButton.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent e) {
						// The same offset is passed to feetpiece for every extrusion of every
						// part.
						Vector2 translation = new Vector2(118,50);
						
						// Part 0 is processed without any size check, so the accessory read here
						// must have at least one part. Parts 1 and 2 are handled only when the
						// part list is long enough.
						accessoire = Accessoirfilrmanager.read(combo.getText());
						List<DesignObject3D> listchild1 = new ArrayList<DesignObject3D>();
						List<DesignObject3D> listchild2 = new ArrayList<DesignObject3D>();
						List<DesignObject3D> listchild3 = new ArrayList<DesignObject3D>();
						// getpiece never returns null: an unmatched or empty combo text yields a
						// new Piece2D that is not in listpiece, and the extrusions are attached to
						// that piece.
						DesignObject3D piece = getpiece(combo_1.getText());
						
						Piece2D parentpiece = (Piece2D)piece;
						
						for (Usinage u : accessoire.getPartList().get(0).getListExtrusion()) {
							u.setParentdesign(parentpiece);
							u.feetpiece(translation);
							listchild1.add(u);
						}
						piece.addChilds(listchild1);
						accessoire.getPartList().get(0).setParentpart(parentpiece);
						
						// The lookup runs even when the accessory has only one part; it has no
						// side effects, so the result is simply ignored.
						piece = getpiece(combo_2.getText());
						parentpiece = (Piece2D)piece;
								if(accessoire.getPartList().size() > 1)
								{
								for (Usinage u : accessoire.getPartList().get(1).getListExtrusion()) {
									u.setParentdesign(parentpiece);
									u.feetpiece(translation);
									listchild2.add(u);
								}
								piece.addChilds(listchild2);
								accessoire.getPartList().get(1).setParentpart(parentpiece);
								}
						
								piece = getpiece(combo_3.getText());
								parentpiece = (Piece2D)piece;
								if(accessoire.getPartList().size() > 2)
								{
								// Part 2 gets its parent before its extrusions are attached, while
								// parts 0 and 1 get it afterwards. All three are set before the
								// explorer refresh.
								accessoire.getPartList().get(2).setParentpart(parentpiece);

								for (Usinage u: accessoire.getPartList().get(2).getListExtrusion()) {
							    u.setParentdesign(parentpiece);
							    u.feetpiece(translation);
							    listchild3.add(u);
								}
								piece.addChilds(listchild3);
								}
								// Without a ProjectExplorer instance, the pieces are still changed
								// but no view is refreshed.
								if (ProjectExplorer.getInstance() != null)
									ProjectExplorer.getInstance().getViewer().refresh();
								
	}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						
					}
				});
				
				
				//icon management_Start______________________
				
				for (String url : iconManager.getIconMap().keySet()) {
					// One icon-changer composite is added per icon-map key, placed after the
					// button in the same three-column grid.
					new IconChangerComposite(mainComposite, SWT.BORDER, WorkspaceConfiguration.ICONS
							+ File.separator + url);
				}
				//icon management______________________________

				scrolledComposite.setContent(mainComposite);
				scrolledComposite.setExpandVertical(true);
				scrolledComposite.setExpandHorizontal(true);
				// The minimum size is measured after every child exists, so vertical scrolling
				// covers all rows, icons included.
				scrolledComposite.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				
						
		return scrolledComposite;
}
	/**
	 * Linear search by exact name match that stops at the first hit. The fallback Piece2D is
	 * created before the loop and returned when nothing matches.
	 */
	private DesignObject3D getpiece(String text) {
		Piece2D piece = new Piece2D();
		for (DesignObject3D p : listpiece) {
		if(text.contentEquals(p.getName()))
		{piece = (Piece2D)p;
		break;}
	}return piece;
	}
}
