/*
 * Switches the drawing tool mode of the shared ToolController from a command parameter, and can
 * also drive the toolbar from code by selecting the cursor tool item and firing its selection
 * listeners as if the user had clicked it. execute is the command entry point, check gates it on
 * an open kitchen, and triggerSelectObject is meant for callers that go through the lazily created
 * shared instance. Toolbar items are looked up by element id in the window that contains the
 * active part, so that part must exist when the queued UI task runs.
 */
package dressing.handlers.gdx;

import dressing.controller.tools.ToolController;
import dressing.model.ProjectManager;

import melrorio.shapes.ShapeType;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledToolItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

import zaldalix.eclipse.service.EclipseServiceProvider;

public class ToolControlHandler {
	@Inject
	private static ECommandService commandService;
	@Inject
	private static EHandlerService handlerService;
	/**
	 * Shared instance handed out by getInstance; it is created with new rather than through
	 * injection.
	 */
	private static ToolControlHandler instance;
	
	@Execute
	public boolean execute(ParameterizedCommand command) {
		// The null check guards the String switch, which would throw NullPointerException on null.
		// The return value reports only whether a mode parameter was present, not whether the
		// value was recognised.
		if(command.getParameterMap().get("dressing.commandparameter.tool.mode")!=null) {
			String commandId="";
			command.getCommand().getState(commandId);
			String localCommandId=(String) command.getParameterMap().get("dressing.commandparameter.tool.mode");
		
			// Each known value selects one ToolController mode and returns at once. The two
			// polygon values share one setter and differ only in the ShapeType passed: POLYGON for
			// a room, POLYLINE for an open line.
			switch (localCommandId) {
			case "arrow":
				ToolController.getInstance().setARROW_TAKER();
				return true;

			case "selectionZone":
				ToolController.getInstance().setSELECT_ZONE();
				return true;
			case "selectionMode":
				ToolController.getInstance().setSELECT_Objects();
				return true;
			case "drawWall":
				ToolController.getInstance().setDRAW_WALL();
				return true;
			case "dragObjects":
				ToolController.getInstance().setDRAG_OBJECTS();
				return true;
			case "zoom":
				ToolController.getInstance().setZOOM();
				return true;
			case "unzoom":
				ToolController.getInstance().unzoom();
				
				return true;
			case "mesureDistance":
				ToolController.getInstance().setMEASURE_DISTANCE();
				return true;
			case "allowDragWall":
				ToolController.getInstance().setALLOW_WALL_MOVE();
				return true;
			case "drawRoomPolygon":
				ToolController.getInstance().setDRAW_ROOM_POLYGONE(ShapeType.POLYGON);
				return true;
			case "polyline":
				ToolController.getInstance().setDRAW_ROOM_POLYGONE(ShapeType.POLYLINE);		
				return true;
			case "surfaceSelection":
				
				ToolController.getInstance().setSELECT_SURFACE();
				return true;
			case "drawMarblePolygon":
				ToolController.getInstance().setDRAW_POLYGONE_MARBLE();
				return true;
			case "drawExtrusion":
				ToolController.getInstance().setDrawExtrusion();
				return true;
case "write text":
				
				ToolController.getInstance().setWriteText();
				return true;
				
			}
			// Any unrecognised mode value falls back to object selection, so the controller is
			// never left in an undefined tool.
			ToolController.getInstance().setSELECT_Objects();
			
			return true;
		}


		
		// Reached only when the command carries no mode parameter.
		return false;
		
	}
	
	/**
	 * The work is queued with asyncExec so it runs on the SWT UI thread, which widget and
	 * application-model access require; the method returns before the selection happens.
	 */
	public void triggerSelectObject( ) {
		Display.getDefault().asyncExec(() -> {
		try {
			MPart activePart=EclipseServiceProvider.getServiceProvider().getPartService().getActivePart();
			MWindow window=EclipseServiceProvider.getServiceProvider().getModelService().getTopLevelWindowFor(activePart);
			List<MHandledToolItem> list=EclipseServiceProvider.getServiceProvider().getModelService().findElements(window, "dressing.handledtoolitem.cursor.mode", MHandledToolItem.class);
			// get(0) assumes each id matches at least one item. A missing item throws here, and
			// the catch below only prints the trace, so none of the toggling takes place.
			MHandledToolItem cursorTool=list.get(0);
			List<MHandledToolItem> list2=EclipseServiceProvider.getServiceProvider().getModelService().findElements(window, "dressing.handledtoolitem.surfaceSelection", MHandledToolItem.class);
			MHandledToolItem surfaceSelectionTool=list2.get(0);
			// Clearing the surface-selection item before selecting the cursor item leaves only one
			// of the two shown as pressed.
			surfaceSelectionTool.setSelected(false);
			cursorTool.setSelected(true);
			
			// A synthetic Selection event is delivered by calling each listener directly rather
			// than posting it to the display queue, so the handlers run at once on this UI thread.
			final Event event = new Event();
			Widget widget =(Widget) cursorTool.getWidget();
			event.widget=widget;
			event.type=SWT.Selection;
			
			Listener[] listeners=widget.getListeners(SWT.Selection);
			for (Listener listener : listeners) {
				listener.handleEvent(event);

			}
				
		}
	catch (Exception e) {
		e.printStackTrace();
	}	
		});
	}
	/**
	 * Enabled only while ProjectManager has a current kitchen.
	 */
	@CanExecute
	public boolean check() {
		if(ProjectManager.getManager().getCurrentKitchen()==null)
			return false;
		return true;
	}
	/**
	 * Creates the instance on the first call and returns the same object after that.
	 */
	public static ToolControlHandler getInstance() {
		if(instance==null)
			instance=new ToolControlHandler();
		return instance;
	}

	

}
