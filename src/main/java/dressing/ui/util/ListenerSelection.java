/*
 * Tracks the selected design object from the e4 selection service and keeps its selected flag in
 * sync. The listener ignores null and anything that is not a Solide3D, and casts the rest to
 * DesignObject3D. When a different object arrives, it clears the flag on the previous one before
 * setting it on the new one. Reselecting the current object changes nothing.
 */
package dressing.ui.util;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.ISelectionListener;

import tech.dranevik.solids.Solide3D;

public class ListenerSelection {

	Object selectedelement=null;
	public ListenerSelection( ESelectionService selectionService) {
		
		selectionService.addSelectionListener(new ISelectionListener() {
			@Override
			public void selectionChanged(MPart part, Object selection) {
				if ((selection == null) || !(selection instanceof Solide3D))
					return;
				if(selectedelement != null && (!selectedelement.equals(selection))) { 
					((DesignObject3D)selectedelement).setSelected(false);
					selectedelement = selection;
					((DesignObject3D)selectedelement).setSelected(true);
					
					
				}else if(selectedelement == null) {
					selectedelement = selection;
					((DesignObject3D)selectedelement).setSelected(true);
				}
				

			}

		});
		
	}
	
	private void setSelectionActive(Object element, Boolean decision) {
		if (element instanceof Piece2D) {
				
			}
		
	}

}
