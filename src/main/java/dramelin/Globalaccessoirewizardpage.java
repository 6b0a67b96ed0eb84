/*
 * Shows the accessory configuration form, a Globalaccessconfigcomposite built from the
 * constructor's definition, inside a vertically scrolling wizard page. The Next button follows the
 * composite's pagecomplet flag. The first time the page becomes visible with that check passing,
 * it appends a Firstpartwizardpage that shares the same definition. createControl must run before
 * canFlipToNextPage, setVisible or getaccesoiredefinition, since all three read the composite it
 * creates.
 */
package dramelin;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Globalaccessoirewizardpage extends WizardPage {
    public Globalaccessconfigcomposite composite;
    /**
     * Definition passed to the configuration composite and to the first part page; it stays null
     * when the one-argument constructor is used.
     */
    public Accessoirdefinition accessoirbuild;

    public Globalaccessconfigcomposite getComposite() {
        return composite;
    }

    public void setComposite(Globalaccessconfigcomposite composite) {
        this.composite = composite;
    }


    public boolean globalpageComplet=false;
    public Globalaccessoirewizardpage instance;

    public Firstpartwizardpage firstWiPartPage;
    public Secondpartwizardpage secondtWiPartPage;
    public Thirdpartwizardpage thirdtWiPartPage;

    public Globalaccessoirewizardpage getInstance() {
        return instance;
    }

    public void setInstance(Globalaccessoirewizardpage instance) {
        this.instance = instance;
    }

    public boolean isGlobalpageComplet() {
        return globalpageComplet;
    }

    public  void setGlobalpageComplet(boolean globalpageComplet) {
        this.globalpageComplet = globalpageComplet;
    }

    public Globalaccessoirewizardpage(String pageName) {
        super(pageName);
    }

    public Globalaccessoirewizardpage(String pageName,Accessoirdefinition accessoirbuild) {
       super(pageName);
       this.accessoirbuild=accessoirbuild;
    }

    @Override
    public void createControl(Composite parent) {
        // Only a vertical scrollbar is requested. Expanding both ways, with the minimum size set
        // to the form's preferred size, stretches the form to the page width and scrolls it once
        // the page is shorter than the form.
        ScrolledComposite Scrolledcontainer = new ScrolledComposite(parent, SWT.V_SCROLL) ;
        Scrolledcontainer.setLayout(new FillLayout());
        composite = new Globalaccessconfigcomposite(Scrolledcontainer, SWT.NONE, accessoirbuild);
        composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        Scrolledcontainer.setContent(composite);
        Scrolledcontainer.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        Scrolledcontainer.setExpandVertical(true);
        Scrolledcontainer.setExpandHorizontal(true);

        setControl(Scrolledcontainer);
        setTitle("Configurateur Accessoire");
        // Makes the container query canFlipToNextPage again now that the composite exists, so Next
        // shows its initial state.
        getWizard().getContainer().updateButtons();
    }
    @Override
    public IWizardPage getNextPage() {
		return super.getNextPage();
    }
    /**
     * Delegates to the composite, so it only works after createControl.
     */
    public Accessoirdefinition getaccesoiredefinition() { return composite.getaccesoiredefinition(); }

	@Override
    public boolean canFlipToNextPage() {
        // Validate first page data
        return validateFirstPageData();
    }
   /**
    * True when the composite's pagecomplet flag is false; both Next and the creation of the first
    * part page depend on this result.
    */
   private boolean validateFirstPageData() { return !composite.pagecomplet; }
   @Override
   public void setVisible(boolean visible) {
       super.setVisible(visible);
       // addPage appends after this page, so on later visits getNextPage returns that page and no
       // second one is added.
       if (visible) {
           // Vérifiez si la page suivante n'a pas déjà été créée
           if (getNextPage() == null) {
               // Validez les données de la première page
               if (validateFirstPageData()) {
                   // Créez la page de la première partie, dans l'assistant qui fera ses contrôles en l'affichant
                   firstWiPartPage = new Firstpartwizardpage("Première Partie",accessoirbuild);
                   ((Wizard) getWizard()).addPage(firstWiPartPage);
               }
           }
       }
   }
}
