/*
 * Runs a two-click tool that lets the user draw a measured line on the 2D view and then shift the
 * selected objects by that line's direction and length. A single full-screen actor receives
 * pointer and key input through its inner listener. The first left click fixes the start, mouse
 * moves and drags update a preview end, and the second left click fixes the end and calls move.
 * Each pointer position is first snapped to the nearest candidate point, gathered from attached
 * objects, walls or the start's axis lines, and then to the nearest object or wall edge. move
 * hands a copy of the measure to an SWT window whose action applies the shift and records undoable
 * move commands, while the tool resets its measure and focus and leaves the stage; Escape does the
 * same reset without moving anything.
 */
package melrorio.Commun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import dressing.handlers.gdx.ToolControlHandler;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.ui.CommandStack;
import dressing.ui.MoveCommand;
import dressing.ui.util.MeasureLineWidow;

import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.SurfaceController;
import melrorio.screens.wall.Wall2D;
import melrorio.shapes.LineSegment;

import geometry.Shape;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Stage-wide actor that owns the measure being drawn (tmpMeasure), which end the next click sets
 * (focus) and the cached snap points; tmpMeasure is null whenever no measurement is in progress.
 */
public class Object2DMover extends Actor{
	private Measure tmpMeasure;
	private MeasurerEventProcessor inputProcessor;
	/**
	 * Snap candidates rebuilt by calculateMeasurePoints; the list is created lazily and cleared on
	 * each rebuild.
	 */
	private ArrayList<Vector2> measurePoints;
	/**
	 * Lazily created singleton; calculateMeasurePoints and getNearestMeasurePoint read the measure
	 * through this field rather than through this, which is the same object once getInstance has
	 * run.
	 */
	private static Object2DMover measurer;
	
	/**
	 * Creates the instance on the first call under a lock on the class, so concurrent first calls
	 * still get one object; Gdx.graphics must be ready, since the constructor reads the screen
	 * size.
	 */
	public static Object2DMover getInstance(){
		synchronized (Object2DMover.class) {
			if(measurer==null) measurer=new Object2DMover();
		return measurer;	
		}
	}
	
	
	/**
	 * START means the next left click sets the line's start, END means it sets the end and
	 * triggers the move; every reset puts focus back to START.
	 */
	public enum ActionFocus {START, END}
	private ActionFocus focus=ActionFocus.START;
	
	
	/**
	 * Sizes the actor to the whole screen so its bounds cover every pointer position, and attaches
	 * the listener that drives the tool.
	 */
	private Object2DMover(){
		this.setWidth(Gdx.graphics.getWidth());
		this.setHeight(Gdx.graphics.getHeight());
		inputProcessor=new MeasurerEventProcessor(this);
		this.addListener(inputProcessor);
	}
	
	/**
	 * Starts a new measurement and must run while the actor is on a stage, because the scale is
	 * world width over stage width; for example, a world width of 1000 on a 500-wide stage gives a
	 * scale of 2. On a surface screen the measure is bound to that surface, and the snap points
	 * are rebuilt.
	 */
	public void begin() {
		tmpMeasure=new Measure();
		tmpMeasure.setScale(Preferences.WORLD_WIDTH/(this.getStage().getWidth()));
		if(((AbstractScreen) Scene.game.getScreen()).getController() instanceof SurfaceController)
		{	SurfaceController controller = ((SurfaceController)(((AbstractScreen) Scene.game.getScreen()).getController()));
			tmpMeasure.setContext(controller.getSurface());
		}
		
		calculateMeasurePoints();
	}
	
