/*
 * Eclipse e4 command handler that switches the active 2D piece editor to the view plane named by a
 * command parameter. Whether the command is enabled depends on the current selection, while
 * execute acts on the active part, so the two are checked separately.
 */
package dressing.handlers.pieces2d;

import dressing.cam.model.PlanUsinage;
import dressing.model.Piece2D;
import dressing.ui.parts.Edit2DPiece;

import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class ViewFaceHandler  {
	@Inject
	ESelectionService selectionService;
	@Inject 
	IEclipseContext eclipsecontext;
    @Execute

    public void execute(ParameterizedCommand command,EPartService partService,Shell shell) {
    
		// If no part is active, or the active part's object is not an Edit2DPiece, the command
		// silently does nothing.
		MPart activepart=partService.getActivePart();
		if(activepart!=null) {
			Object object=activepart.getObject();
			if( object instanceof Edit2DPiece) {
				Edit2DPiece perspective2D=(Edit2DPiece) object;
				// When the perspective parameter is absent, the current view plane is left
				// unchanged.
				if(command.getParameterMap().get("dressing.commandparameter.perspective.choosed")!=null) {
					String choosedPerspective=(String) command.getParameterMap().get("dressing.commandparameter.perspective.choosed");
					// String matching is exact and case-sensitive, so "face" would not match
					// "Face".
					switch (choosedPerspective) {
					case "Face":
						perspective2D.setViewPerspective(PlanUsinage.FRONT);
						break;
					case "Bas":
						perspective2D.setViewPerspective(PlanUsinage.DOWN);
						break;
					case "Haut":
						perspective2D.setViewPerspective(PlanUsinage.TOP);
						break;
					case "Droite":
						perspective2D.setViewPerspective(PlanUsinage.RIGHT);
						break;
					case "Back":
						perspective2D.setViewPerspective(PlanUsinage.BACK);
						break;
					case "Gauche":
						perspective2D.setViewPerspective(PlanUsinage.LEFT);
						break;
						

					// Any unrecognised value falls back to the FRONT plane.
					default:
						
						perspective2D.setViewPerspective(PlanUsinage.FRONT);	
					}
				}
			}
		}


     
    }
    @CanExecute
    public boolean check() { 
		// Enabled only when the selection itself is a Piece2D object.
		Object s= selectionService.getSelection();
		if(s instanceof Piece2D)
			return true;
		return false;
    }
}
