/*
 * Lets the user draw, select and delete dimension arrows (Fleche) on the current 2D screen, with
 * one shared instance. The first left click sets the start, the second sets the end, and moving or
 * dragging the pointer then sets the offset. A third left click copies the arrow into the current
 * scene and opens the editor window. Every point snaps to nearby critical points (object
 * attachment positions, wall edge ends and midpoints) and to the nearest edge. Mouse and key
 * events reach the outer state (tmpFleche, focus, criticalPoints) through the inner listener. That
 * listener holds the same instance.
 */
package melrorio.Commun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.model.ProjectManager;
import dressing.ui.util.FlecheEditorWindow;

import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.SurfaceController;
import melrorio.screens.wall.Wall2D;
import melrorio.shapes.FlecheSegment;

import geometry.Shape;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

public class ArrowTaker extends Actor {

	/**
	 * Cache rebuilt on each getFleches call from the current scene's arrows; it holds only the
	 * arrows that match the active screen, and the scene keeps ownership of them.
	 */
	private ArrayList<Fleche> measures =new ArrayList<Fleche>();
	/**
	 * Arrow under construction, or null when none is in progress; draw and the pointer handlers do
	 * nothing with it while it is null.
	 */
	private Fleche tmpFleche;
	private FlecheTakerEventProcessor inputProcessor;
	/**
	 * Snap candidates, replaced as a whole by calculateCriticalPoints; stays empty when the active
	 * controller is neither a surface nor a room controller.
	 */
	private ArrayList<Vector2>criticalPoints;
	/**
	 * Read directly by calculateCriticalPoints and getNearestMeasurePoint. The constructor is
	 * private, so this field always holds the instance that getInstance created.
	 */
	private static ArrowTaker measurer;
	private Fleche selectedFleche;
	/**
	 * Which point the next left click sets. It moves from START to END to OFFSET, and returns to
	 * START through addNewMeasure, finish or F1.
	 */
	private ActionFocus focus=ActionFocus.START;
	public static enum ActionFocus{START,END,OFFSET}

	/**
	 * Creates the instance lazily, under the class lock, so concurrent first calls cannot build
	 * two instances.
	 */
	public static ArrowTaker getInstance() {
		synchronized (ArrowTaker.class) {
			if (measurer == null) {
				measurer = new ArrowTaker();
			}
			return measurer;
		}
	}
	/**
	 * Sized to the screen in pixels at creation, so the actor's hit area covers the viewport and
	 * the listener receives clicks anywhere on it.
	 */
	private  ArrowTaker() {
		super();
		this.setWidth(Gdx.graphics.getWidth());
		this.setHeight(Gdx.graphics.getHeight());
		inputProcessor=new FlecheTakerEventProcessor(this);
		this.addListener(inputProcessor);		
	}
	/**
	 * Needs the actor to be on a stage, because getStage is dereferenced. The scale converts stage
	 * units to world units; for example, a world width of 10 on a 1000-wide stage gives 0.01. Only
	 * surface screens give the arrow a context, so room arrows keep a null context and getFleches
	 * can tell the two kinds apart.
	 */
	public void begin() {
		tmpFleche=new Fleche();
		tmpFleche.setScale(Preferences.WORLD_WIDTH/getStage().getWidth());
		tmpFleche.setDirection(1);
		if(((AbstractScreen)Scene.game.getScreen()).getController()instanceof SurfaceController) {
			SurfaceController controller= (SurfaceController) ((AbstractScreen)Scene.game.getScreen()).getController();
			tmpFleche.setContext(controller.getSurface());
		}
		calculateCriticalPoints();
	}
	/**
	 * Drops only the unfinished arrow, resets the click sequence and takes the actor off its
	 * stage; saved arrows stay in the scene.
	 */
	public void finish() {	
		tmpFleche=null;
		focus=ActionFocus.START;
		remove();
		
	}
	
