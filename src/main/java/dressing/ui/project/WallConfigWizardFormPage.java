/*
 * Wizard page that builds a wall from a compound object's border, using the user's preferred wall
 * height and thickness. A composite edits the wall, and when the page is left the wall is added to
 * the current scene. The page listens to the wall itself to refresh completion, which requires
 * both an albedo map and a wall style to be chosen in the composite. onHide uses the composite, so
 * it must follow createControl.
 */
package dressing.ui.project;

import dressing.config.UserPreference;
import dressing.model.ProjectManager;
import dressing.ui.shapedrawer.FinalPage;

import melrorio.object3d.Wall;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class WallConfigWizardFormPage extends WizardPage implements PropertyChangeListener,FinalPage {
	 CompoundObject temporaryObject;
	 CompoundShape border;
	 private Wall wallBuilding;
	 
	public WallConfigformComposite getComposite() {
		return composite;
	}
	public void setComposite(WallConfigformComposite composite) {
		this.composite = composite;
	}

	private WallConfigformComposite composite;

	protected WallConfigWizardFormPage(CompoundObject compoundObject) {
		super("");
		setTitle("Apparence des Murs");
		// Height and thickness are read from the user's scene preferences once, at construction
		// time.
		wallBuilding = new Wall(UserPreference.getPreference().getScenePreferences().getWallHeight()
				, UserPreference.getPreference().getScenePreferences().getWallThickness());
		
		 // Sets winding 1 on every node shape of the border before that border becomes the wall
		 // perimeter.
		 CompoundShape perimeter = compoundObject.getBorder();
			for (Shape shape : perimeter.getNodes()) {
		         shape.setWinding(1);
		    }
			 wallBuilding.setPerimeter(perimeter);
		 
		 // The page reacts to changes on the wall object, not to the scene preferences.
		 wallBuilding.addPropertyChangeListener(this);
		
	}
	@Override
	public void createControl(Composite parent) {
		composite=new WallConfigformComposite(parent, SWT.EMBEDDED);
		composite.setWall(wallBuilding);
		setControl(composite);
		// Buttons are refreshed once the composite exists, because isPageComplete returns false
		// before that point.
		getContainer().updateButtons();
	}

	@Override
	public boolean isPageComplete() {
		// Before createControl runs there is no composite, so the page cannot complete.
		if(composite==null)return false;
		if(composite.getAlbedoMap()!=null && composite.getWallStyle()!=null){
			return true;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
			if(this.isCurrentPage()&& this!=null){
				 setPageComplete(isPageComplete());
				 if(this.getWizard().getContainer()!=null)
					  this.getContainer().updateButtons();
			 }
		
		
	}
	public void clearlistners(){
		wallBuilding.removePropertyChangeListener(this);
	}
	
	/**
	 * Order matters: the page stops listening, then pushes the composite's edits into the wall,
	 * then adds the wall to the current scene.
	 */
	@Override
	public void onHide() {
		clearlistners();
		composite.updateWall();
		ProjectManager.getManager().getCurrentScene().addActor(wallBuilding, true);
		
	}

}