	public void setkeyboardFocus(){
		if(getStage() !=null)
		getStage().setKeyboardFocus(this);
	}

	
	/**
	 * Ends the measurement and hands it to the line window. The copy is needed because tmpMeasure
	 * is set to null just below, before the posted SWT runnable runs on the display thread.
	 */
	public void move() {
		final Measure measure = tmpMeasure.copy();
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				MeasureLineWidow window = MeasureLineWidow.getInstance();
				// The window's action shifts each selected Object2D by the segment's director
				// times its length; with a director of (1,0) and a length of 50, an object at
				// (10,20) goes to (60,20).
				window.setRunAction(new Action() {
					@Override
					public void run() {
						ArrayList<Object> selection = GroupSelection.getInstance().getSelection();
						if (selection != null && selection.size() > 0) {
							// move position

							CommandStack command = new CommandStack("change from action move", "change from action move",new ArrayList<>());
							for (Object object : selection) {
								if (object instanceof Object2D) {
									// modify position
									Vector3 oldPosition = ((Object2D) object).getWorldObject()
											.getRealWorldPosition();

									Object2D object2d = ((Object2D) object);
									Vector2 pos = new Vector2(object2d.getX(), object2d.getY());
									Vector2 dir = measure.getLineSegment().getDirector().cpy();
									Vector2 dir2 = new Vector2(dir.x, dir.y);
									pos = pos.add(dir2.scl(measure.getLineSegment().getLength()));

									object2d.setPosition(pos.x, pos.y);
									Vector3 newPosition = ((Object2D) object).getWorldObject().getRealWorldPosition();
									// Only objects whose world position changed by more than 0.001
									// get a move command, so moves that change nothing leave no
									// undo entries.
									if (!newPosition.epsilonEquals(oldPosition, 0.001f)) {
										MoveCommand move = new MoveCommand(
												"move " + ((Object2D) object).getWorldObject(), "move", oldPosition,
												newPosition, ((Object2D) object).getWorldObject());
										command.addCommand(move);
									}

								}
							}

							// An empty group is not pushed, and nothing is recorded when the
							// screen controller has no change command controller.
							if (command.getStack() != null && command.getStack().size() > 0) {
								if (((AbstractScreen) Scene.game.getScreen()).getController()
										.getChangeCommandController() != null)
									((AbstractScreen) Scene.game.getScreen()).getController()
											.getChangeCommandController().addCommand(command);

							}

						}

					}

				});
				// The window receives the copy, not tmpMeasure, which is already cleared by the
				// time this runs.
				window.setMeasure(measure, false);
				window.show();
			}

		});
		
		
		// The tool resets synchronously here, before the window acts: select mode is triggered,
		// the measure and focus are cleared and the actor is taken off the stage.
		ToolControlHandler.getInstance().triggerSelectObject();
		tmpMeasure=null;
		focus=ActionFocus.START;
		remove();
		ToolControlHandler.getInstance().triggerSelectObject();
		
	
	}
	
	/**
	 * Cancels the measurement without moving anything; the listener calls this on Escape.
	 */
	public void finish(){
		focus=ActionFocus.START;
		tmpMeasure=null;
		remove();	
	}
	
	
	
/**
 * Rebuilds the snap candidates for the current screen. On a surface screen they are the attachment
 * positions of attached objects plus, once a start exists, the points where the vertical and
 * horizontal lines through the start meet the stage borders. On a room screen they are object
 * attachment positions and the two ends and middle of every Edge side of each wall; other
 * controllers leave the list empty.
 */