	public void setkeyboardFocus() {
		if(getStage()!=null) {
			getStage().setKeyboardFocus(this);
		}
	}
	/**
	 * Needs tmpFleche to be non-null. The scene receives a copy, and the working arrow is cleared,
	 * so the next left click starts a fresh arrow through begin.
	 */
	public Fleche addNewMeasure() {
		Fleche measure = tmpFleche.copy();
		ProjectManager.instance.getCurrentScene().addFleche(measure);
		tmpFleche = null;
		this.focus=ActionFocus.START;
		return measure;
	}

	public void removeFleche(Fleche fleche) {
		ProjectManager.instance.getCurrentScene().removeFleche(fleche);
	}
	/**
	 * Removes only the arrows that getFleches returns for the active screen. Arrows of other
	 * surfaces, or of the room, stay in the scene. The cache is then emptied.
	 */
	public void clearFleches() {
		ArrayList<Fleche> measures=getFleches();
		if(measures!=null) {
			ArrayList<Fleche>actorsToRemove=new ArrayList<Fleche>();
			for(Fleche fleche:measures) {
				actorsToRemove.add(fleche);
			}
			for(Fleche fleche:actorsToRemove) {
				removeFleche(fleche);
			}
			measures.clear();
		}
		
	}
	/**
	 * On a surface, collects the attachment positions of the attached objects. Once a start
	 * exists, it adds four points on the stage border that lie straight across from the start, so
	 * that snapping to them gives a horizontal or vertical arrow. In a room, it collects the
	 * attachment positions of all stage actors, plus both ends and the midpoint of each wall edge.
	 */
	public void calculateCriticalPoints() {
		if(criticalPoints==null)criticalPoints=new ArrayList<Vector2>();
		criticalPoints.clear();
		AbstractScreen screen=(AbstractScreen)Scene.game.getScreen();
		ScreenController controller = screen.getController();
		if(controller instanceof SurfaceController) {
			Array<Object2D>actors=((SurfaceController)controller).getAttachedActors();
			for(Actor actor:actors) {
				if(actor instanceof Object2D) {
					Object2D object2D=(Object2D)actor;
					criticalPoints.addAll(object2D.calculateAttachmentPosition());
				}
			}
			if(measurer.getTmpFleche()!=null&&measurer.getTmpFleche().getLine()!=null&&measurer.getTmpFleche().getLine().getStart()!=null) {
				//add cx,cy in order to make horizontal and vertical alignement for current measure
				criticalPoints.add(new Vector2(measurer.getTmpFleche().getLine().getStart().x,measurer.getStage().getHeight()));
				criticalPoints.add(new Vector2(measurer.getTmpFleche().getLine().getStart().x,0));
				criticalPoints.add(new Vector2(measurer.getStage().getWidth(),measurer.getTmpFleche().getLine().getStart().y));
				criticalPoints.add(new Vector2(0,measurer.getTmpFleche().getLine().getStart().y));	

			}
		} else if(controller instanceof RoomController) {
			// Iterates over its own copy of the stage's actor array rather than the stage's array
			// directly.
			Array<Actor> actors=new Array<Actor>();
			actors.addAll(getStage().getActors());
			for(Actor actor:actors) {
				if(actor instanceof Object2D) {
					Object2D object2D=(Object2D)actor;
					criticalPoints.addAll(object2D.calculateAttachmentPosition());
				}
				if(actor instanceof Wall2D) {
					Wall2D wall=(Wall2D)actor;
					ArrayList<Shape>edges=wall.getSides();
					for(Shape  e:edges) {
						if(e instanceof Edge) {
							criticalPoints.add(((Edge)e).getV0());
							criticalPoints.add(((Edge)e).getV1());
							criticalPoints.add(((Edge)e).getMiddle());
						}
					}
				}
			}
			
		}
		
	
	}
	/**
	 * On a surface with a start set, recomputes the candidates first, so the alignment points
	 * follow the current start. A linear scan keeps the first closest candidate and returns that
	 * stored vector itself, not a copy. It returns null when there are no candidates.
	 */
	public Vector2 getNearestMeasurePoint(float x, float y) {
		AbstractScreen screen=(AbstractScreen)Scene.game.getScreen();
		ScreenController controller = screen.getController();
		if(controller instanceof SurfaceController) {
			if(measurer.getTmpFleche()!=null&&measurer.getTmpFleche().getLine()!=null&&measurer.getTmpFleche().getLine().getStart()!=null) {
				//add cx,cy in order to make horizontal and vertical alignement for current measure
				calculateCriticalPoints();

			}
		}
		Vector2 measurepoint=null;
		if(criticalPoints!=null&&criticalPoints.size()>0) {
			Vector2 point=new Vector2(x,y);
			measurepoint=criticalPoints.get(0);
			for(Vector2 mPoint:criticalPoints) {
				if(mPoint.dst(point)<measurepoint.dst(point)) {
					measurepoint=mPoint;
				}
			}
		}		
			
		return measurepoint;
	}

