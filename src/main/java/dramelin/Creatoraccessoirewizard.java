/*
 * Builds an accessory definition through a four-page wizard and saves it with
 * Accessoirfilrmanager.write when the user finishes. Only the global page receives the shared
 * Accessoirdefinition.
 */
package dramelin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class Creatoraccessoirewizard extends Wizard{

	public Globalaccessoirewizardpage globAccWiPage;
	public Firstpartwizardpage firstWiPartPage;
	public Secondpartwizardpage secondtWiPartPage;
	public Thirdpartwizardpage thirdtWiPartPage;
    public Accessoirdefinition accessoirbuild = new Accessoirdefinition();
	public List<IWizardPage> pages = new ArrayList<IWizardPage>();
	public Accessoirfilrmanager accessoireManager;

Creatoraccessoirewizard()
{
	
	setWindowTitle("Création d'un Objet");

}

	
	
	public boolean performFinish() {
		Accessoirfilrmanager.write(accessoirbuild);
		return true;
	}

	public void addPages()
	{
		 
		globAccWiPage = new Globalaccessoirewizardpage("Createur Accessoire", accessoirbuild);
		firstWiPartPage = new Firstpartwizardpage("Première Partie");
		secondtWiPartPage = new Secondpartwizardpage("Deuxième Partie");
		thirdtWiPartPage = new Thirdpartwizardpage("Troisième Partie");
		this.addPage(globAccWiPage);this.addPage(firstWiPartPage);this.addPage(secondtWiPartPage);this.addPage(thirdtWiPartPage);
		
	}
	
	/**
	 * Finishing is allowed only once every added page reports itself complete.
	 */
	@Override
	public boolean canFinish() {
		for (IWizardPage page : this.getPages()) {
			if(!page.isPageComplete())
			return false;
		}
	
		return true;
	}
/**
 * Registers each part page's composite as a listener of the global page's composite; call it only
 * after the pages' controls exist, since those composites are created in createControl.
 */
public void bind()
{
	globAccWiPage.getComposite().addListener(firstWiPartPage.getFirstpartcomposite());
	globAccWiPage.getComposite().addListener(secondtWiPartPage.getSecondcomposite());
	globAccWiPage.getComposite().addListener(thirdtWiPartPage.getThirdcomposite());

	}
}
