/*
 * Wizard page that shows a Partcomposite for the accessory's first part inside a vertically
 * scrolling container.
 */
package dramelin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Firstpartwizardpage extends WizardPage {
	public Partcomposite firstpartcomposite;

	public Partcomposite getFirstpartcomposite() {
		return firstpartcomposite;
	}
	public int numberextrusion = 5;

	Accessoirdefinition accessoirbuild;

	/**
	 * This constructor leaves accessoirbuild null, and createControl passes that null to
	 * Partcomposite.
	 */
	public Firstpartwizardpage(String pageName) {
		super(pageName);
	}
	public Firstpartwizardpage(String pageName, Accessoirdefinition accessoirbuild) {
		super(pageName);
		this.accessoirbuild = accessoirbuild;
		
	}

@Override
public void createControl(Composite parent) {
		ScrolledComposite scrolledcontainer = new ScrolledComposite(parent, SWT.V_SCROLL);
	scrolledcontainer.setLayout(new FillLayout());
	firstpartcomposite = new Partcomposite(scrolledcontainer, SWT.NONE, accessoirbuild);
	// Sizing the content to its preferred size, then using that size as the minimum, makes the
	// container show a scrollbar once the viewport gets smaller than the content.
	firstpartcomposite.setSize(firstpartcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	scrolledcontainer.setContent(firstpartcomposite);
	scrolledcontainer.setMinSize(firstpartcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	// Both expand flags stretch the content to fill a viewport larger than that minimum.
	scrolledcontainer.setExpandVertical(true);
	scrolledcontainer.setExpandHorizontal(true);
	   setControl(scrolledcontainer);
       setTitle("Première partie");
}

}
