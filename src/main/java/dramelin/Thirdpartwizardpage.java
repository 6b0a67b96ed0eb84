/*
 * Mirrors the second page for the third part: createControl wraps a Partcomposite3, built from the
 * stored Accessoirdefinition, in a vertical-scroll container whose minimum size is the composite's
 * preferred size. The composite is kept in a public field so other code can read the form once the
 * page control exists.
 */
package dramelin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Thirdpartwizardpage extends WizardPage {
	public Partcomposite3 thirdcomposite;
	public int numbextrusion;
	public Accessoirdefinition accessoirbuild;

	
	public Partcomposite3 getThirdcomposite() {
		return thirdcomposite;
	}

	public void setThirdcomposite(Partcomposite3 thirdcomposite) {
		this.thirdcomposite = thirdcomposite;
	}

	/**
	 * With this constructor accessoirbuild stays null.
	 */
	public Thirdpartwizardpage(String pageName) {
		super(pageName);
	}

	public Thirdpartwizardpage(String pageName, Accessoirdefinition accessoirbuild) {
		super(pageName);
		this.accessoirbuild = accessoirbuild;
	}

	@Override
	public void createControl(Composite parent) {
		ScrolledComposite scrolledcontainer = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledcontainer.setLayout(new FillLayout());
		thirdcomposite =new Partcomposite3(scrolledcontainer, SWT.NONE, accessoirbuild);
		thirdcomposite.setSize(thirdcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolledcontainer.setContent(thirdcomposite);
		// Expansion fills the viewport, while this minimum keeps the scrollbar working when space
		// is short.
		scrolledcontainer.setMinSize(thirdcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolledcontainer.setExpandVertical(true);
        scrolledcontainer.setExpandHorizontal(true);
        
        setControl(scrolledcontainer);
        
        setTitle("Troisième partie");
	}
	

}
