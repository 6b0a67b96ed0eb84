/*
 * Runs as a workbench command: reads the project-explorer selection, gathers its pieces into
 * listpiece, then opens an AccessoireapplicationWindow on them.
 */
package dramelin;

import dressing.cam.model.Usinage;
import dressing.model.DesignObject3D;
import dressing.model.Kitchen;

import java.util.ArrayList;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class Applicationaccessoirhandler {

	@Inject
	ESelectionService selectionService; 
	ArrayList<DesignObject3D> listpiece = new ArrayList<>();
	
	@Execute
	public void execute(Shell shell)
	{
		Object sel = selectionService.getSelection("dressing.part.projectexplorer");
		// A Kitchen yields a copy of its piece list, while any non-Usinage DesignObject3D passes
		// its children list itself; any other selection leaves listpiece unchanged, so the window
		// reuses the previous call's list, or an empty one on first use.
		if(sel instanceof DesignObject3D && !(sel instanceof Usinage) || sel instanceof Kitchen)
		{
			listpiece = sel instanceof Kitchen ? new ArrayList<>(((Kitchen)sel).getListPieces()) : (ArrayList<DesignObject3D>) ((DesignObject3D)sel).getChilds();
			
		}
		
		AccessoireapplicationWindow window = new AccessoireapplicationWindow(shell,listpiece);
	window.open();
	}
	

}