public void calculateMeasurePoints(){
	if(measurePoints==null) measurePoints=new ArrayList<Vector2>();
	measurePoints.clear();   
	AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
	ScreenController controller = screen.getController();
		if(controller instanceof SurfaceController)
		{   Array<Object2D> actors = ((SurfaceController)controller).getAttachedActors();
			for(Actor actor : actors){ 	
			if(actor instanceof Object2D){
				Object2D object2D = ((Object2D) actor);
				measurePoints.addAll(object2D.calculateAttachmentPosition());
			
		}
		}
			// These four points depend on the start; a start at (120,80) on an 800 by 600 stage
			// gives (120,600), (120,0), (800,80) and (0,80). This is why getNearestMeasurePoint
			// rebuilds the list on surface screens once a start is set.
			if ((measurer.getTmpMeasure()!= null) && (measurer.getTmpMeasure().getLine() != null) && (measurer.getTmpMeasure().getLine().getStart() != null)){
				measurePoints.add(new Vector2(measurer.getTmpMeasure().getLine().getStart().x, measurer.getStage().getHeight()));
				measurePoints.add(new Vector2(measurer.getTmpMeasure().getLine().getStart().x, 0));
				measurePoints.add(new Vector2( measurer.getStage().getWidth(),measurer.getTmpMeasure().getLine().getStart().y));
				measurePoints.add(new Vector2(0, measurer.getTmpMeasure().getLine().getStart().y));
				}
		}else if(controller instanceof RoomController)
		{   	Array<Actor> actors = new Array<Actor>();
			// Copies the stage actors into a separate array before iterating over them.
			actors.addAll(getStage().getActors());
			for(Actor actor : actors){ 	
			if(actor instanceof Object2D){
				Object2D object2D = ((Object2D) actor);
				measurePoints.addAll(object2D.calculateAttachmentPosition());
			}
			if(actor instanceof Wall2D){ 
					Wall2D wall= (Wall2D)actor;
					ArrayList<Shape> edges=wall.getSides();
					for(Object e:edges) 
						if(e instanceof Edge){
						measurePoints.add(((Edge)e).getV0());
						measurePoints.add(((Edge)e).getV1());
						measurePoints.add(((Edge)e).getMiddle());					
					}	
			}
			}
		}
	}


/**
 * Returns the candidate closest to (x,y) by straight-line distance, or null when there are none;
 * on ties the earlier point in the list wins. Room screens reuse the list built in begin, while
 * surface screens with a start rebuild it first.
 */
public Vector2 getNearestMeasurePoint(float x,float y){
	//get the actual screen
	AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
	ScreenController controller = screen.getController();
	Vector2 nearest=null;
	
	if(controller instanceof SurfaceController && measurer.getTmpMeasure()!=null &&
			measurer.getTmpMeasure().getLine() != null && measurer.getTmpMeasure().getLine().getStart() != null ){
		calculateMeasurePoints();
	}
	
	if(measurePoints!=null && measurePoints.size()>0){
		Vector2 point=new Vector2(x,y);
		
	nearest=measurePoints.get(0);	
	for(Vector2 measurepoint:measurePoints){
		if(measurepoint.dst(point)<nearest.dst(point)){
			nearest=measurepoint;
		}
	}
	
	}
	return nearest;
}


/**
 * Returns the object or wall edge with the smallest lineToPointDistance to (x,y), searching the
 * attached actors on a surface screen and all stage actors otherwise. The result is null when
 * there is no controller, no candidate actor, or every distance is at least the initial bound.
 */