	/**
	 * Searches the surface's attached actors, or every stage actor on other screens, and measures
	 * the distance from the point to each edge with MathUtilities. The initial bound is 1000000,
	 * so an edge farther than that is never returned, and the result is null when no actor has
	 * edges.
	 */
	public Edge getNearestEdge(float x, float y) {
		Edge closestEdge=null;
		float pdistance=1000000;
		AbstractScreen screen=(AbstractScreen)Scene.game.getScreen();
		ScreenController controller = screen.getController();
		Array<Actor> actors = new Array<Actor>();
		if(controller!=null) {
			if(controller instanceof SurfaceController) {			
				if(((SurfaceController)controller).getAttachedActors()!=null&&!((SurfaceController)controller).getAttachedActors().isEmpty()) {
					actors.addAll(((SurfaceController)controller).getAttachedActors());
				}
			} else {
				if(getStage()!=null) {
					if(getStage().getActors()!=null)
						actors.addAll(getStage().getActors());
				}
			}
		}
		for(Actor actor:actors) {
			if(actor instanceof Object2D) {
				Object2D object2D=(Object2D)actor;
				for(Edge e:object2D.getEdges()) {
					float distance=MathUtilities.lineToPointDistance(x, y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
					if(distance<pdistance) {
						pdistance=distance;
						closestEdge=e;
					}
				}
			
			}
			if(actor instanceof Wall2D) {
				Wall2D wall=(Wall2D)actor;
				ArrayList<Shape>edges=wall.getSides();
				for(Shape  e:edges) {
					if(e instanceof Edge) {
						float distance=MathUtilities.lineToPointDistance(x, y, ((Edge)e).getV0().x, ((Edge)e).getV0().y, ((Edge)e).getV1().x, ((Edge)e).getV1().y);
						if(distance<pdistance) {
							pdistance=distance;
							closestEdge=(Edge) e;
						}
					}
				}
				
			}
		}
		return closestEdge;
	}

	/**
	 * Clears the selection first, which restores the old line's color. Only arrows whose segment
	 * contains the point are candidates. A candidate wins when its line distance, or the distance
	 * to either of its endpoints, is below the best so far; the value recorded as best is always
	 * the line distance.
	 */
	public void selectMeasure(float x, float y) {
		ArrayList<Fleche> measures= getFleches();
		setSelectedFleche(null);
		float distance=1000000;
		Vector2 mvector=new Vector2(x,y);
		Fleche cmeasure=null;
		for(Fleche measure:measures) {
			if(measure!=null) {
				Vector2 mstart=measure.getLine().getStart();
				Vector2 mend=measure.getFlecheSegment().getEnd();
				if(mstart!=null&&mend!=null) {
					float distancetoline=MathUtilities.lineToPointDistance(x, y, mstart.x, mstart.y, mend.x, mend.y);
					if(measure.getFlecheSegment().contains(mvector)) {
						if(distancetoline<distance) {
							cmeasure=measure;
							distance=distancetoline;
						}
						if(mstart.dst(mvector)<distance) {
							cmeasure=measure;
							distance=distancetoline;
						}
						if(mend.dst(mvector)<distance) {
							cmeasure=measure;
							distance=distancetoline;
						}
					}
				}
			}

		}
		setSelectedFleche(cmeasure);
	}

	/**
	 * Clears the group selection on every frame while this actor draws. The preview is drawn only
	 * when the start and the current end differ. It turns red when the end lies more than 0.01
	 * from the nearest edge, and the color is set back to black after drawing so the next frame
	 * starts from the default.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		GroupSelection.getInstance().clearSelection();
		if(tmpFleche!=null) {
			Vector2 end=null;
			// Before the end is fixed, the hover vertex set by the move handlers stands in for it.
			if(tmpFleche.getLine().getEnd()!=null) {
				end=tmpFleche.getLine().getEnd();
			}else {
				end= tmpFleche.getLine().getTmpVertex();
			}
			if(tmpFleche.getLine()!=null&&tmpFleche.getLine().getStart()!=null&&end!=null&&end.cpy().sub(tmpFleche.getLine().getStart()).len()>0) {
				Edge e= getNearestEdge(end.x, end.y);
				if(e!=null) {
					float distance=MathUtilities.lineToPointDistance(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
					if(distance>0.01f) {
						tmpFleche.getLine().setTmpcolor(Color.RED);
					}
				}
				tmpFleche.draw(batch, parentAlpha);
				tmpFleche.getLine().setTmpcolor(Color.BLACK);

			}
		}
		if(getSelectedFleche()!=null) {
			// The green tint lasts until setSelectedFleche(null) restores the line's own color.
			getSelectedFleche().getLine().setTmpcolor(Color.GREEN);
		}
	
	}

	/**
	 * Rebuilds the shared list on each call, so a list returned earlier changes when this is
	 * called again. Room screens get arrows with a null context, and surface screens get arrows
	 * whose context equals their surface. Any other controller gets an empty list.
	 */
	public ArrayList<Fleche> getFleches() {
		AbstractScreen screen = (AbstractScreen) Scene.game.getScreen();
		ScreenController controller = screen.getController();
		if (measures == null) {
			measures = new ArrayList<Fleche>();
		}
		measures.clear();
		for (Fleche f : ProjectManager.instance.getCurrentScene().getFleches()) {
			if (f != null) {
				if (controller instanceof RoomController) {
					if(f.getContext()==null) {
						measures.add(f);
					}
				}
				if (controller instanceof SurfaceController) {
					if(f.getContext()!=null&&f.getContext().equals(((SurfaceController)controller).getSurface())) {
						measures.add(f);
					}
				}
			}

		}
		return measures;
	}
	public Fleche getTmpFleche() {
		return tmpFleche;
	}
	public void setTmpFleche(Fleche tmpFleche) {
		this.tmpFleche = tmpFleche;
	}

	public Fleche getSelectedFleche() {
		return selectedFleche;
	}

	/**
	 * Only clearing the selection restores the previous line's color. selectMeasure therefore
	 * clears the selection before choosing, so a green tint is not left on the old arrow.
	 */
	public void setSelectedFleche(Fleche selectedFleche) {	
		if(selectedFleche==null&&this.selectedFleche!=null) {
			this.selectedFleche.getLine().setTmpcolor(this.selectedFleche.getLine().getColor());
		}
		this.selectedFleche = selectedFleche;
	}
	public class FlecheTakerEventProcessor extends ActorInputListener {
		private  final String TAG= FlecheTakerEventProcessor.class.getName();
		private ArrowTaker arrowTaker;
		/**
		 * Time of the last right click, used to detect a double click.
		 */
		private long lastClickDate;

		public FlecheTakerEventProcessor(ArrowTaker measurer) {
			arrowTaker= measurer;
			lastClickDate=System.currentTimeMillis();
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Every right click reselects under the pointer and updates the timestamp. A second
			// right click within 300 ms of the previous one, with an arrow selected, opens the
			// editor. That runs through Display.asyncExec because the window is SWT and must run
			// on SWT's UI thread.
			if(button==Input.Buttons.RIGHT) {
				long newClickDate=System.currentTimeMillis();
				arrowTaker.selectMeasure(x, y);	
				if(newClickDate-lastClickDate<300) {	
					if(arrowTaker.getSelectedFleche()!=null) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								FlecheEditorWindow window = FlecheEditorWindow.getInstance();
								window.setFleche(arrowTaker.getSelectedFleche(),true);
								window.show();
							}
						});
					}

				}
				
