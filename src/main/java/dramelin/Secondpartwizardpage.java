/*
 * Builds a wizard page whose control is a vertically scrolling container around a Partcomposite2
 * made from the Accessoirdefinition given at construction. createControl creates the composite,
 * sizes it to its preferred size and uses that size as the scroller's minimum, so a scrollbar
 * appears once the page is shorter than the form.
 */
package dramelin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Secondpartwizardpage extends WizardPage {
	public Partcomposite2 secondcomposite;
	public int numberExtrusion;
    Accessoirdefinition accessoirbuild;
	
	public Partcomposite2 getSecondcomposite() {
		return secondcomposite;
	}

	public void setSecondcomposite(Partcomposite2 secondcomposite) {
		this.secondcomposite = secondcomposite;
	}

	

	/**
	 * With this constructor accessoirbuild stays null, and createControl passes that null to
	 * Partcomposite2.
	 */
	public Secondpartwizardpage(String pageName) {
		super(pageName);
	}
	
	public Secondpartwizardpage(String pageName, Accessoirdefinition accessoirbuild) {
	      super(pageName);
	      this.accessoirbuild = accessoirbuild;
	   }

	@Override
	public void createControl(Composite parent) {

		ScrolledComposite scrolledcontainer = new ScrolledComposite(parent, SWT.V_SCROLL);
        scrolledcontainer.setLayout(new FillLayout());
        // secondcomposite is only set here, so the getter returns null until the page control is
        // created.
        secondcomposite =new Partcomposite2(scrolledcontainer, SWT.NONE, accessoirbuild);
        secondcomposite.setSize(secondcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        scrolledcontainer.setContent(secondcomposite);
        // Without this minimum, the content would be stretched to the viewport and would never
        // scroll.
        scrolledcontainer.setMinSize(secondcomposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrolledcontainer.setExpandVertical(true);
        scrolledcontainer.setExpandHorizontal(true);

        setControl(scrolledcontainer);

        setTitle("Deuxième partie");

	}

}