public Edge getNearestEdge(float x,float y){

	Edge edge=null;
	float pdistance=1000000;
	
	//get the actual screen
	AbstractScreen screen = (AbstractScreen)Scene.game.getScreen();
	ScreenController controller = screen.getController();
	Array<Actor> actors =new Array<>();
	if(controller!=null){
		if(controller instanceof SurfaceController){
		if(((SurfaceController)controller).getAttachedActors()!=null && !((SurfaceController)controller).getAttachedActors().isEmpty())
		actors.addAll(((SurfaceController)controller).getAttachedActors());
		}else{
			if(this.getStage()!=null && this.getStage().getActors()!=null )
			actors.addAll(this.getStage().getActors());
		}
		}
	 
		 for(Actor actor:actors){ 	
			 if(actor instanceof Object2D){
					Object2D object2D = ((Object2D) actor);
					Iterator<Edge> it=object2D.getEdges().iterator();
					while(it.hasNext()){
						Edge e=it.next();
						float distance=MathUtilities.lineToPointDistance(x, y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
						// The comparison is strict, so on equal distances the first edge found is
						// kept.
						if(distance<pdistance) {pdistance=distance;edge=e;}
					}
					}
			 if(actor instanceof Wall2D){
				 Wall2D wall=(Wall2D)actor;
				 ArrayList<Shape> edges=wall.getSides();
					for(Object e:edges) 
						if(e instanceof Edge){
							float distance=MathUtilities.lineToPointDistance(x, y, ((Edge)e).getV0().x,((Edge)e).getV0().y,((Edge)e).getV1().x,((Edge)e).getV1().y);
							if(distance<pdistance) {pdistance=distance;edge=((Edge)e);}
					}	 
			  }
		 }
	return edge;
}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The end shown is the fixed end once it is set, and the preview vertex before that;
		// nothing is drawn while the line has zero length.
		if(tmpMeasure!=null)	{	Vector2 end= tmpMeasure.getLine().getEnd()!=null ? tmpMeasure.getLine().getEnd() :tmpMeasure.getLine().getTmpVertex();
									if(tmpMeasure.getLine()!=null && tmpMeasure.getLine().getStart()!=null && end!=null && end.cpy().sub(tmpMeasure.getLine().getStart()).len()>0){
									Edge e=getNearestEdge(end.x, end.y);
									if(e!=null){
									float distance=MathUtilities.lineToPointDistance(end.x, end.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
									// The line turns red when its end is more than 0.01 from the
									// nearest edge, and is set back to black after drawing, so the
									// colour is worked out again each frame.
									if(distance>0.01f) tmpMeasure.getLine().setTmpcolor(Color.RED);
									
									}
										tmpMeasure.draw(batch, parentAlpha);
										tmpMeasure.getLine().setTmpcolor(Color.BLACK);
									}
					}
	}

	/**
	 * Turns pointer and key events on the mover into start, preview, end and cancel steps of the
	 * current measurement.
	 */
	class MeasurerEventProcessor extends ActorInputListener{
		private final String TAG = MeasurerEventProcessor.class.getName();
		
		private Object2DMover measurer;
		
		private long lastClickDate=System.currentTimeMillis();
		
		public MeasurerEventProcessor(Object2DMover measurer){
			this.measurer=measurer;
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// Only the left button acts; other buttons return false so the event is left unhandled
			// here.
			if(button==Buttons.LEFT){
				if(measurer.getTmpMeasure()==null){
					// The first click after a reset starts a fresh measure.
					measurer.begin();	
				}
				Vector2 point=new Vector2(x,y);
				
				
				Vector2 nearestPoint = Object2DMover.this.getNearestMeasurePoint(x, y);
				if(nearestPoint!=null){
					// With Shift held the point always jumps to the nearest candidate; otherwise
					// it jumps only when the distance divided by the segment's first scale factor
					// is below 0.05.
					if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)){//mast mode 
						point=new Vector2(nearestPoint);
					}else{
						if((new Vector2(nearestPoint).cpy().dst(point)/measurer.getTmpMeasure().getLineSegment().getScale()[0])<0.05f){//snap to the nearest measure point
							point= new Vector2(nearestPoint);
						}
					}
				}
				
				// A second snap projects the point onto the nearest edge, always with M held and
				// otherwise only when the scaled distance is below 0.03. It runs after point
				// snapping, so it can move a point that was already snapped to a candidate.
				Edge e=getNearestEdge(point.x, point.y);
				if(e!=null){
					if(Gdx.input.isKeyPressed(Keys.M)){
						Vector2 point1=MathUtilities.getclosestPoint(point.x,point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
						point=new Vector2(point1.x,point1.y);
					}else{
									float distance=MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
									distance=distance/measurer.getTmpMeasure().getLineSegment().getScale()[0];
									if(distance<0.03f) {
										Vector2 point1=MathUtilities.getclosestPoint(point.x,point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
										point=new Vector2(point1.x,point1.y);
									}
					}
				}
				
				// START fixes the start and seeds the preview vertex at the same place, then
				// switches to END.
				if(measurer.focus.equals(ActionFocus.START)){
					measurer.getTmpMeasure().getLine().setStart(point);
					measurer.getTmpMeasure().getLine().setTmpVertex(point);
					measurer.focus=ActionFocus.END;
				}else if(measurer.focus.equals(ActionFocus.END)){
					// The end is set only if the scaled length exceeds 0.01, so a second click on
					// the start leaves the end unset; move is called either way.
					float len =(point.cpy().sub(tmpMeasure.getLine().getStart())).scl(tmpMeasure.getLineSegment().getScale()[0]).len();
					if(len>0.01f)  //if length is smaller then take it as clic
						measurer.getTmpMeasure().getLine().setEnd(point);
					measurer.move();
				}
				return true;
			}
			return false;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			
		}
		
		 /**
		  * Applies the same two snaps as touchDown and, once focus is END, moves the preview
		  * vertex; it never fixes an end.
		  */
		 @Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if(measurer.getTmpMeasure()!=null){
					Vector2 point=new Vector2(x,y);
					LineSegment lineSegment=measurer.getTmpMeasure().getLineSegment();
					Vector2 nearestPoint = Object2DMover.this.getNearestMeasurePoint(x, y);
					if(nearestPoint!=null){
						if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)){//mast mode 
							point=nearestPoint;
						}else{
							if((nearestPoint.cpy().dst(point)/measurer.getTmpMeasure().getLineSegment().getScale()[0])<0.05f){
								point=nearestPoint;
							}
						}
					}
					
					Edge e=getNearestEdge(point.x, point.y);
					if(e!=null){
						if(Gdx.input.isKeyPressed(Keys.M)){
							point=MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
						}else{
							float distance=MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
							distance=distance/measurer.getTmpMeasure().getLineSegment().getScale()[0];
							if(distance<0.03f) {
								Vector2 point1=MathUtilities.getclosestPoint(point.x,point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
								point=new Vector2(point1.x,point1.y);
							}
						}
					}
					if(focus.equals(ActionFocus.END)){
						// Stores a copy, so later changes to a shared snap candidate cannot alter
						// the preview vertex.
						lineSegment.getLine().setTmpVertex(new Vector2(point));					
					}
				}
				
		}
		 
		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			if(measurer.getTmpMeasure()!=null){
				Vector2 point=new Vector2(x,y);
				LineSegment lineSegment=measurer.getTmpMeasure().getLineSegment();
				
				Vector2 nearestPoint = Object2DMover.this.getNearestMeasurePoint(x, y);
				if(nearestPoint!=null){
					if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)){//mast mode 
						point=nearestPoint;
					}else{
						if((nearestPoint.cpy().dst(point)/measurer.getTmpMeasure().getLineSegment().getScale()[0])<0.05f){
							point=nearestPoint;
						}
					}
				}
				
				Edge e=getNearestEdge(point.x, point.y);
				if(e!=null){
					if(Gdx.input.isKeyPressed(Keys.M)){
						point=MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
					}else{
						float distance=MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
						distance=distance/measurer.getTmpMeasure().getLineSegment().getScale()[0];
						if(distance<0.03f) {
							Vector2 point1=MathUtilities.getclosestPoint(point.x,point.y, e.getV0().x,e.getV0().y,e.getV1().x,e.getV1().y);
							point=new Vector2(point1.x,point1.y);
						}
					}
				}
				if(focus.equals(ActionFocus.END)){
					lineSegment.getLine().setTmpVertex(new Vector2(point));					
				}
				
			
			}
			return true;
		}
		
		
		
		 @Override
		public void enter(InputEvent event, float x, float y, int pointer,
				Actor fromActor) {
			super.enter(event, x, y, pointer, fromActor);
		}

		 @Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			super.exit(event, x, y, pointer, toActor);
		}
		
		 @Override
		public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
			Gdx.app.debug(TAG, " scrolled");
			return super.scrolled(event, x, y, amountX, amountY);
		}
		 
		 @Override
		 public boolean keyDown(InputEvent event, int keycode) {
			 Gdx.app.debug(TAG, " key down");
			 return super.keyDown(event, keycode);
		 }
		 
		 @Override
		 public boolean keyUp(InputEvent event, int keycode) {
			 Gdx.app.debug(TAG, " key up");
			 // Escape cancels through finish; every other key is left unhandled.
			 if(keycode==Keys.ESCAPE){
				 measurer.finish();
				 return true;
			 }
			 	 	
			return false;
		 }
		
	}


	/**
	 * Null when no measurement is in progress, which is how touchDown decides to call begin.
	 */
	public Measure getTmpMeasure() {
		return tmpMeasure;
	}


	public void setTmpMeasure(Measure tmpMeasure) {
		this.tmpMeasure = tmpMeasure;
	}
	
}