				lastClickDate=newClickDate;
				return true;
			} 
			if(button==Input.Buttons.LEFT) {
				if(arrowTaker.getTmpFleche()==null) {
					arrowTaker.begin();
				}
				Vector2 start =new Vector2(x,y);
				Vector2 mStart= getNearestMeasurePoint(x, y);
				if(mStart!=null){
					// Without shift, the pointer snaps to the nearest critical point only when the
					// distance divided by the scale is under 0.03. For example, a distance of 0.01
					// at scale 0.5 gives 0.02 and snaps. With either shift key held, the pointer
					// always snaps.
					if((!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))&&(!Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))) {
						float midpointDistance= new Vector2(mStart).cpy().dst(start)/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
						if(midpointDistance<0.03f) {
							start=new Vector2(mStart);
						}
					}else {
						start=new Vector2(mStart);
					}	
				}
				// Edge snapping is skipped in OFFSET, where the click commits the arrow instead of
				// placing a point. Holding M always projects the pointer onto the nearest edge;
				// otherwise it is projected only within the same 0.03 scaled distance.
				if(!arrowTaker.focus.equals(ActionFocus.OFFSET)) {
					Edge e= getNearestEdge(start.x, start.y);
					if(e!=null) {
						if(Gdx.input.isKeyPressed(Keys.M)) {
							
							Vector2 v=MathUtilities.getclosestPoint(start.x, start.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							start=new Vector2(v.x,v.y);

						}else {
							//Condition evaluated when we are very close to the other segment
							float distance=MathUtilities.lineToPointDistance(start.x, start.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance=distance/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
							if(distance<0.03f) {
								Vector2 v=MathUtilities.getclosestPoint(start.x, start.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								start=new Vector2(v.x,v.y);

							}
						}
					}	
				}

				if(arrowTaker.focus.equals(ActionFocus.START)){
					arrowTaker.getTmpFleche().getLine().setStart(start);
					arrowTaker.getTmpFleche().getLine().setTmpVertex(start);
					arrowTaker.focus=ActionFocus.END;
				}else if(arrowTaker.focus.equals(ActionFocus.END)) {
					// The end is accepted only when the scaled length exceeds 0.01. Otherwise the
					// click is ignored and focus stays at END, which stops a zero-length arrow
					// from being made.
					Vector2 vector2 = start.cpy().sub(tmpFleche.getLine().getStart()).scl(tmpFleche.getFlecheSegment().getScale());
					if(vector2.len()>0.01f) {
						arrowTaker.getTmpFleche().getLine().setEnd(start);
						arrowTaker.focus=ActionFocus.OFFSET;	
					}		
				}else {
					// Third left click: commits a copy and opens the editor on it through SWT's UI
					// thread.
					final Fleche measure = arrowTaker.addNewMeasure();
					if(measure!=null) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								FlecheEditorWindow window = FlecheEditorWindow.getInstance();
								window.setFleche(measure,true);
								window.show();
							}
						});
					}
				}
				return true;
			}
			return false;		
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(arrowTaker.getTmpFleche()!=null) {
				Vector2 end =new Vector2(x,y);
				FlecheSegment ls= arrowTaker.getTmpFleche().getFlecheSegment();		

				Vector2 mEnd= getNearestMeasurePoint(x, y);
				if(mEnd!=null) {
					if((!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))&&(!Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))) {
						float midpointDistance= mEnd.cpy().dst(end)/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
						if(midpointDistance<0.03f) {
							end=mEnd;
						}
					}else {
						end=mEnd;
					}		
				}
				if(!arrowTaker.focus.equals(ActionFocus.OFFSET)) {
					Edge e= getNearestEdge(end.x, end.y);
					if(e!=null) {

						if(Gdx.input.isKeyPressed(Keys.M)) {
							
							// Uses the returned vector directly, where the click path makes a new
							// copy.
							end=MathUtilities.getclosestPoint(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);

						}else {
							//Condition evaluated when we are very close to the other segment
							float distance=MathUtilities.lineToPointDistance(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance=distance/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
							if(distance<0.03f) {
								Vector2 v=MathUtilities.getclosestPoint(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								end=new Vector2(v.x,v.y);

							}
						}
					}	
				}
				
				// focus here is the outer field, the same one that arrowTaker.focus names.
				if(focus.equals(ActionFocus.END)) {
					ls.getLine().setTmpVertex(new Vector2(end));
				}else if(focus.equals(ActionFocus.OFFSET)) {
					Vector2 controlLineStart=arrowTaker.getTmpFleche().getLine().getStart();
					Vector2 controlLineEnd=arrowTaker.getTmpFleche().getLine().getEnd();
					// In OFFSET, the offset is the absolute distance from the pointer to the line
					// through the fixed start and end.
					float offset=MathUtilities.lineToPointDistance(end.x, end.y, controlLineStart.x, controlLineStart.y,controlLineEnd.x, controlLineEnd.y);
					offset=Math.abs(offset);
					arrowTaker.getTmpFleche().getLine().setOffset(offset);
				}			
			}
		}
		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			if(arrowTaker.getTmpFleche()!=null) {
				Vector2 end =new Vector2(x,y);
				FlecheSegment ls= arrowTaker.getTmpFleche().getFlecheSegment();			
				Vector2 mEnd= getNearestMeasurePoint(x, y);
				if(mEnd!=null) {
					if((!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))&&(!Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))) {
						float midpointDistance= mEnd.cpy().dst(end)/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
						if(midpointDistance<0.03f) {
							end=mEnd;
						}
					}else {
						end=mEnd;
					}		
				}
				if(!arrowTaker.focus.equals(ActionFocus.OFFSET)) {
					Edge e= getNearestEdge(end.x, end.y);
					if(e!=null) {

						if(Gdx.input.isKeyPressed(Keys.M)) {
							end= MathUtilities.getclosestPoint(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
						}else {
							//Condition evaluated when we are very close to the other segment
							float distance=MathUtilities.lineToPointDistance(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance=distance/arrowTaker.getTmpFleche().getFlecheSegment().getScale();
							if(distance<0.03f) {
								Vector2 v=MathUtilities.getclosestPoint(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								end=new Vector2(v.x,v.y);

							}
						}
					}	
				}
				if(focus.equals(ActionFocus.END)) {
					ls.getLine().setTmpVertex(new Vector2(end));
				}else if(focus.equals(ActionFocus.OFFSET)) {
					Vector2 controlLineStart=arrowTaker.getTmpFleche().getLine().getStart();
					Vector2 controlLineEnd=arrowTaker.getTmpFleche().getLine().getEnd();
					float offset=MathUtilities.lineToPointDistance(end.x, end.y, controlLineStart.x, controlLineStart.y,controlLineEnd.x, controlLineEnd.y);
					offset=Math.abs(offset);
					arrowTaker.getTmpFleche().getLine().setOffset(offset);
				}
				
			}
		return true;
		}
		@Override
		public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
			super.enter(event, x, y, pointer, fromActor);
		}
		@Override
		public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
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
			if(keycode==Keys.F1) {
				tmpFleche=null;
				focus=ActionFocus.START;
				return true;
			}
			if(keycode==Keys.FORWARD_DEL&&Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
				arrowTaker.clearFleches();
				return true;
			}
			if(keycode==Keys.FORWARD_DEL) {
				Fleche fleche=getSelectedFleche();
				if(fleche!=null&&fleche.getFlecheSegment()!=null) {
					arrowTaker.removeFleche(fleche);
					setSelectedFleche(null);
				}
				return true;
			}

			return false;
		}
	}


}
