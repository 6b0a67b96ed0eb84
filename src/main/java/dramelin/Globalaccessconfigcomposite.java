/*
 * Composite that gathers an accessory's name, part count and three extrusion counts into a shared
 * Accessoirdefinition. Spinner modify listeners write each value into that object as soon as it
 * changes. The "Valider" button copies the name and all three extrusion counts again, then calls
 * reconstruireComposite on every registered Dynamiccomposite with the same object.
 * getaccesoiredefinition hands the object out only after pagecomplet has been set to true from
 * outside.
 */
package dramelin;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CBanner;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class Globalaccessconfigcomposite extends Composite {
	/**
	 * Receivers registered through addListener, notified in registration order.
	 */
	private ArrayList<Dynamiccomposite> listeners = new ArrayList<Dynamiccomposite>();

/**
 * Gate for getaccesoiredefinition. This class never sets it to true itself; only setPagecomplet or
 * direct field access does.
 */
public boolean pagecomplet = false;

public boolean isPagecomplet() {
	return pagecomplet;
}
public void setPagecomplet(boolean pagecomplet) {
	this.pagecomplet = pagecomplet;
}
public Text textNomAccessoir;


private Composite composite_4;

public Spinner numbrextr1;
public Spinner numbrextr2;
public Spinner numbrextr3;

public Spinner numbrpart;

/**
 * One shared instance: the listeners here mutate it, notifyListeners passes it on, and
 * getaccesoiredefinition returns it, so all of them see the same changes.
 */
Accessoirdefinition accessoirbuild;
public Vector3 nbrpart;


public Text getTextNomAccessoir() {
	return textNomAccessoir;
}
public void setTextNomAccessoir(Text textNomAccessoir) {
	this.textNomAccessoir = textNomAccessoir;
}


public Spinner getNumbrpart() {
	return numbrpart;
}
public void setNumbrpart(Spinner numbrpart) {
	this.numbrpart = numbrpart;
}
public Spinner getNumbrextr1() {
	return numbrextr1;
}
public void setNumbrextr1(Spinner numbrextr1) {
	this.numbrextr1 = numbrextr1;
}
public Spinner getNumbrextr2() {
	return numbrextr2;
}
public void setNumbrextr2(Spinner numbrextr2) {
	this.numbrextr2 = numbrextr2;
}
public Spinner getNumbrextr3() {
	return numbrextr3;
}
public void setNumbrextr3(Spinner numbrextr3) {
	this.numbrextr3 = numbrextr3;
}


	/**
	 * accessoirbuild must be non-null, because it is dereferenced right away when the name is set.
	 */
	public Globalaccessconfigcomposite(Composite parent, int style, Accessoirdefinition accessoirbuild) {
		super(parent, style);
		this.accessoirbuild = accessoirbuild;
	setLayout(new GridLayout(1, false));
		   
       composite_4 = new Composite(this, SWT.NONE);
       composite_4.setLayout(new FillLayout(SWT.HORIZONTAL));
       // One column wide and spanning two rows of the outer single-column grid.
       composite_4.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,2));
       
       Label lblNewLabel = new Label(composite_4, SWT.NONE);
       lblNewLabel.setText("\r\nNom d'Accessoire");
       
       textNomAccessoir = new Text(composite_4, SWT.BORDER);
       // The text field has only just been created, so the name the user types reaches the
       // definition only when "Valider" is pressed.
       accessoirbuild.setNameAccessoire(textNomAccessoir.getText());

       // Informations générales :
       
       Composite composite = new Composite(this, SWT.NONE);
       composite.setLayout(new FillLayout(SWT.HORIZONTAL));
       composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
       
       CBanner banner = new CBanner(composite,SWT.NONE);
       // Fixes the right side of the banner, which holds the three extrusion spinners, at 300 wide
       // with a 300 by 300 minimum.
       banner.setRightWidth(300);
       banner.setRightMinimumSize(new Point(300, 300));
       banner.setLocation(0, 0);
       
       Composite composite_1 = new Composite(banner, SWT.NONE);
       banner.setLeft(composite_1);
       // Two equal-width columns: import button with a blank label, caption with the part-count
       // spinner, then "Valider".
       GridLayout gl_composite_1 = new GridLayout(2, true);
        gl_composite_1.marginBottom = 60;
        gl_composite_1.marginTop = 60;
        composite_1.setLayout(gl_composite_1);

       Button btnNewButton = new Button(composite_1, SWT.NONE);
        btnNewButton.setText("Importer Image");
        
        new Label(composite_1, SWT.NONE);
        Text partnumber = new Text(composite_1, SWT.NONE);
        partnumber.setText("Nombre Parties");
        numbrpart = new Spinner (composite_1, SWT.NONE);
        // The part count is written only here, on each change; "Valider" does not copy it again.
        numbrpart.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		accessoirbuild.nombreparties = numbrpart.getSelection();

        		}			
        	});

        Button btnNewButtonVal = new Button(composite_1, SWT.NONE);
        btnNewButtonVal.setText("Valider");
        btnNewButtonVal.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				accessoirbuild.setNameAccessoire(textNomAccessoir.getText());
				// The extrusion spinners are created further down in this constructor. This
				// listener runs only on a click after construction, so the fields are assigned by
				// then.
				accessoirbuild.nombreextrusion.x = numbrextr1.getSelection();
				accessoirbuild.nombreextrusion.y = numbrextr2.getSelection();
				accessoirbuild.nombreextrusion.z = numbrextr3.getSelection();


				notifyListeners();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});

        Composite composite_2 = new Composite(banner, SWT.NONE);
        banner.setRight(composite_2);
        composite_2.setLayout(new GridLayout(1, false));
        
        Text extrusionnumber1 = new Text(composite_2, SWT.NONE);
        extrusionnumber1.setText("Nombre Extrusion 1");
        numbrextr1 = new Spinner (composite_2, SWT.NONE);
        numbrextr1.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		// Each extrusion spinner writes its count twice: into the map under its part key
        		// and into one axis of nombreextrusion (part1 to x, part2 to y, part3 to z). For
        		// example, setting spinner 2 to 4 stores part2 → 4 and y = 4.
        		accessoirbuild.accessoireComponmentData.put(Parts.part1, numbrextr1.getSelection());
        		accessoirbuild.nombreextrusion.x = numbrextr1.getSelection();

        		}			
        	});
        
        Text extrusionnumber2 = new Text(composite_2, SWT.NONE);
        extrusionnumber2.setText("Nombre Extrusion 2");
        numbrextr2 = new Spinner (composite_2, SWT.NONE);
        numbrextr2.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		accessoirbuild.accessoireComponmentData.put(Parts.part2, numbrextr2.getSelection());
        		accessoirbuild.nombreextrusion.y = numbrextr2.getSelection();
        		}			
        	});
        Text extrusionnumber3 = new Text(composite_2, SWT.NONE);
        extrusionnumber3.setText("Nombre Extrusion 3");
        numbrextr3 = new Spinner (composite_2, SWT.NONE);
        numbrextr3.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		accessoirbuild.accessoireComponmentData.put(Parts.part3, numbrextr3.getSelection());
        		accessoirbuild.nombreextrusion.z = numbrextr3.getSelection();
        		}			
        	});

	}
	/**
	 * Returns null until pagecomplet is true, even when every field has been filled.
	 */
	public Accessoirdefinition getaccesoiredefinition() {
		if(pagecomplet)

		 return accessoirbuild;
		else return null;
		
	}
	public void addListener(Dynamiccomposite listner){ 
		this.listeners.add(listner); 
	}
	
	/**
	 * Every listener receives the same accessoirbuild instance, not a copy.
	 */
	public void notifyListeners(){ 
		for (Dynamiccomposite listner : listeners){
			listner.reconstruireComposite(accessoirbuild);
		} 
	}
}
