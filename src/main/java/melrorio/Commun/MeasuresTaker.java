/*
 * Lets the user take distance measurements on the 2D room view or on a single wall surface, and
 * keeps them as measures of the current scene. The singleton actor owns the measure being drawn
 * (tmpMeasure) and a focus state that steps from START to END to OFFSET, so three left clicks
 * place the start, place the end and then commit the measure after the offset is chosen. The
 * nested listener moves that state forward, snaps the cursor to nearby attachment points and
 * edges, and handles selection, editing and deletion of stored measures. The measures shown depend
 * on the active controller: room measures have no context, and surface measures carry their
 * surface.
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

import dressing.handlers.gdx.ToolControlHandler;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.model.ProjectManager;
import dressing.ui.util.MeasureLineWidow;

import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.SurfaceController;
import melrorio.screens.wall.Wall2D;
import melrorio.shapes.LineSegment;

import geometry.Shape;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

public class MeasuresTaker extends Actor {

	/**
	 * Which part of the in-progress measure the next left click sets; pointer motion edits the end
	 * preview in END and the offset in OFFSET.
	 */
	public enum ActionFocus {
		START, END, OFFSET
	}

	/**
	 * Filtered view of the scene's measures for the active screen, rebuilt on every getMeasures
	 * call; the scene itself holds the stored measures.
	 */
	private ArrayList<Measure> measures = new ArrayList<Measure>();
	/**
	 * Measure currently being drawn, or null when no measure is under way.
	 */
	private Measure tmpMeasure;
	private MeasurerEventProcessor inputProcessor;
	/**
	 * Snap candidates, rebuilt by calculateMeasurePoints and searched by getNearestMeasurePoint.
	 */
	private ArrayList<Vector2> measurePoints;
	/**
	 * Single shared instance; calculateMeasurePoints and getNearestMeasurePoint read the tmp
	 * measure and stage through this field rather than through this.
	 */
	private static MeasuresTaker measurer;
	private Measure selectedMeasure;
	/**
	 * Reset to START whenever a measure is committed, cancelled or finished.
	 */
	private ActionFocus focus = ActionFocus.START;

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls share one
	 * object; the constructor reads Gdx.graphics, so libGDX must already be running.
	 */
	public static MeasuresTaker getInstance() {
		synchronized (MeasuresTaker.class) {
			if (measurer == null) measurer = new MeasuresTaker();
			return measurer;
		}
	}

	/**
	 * Covers the whole screen so the attached listener receives clicks and moves anywhere on the
	 * stage.
	 */
	private MeasuresTaker() {
		this.setWidth(Gdx.graphics.getWidth());
		this.setHeight(Gdx.graphics.getHeight());
		this.inputProcessor = new MeasurerEventProcessor(this);
		this.addListener(inputProcessor);
	}

	// activate measuring
	public void begin() {
		// The scale divides the world width by the stage width, so the actor must already be on a
		// stage or getStage() returns null here.
		tmpMeasure = new Measure();
		tmpMeasure.setScale(Preferences.WORLD_WIDTH / this.getStage().getWidth());
		// Only surface screens give the measure a context; room measures keep a null context,
		// which is how getMeasures later tells the two kinds apart.
		if (((AbstractScreen) Scene.game.getScreen()).getController() instanceof SurfaceController) {
			SurfaceController surfaceController = (SurfaceController) ((AbstractScreen) Scene.game.getScreen())
					.getController();
			tmpMeasure.setContext(surfaceController.getSurface());
		}
		// Runs after tmpMeasure is created but before any start exists, so in surface mode the
		// stage-border points are not added yet.
		calculateMeasurePoints();
	}

	// deactivate mesuring
	public void finish() {
		// Drops the unfinished measure without storing it; stored measures stay in the scene.
		tmpMeasure = null;
		focus = ActionFocus.START;
		this.remove();
	}

	/**
	 * Key events (F1, Delete) reach the listener only while this actor has keyboard focus.
	 */
	public void setkeyboardFocus() {
		if (this.getStage() != null) this.getStage().setKeyboardFocus(this);
	}

	// store the current measure, then wait for a new one
	public void addNewMeasure() {
		// Stores a copy, so the scene keeps its own object and the next begin starts from a fresh
		// one; triggerSelectObject then hands control back to object selection.
		Measure measure = tmpMeasure.copy();
		ProjectManager.instance.getCurrentScene().addMeasure(measure);
		this.tmpMeasure = null;
		this.focus = ActionFocus.START;
		ToolControlHandler.getInstance().triggerSelectObject();
	}

	// remove one measure
	public void removeMesure(Measure measure) {
		ProjectManager.instance.getCurrentScene().removeMeasure(measure);

	}

	// remove all measures
	public void clearMeasures() {
		ArrayList<Measure> measures = getMeasures();
		if (measures != null) {
			// Removes from the scene every measure visible in the current view, looping over a
			// separate list, then empties the cached view list.
			ArrayList<Measure> actorsToRemove = new ArrayList<Measure>();
			for (Measure actor : measures) {
				actorsToRemove.add(actor);
			}
			for (Measure actor : actorsToRemove) {
				removeMesure(actor);
			}
			measures.clear();
		}

	}

	/**
	 * Gathers snap points for the active screen: on a surface, the attached objects' attachment
	 * positions plus, once a start exists, four stage-border points on the start's vertical and
	 * horizontal lines; in the room, object attachment positions and each wall side's two ends and
	 * middle.
	 */
	public void calculateMeasurePoints() {
		// The measure points are the attachment points of the objects and
		// the ends and middles of the wall sides.
		if (measurePoints == null) measurePoints = new ArrayList<Vector2>();
		measurePoints.clear();
		AbstractScreen currentScreen = ((AbstractScreen) Scene.game.getScreen());
		ScreenController currentController = currentScreen.getController();
		if (currentController instanceof SurfaceController) {
			Array<Object2D> actors = ((SurfaceController) currentController).getAttachedActors();
			for (Actor actor : actors) {
				if (actor instanceof Object2D) {
					Object2D object2D = (Object2D) actor;
					measurePoints.addAll(object2D.calculateAttachmentPosition());
				}
			}
			// add the points on the stage borders aligned with the start : top, bottom, right, left
			if (measurer.getTmpMeasure() != null && measurer.getTmpMeasure().getLine() != null
					&& measurer.getTmpMeasure().getLine().getStart() != null) {
				// For a start at (120, 80) on a 1000 by 600 stage these are (120, 600), (120, 0),
				// (1000, 80) and (0, 80), which let the user snap a straight vertical or
				// horizontal measure to the border.
				measurePoints.add(new Vector2(measurer.getTmpMeasure().getLine().getStart().x, measurer.getStage().getHeight()));
				measurePoints.add(new Vector2(measurer.getTmpMeasure().getLine().getStart().x, 0));
				measurePoints.add(new Vector2(measurer.getStage().getWidth(), measurer.getTmpMeasure().getLine().getStart().y));
				measurePoints.add(new Vector2(0, measurer.getTmpMeasure().getLine().getStart().y));
			}
		} else if (currentController instanceof RoomController) {
			// Copies the stage's actors into a new array before looping over them.
			Array<Actor> actors = new Array<Actor>();
			actors.addAll(getStage().getActors());
			for (Actor actor : actors) {
				if (actor instanceof Object2D) {
					Object2D object2D = (Object2D) actor;
					measurePoints.addAll(object2D.calculateAttachmentPosition());
				}
				if (actor instanceof Wall2D) {
					Wall2D wall = (Wall2D) actor;
					// Wall corners and side middles.
					ArrayList<Shape> edges = wall.getSides();
					for (Shape e : edges) {
						if (e instanceof Edge) {
							Edge edge = (Edge) e;
							measurePoints.add(edge.getV0());
							measurePoints.add(edge.getV1());
							measurePoints.add(edge.getMiddle());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the stored snap point closest to (x, y), or null when there are none; on equal
	 * distances the earlier point in the list is kept.
	 */
	public Vector2 getNearestMeasurePoint(float x, float y) {
		AbstractScreen currentScreen = ((AbstractScreen) Scene.game.getScreen());
		ScreenController currentController = currentScreen.getController();
		if (currentController instanceof SurfaceController) {
			// add the points on the stage borders aligned with the start : top, bottom, right, left
			if (measurer.getTmpMeasure() != null && measurer.getTmpMeasure().getLine() != null
					&& measurer.getTmpMeasure().getLine().getStart() != null) {
				// Rebuilt on every call in surface mode once a start exists, so the border points
				// follow the current start.
				calculateMeasurePoints();
			}
		}
		Vector2 nearestPoint = null;
		if (measurePoints != null && measurePoints.size() > 0) {
			Vector2 point = new Vector2(x, y);
			nearestPoint = measurePoints.get(0);
			for (Vector2 measurepoint : measurePoints) {
				if (measurepoint.dst(point) < nearestPoint.dst(point)) {
					nearestPoint = measurepoint;
				}
			}
		}
		return nearestPoint;
	}

	/**
	 * Scans object edges and wall sides of the active screen and returns the one with the smallest
	 * point-to-line distance, or null when there are no candidates.
	 */
	public Edge getNearestEdge(float x, float y) {
		Edge nearestEdge = null;
		// Starting bound: an edge farther than this from the point is never returned.
		float pdistance = 1000000;
		AbstractScreen currentScreen = ((AbstractScreen) Scene.game.getScreen());
		ScreenController currentController = currentScreen.getController();
		Array<Actor> actors = new Array<Actor>();
		if (currentController != null) {
			if (currentController instanceof SurfaceController) {
				if (((SurfaceController) currentController).getAttachedActors() != null
						&& !((SurfaceController) currentController).getAttachedActors().isEmpty()) {
					actors.addAll(((SurfaceController) currentController).getAttachedActors());
				}
			} else if (this.getStage() != null && this.getStage().getActors() != null) {
				actors.addAll(this.getStage().getActors());
			}
		}
		for (Actor actor : actors) {
			if (actor instanceof Object2D) {
				Object2D object2D = (Object2D) actor;
				for (Edge e : object2D.getEdges()) {
					float distance = MathUtilities.lineToPointDistance(x, y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
					if (distance < pdistance) {
						pdistance = distance;
						nearestEdge = e;
					}
				}
			}
			if (actor instanceof Wall2D) {
				Wall2D wall = (Wall2D) actor;
				// Wall sides.
				ArrayList<Shape> edges = wall.getSides();
				for (Shape e : edges) {
					if (e instanceof Edge) {
						float distance = MathUtilities.lineToPointDistance(x, y, ((Edge) e).getV0().x, ((Edge) e).getV0().y, ((Edge) e).getV1().x,
								((Edge) e).getV1().y);
						if (distance < pdistance) {
							pdistance = distance;
							nearestEdge = (Edge) e;
						}
					}
				}
			}
		}
		return nearestEdge;
	}

	/**
	 * Clears the old selection, then picks among the measures of the current view by testing the
	 * click against each measure's line and its image line; the result becomes the selected
	 * measure, or null when none is hit.
	 */
	public void selectMeasure(float x, float y) {
		ArrayList<Measure> measures = getMeasures();
		setSelectedMeasure(null);
		float distance = 1000000;
		Vector2 point = new Vector2(x, y);
		Measure closest = null;
		for (Measure measure : measures) {
			if (measure != null) {
				Vector2 start = measure.getLine().getStart();
				Vector2 end = measure.getLineSegment().getEnd();
				if (start != null && end != null) {
					float distancetoline = MathUtilities.lineToPointDistance(x, y, start.x, start.y, end.x, end.y);
					// The line is a candidate only when its segment reports containing the click
					// point.
					boolean isLineContains = measure.getLineSegment().contains(point);
					if (isLineContains) {
						if (distancetoline < distance) {
							closest = measure;
							distance = distancetoline;
						}
						// A measure also becomes the closest when the click is nearer to one of
						// its ends than the best distance so far; the recorded distance remains
						// the line distance.
						if (start.dst(point) < distance) {
							closest = measure;
							distance = distancetoline;
						}
						if (end.dst(point) < distance) {
							closest = measure;
							distance = distancetoline;
						}

					}
				}
				Vector2 startimage = measure.getLineSegment().getStartImage();
				Vector2 endimage = measure.getLineSegment().getEndImage();
				if (startimage != null && endimage != null) {
					float distancetoline = MathUtilities.lineToPointDistance(x, y, startimage.x, startimage.y, endimage.x, endimage.y);
					float scale = measure.getLineSegment().getScale()[0];
					// The image line counts only when the click lies within its bounds and closer
					// than 0.20 times the segment scale; with a scale of 2, that means under 0.4.
					boolean isImageContains = MathUtilities.iscontains(x, y, startimage.x, startimage.y, endimage.x, endimage.y)
							&& distancetoline < 0.20f * scale;
					if (isImageContains) {
						if (distancetoline < distance) {
							closest = measure;
							distance = distancetoline;
						}
						if (startimage.dst(point) < distance) {
							closest = measure;
							distance = distancetoline;
						}
						if (endimage.dst(point) < distance) {
							closest = measure;
							distance = distancetoline;
						}
					}
				}
			}
		}
		setSelectedMeasure(closest);
	}

	/*
	 * Draws the measure being taken (red when its end is off the nearest edge)
	 * and highlights the selected measure.
	 */

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Clears any group selection on every frame while this actor is drawn.
		GroupSelection.getInstance().clearSelection();
		if (tmpMeasure != null) {
			// Before the end is fixed, the live tmp vertex stands in for it, so the preview
			// follows the pointer.
			Vector2 end = tmpMeasure.getLine().getEnd() != null ? tmpMeasure.getLine().getEnd() : tmpMeasure.getLine().getTmpVertex();
			// Nothing is drawn while the measure has zero length, such as right after the start
			// click.
			if (tmpMeasure.getLine() != null && tmpMeasure.getLine().getStart() != null && end != null
					&& end.cpy().sub(tmpMeasure.getLine().getStart()).len() > 0) {
				Edge e = getNearestEdge(end.x, end.y);
				if (e != null) {
					float distance = MathUtilities.lineToPointDistance(end.x, end.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
					// Red marks an end that is more than 0.01 from the nearest edge; the colour
					// goes back to black after drawing, so it lasts only for that frame.
					if (distance > 0.01f) {
						tmpMeasure.getLine().setTmpcolor(Color.RED);
					}
				}
				tmpMeasure.draw(batch, parentAlpha);
				tmpMeasure.getLine().setTmpcolor(Color.BLACK);
			}
		}

		// Green marks the selection; setSelectedMeasure(null) restores the line's own colour.
		if (getSelectedMeasure() != null) {
			getSelectedMeasure().getLine().setTmpcolor(Color.GREEN);
		}
	}

	/**
	 * Room screens show measures with a null context, and surface screens show only measures whose
	 * context equals the current surface; the returned list is the shared field, refilled on each
	 * call.
	 */
	public ArrayList<Measure> getMeasures() {
		AbstractScreen currentScreen = ((AbstractScreen) Scene.game.getScreen());
		ScreenController currentController = currentScreen.getController();
		if (measures == null) measures = new ArrayList<Measure>();
		measures.clear();
		for (Measure measure : ProjectManager.instance.getCurrentScene().getMeasures()) {
			if (measure != null) {
				if (currentController instanceof RoomController && measure.getContext() == null) {
					measures.add(measure);
				}
				if (currentController instanceof SurfaceController && measure.getContext() != null && measure.getContext().equals(((SurfaceController)currentController).getSurface())) {
					measures.add(measure);
				}	
			}
		}
		return measures;
	}

	/**
	 * Overwritten by the next getMeasures call, which clears and refills the list.
	 */
	public void setMeasures(ArrayList<Measure> measures) {
		this.measures = measures;
	}

	public Measure getTmpMeasure() {
		return tmpMeasure;
	}

	public void setTmpMeasure(Measure tmpMeasure) {
		this.tmpMeasure = tmpMeasure;
	}

	public Measure getSelectedMeasure() {
		return selectedMeasure;
	}

	public void setSelectedMeasure(Measure selectedMeasure) {
		// Gives a previously selected line back its own colour before it is replaced by null.
		if (selectedMeasure == null && this.selectedMeasure != null) {
			this.selectedMeasure.getLine().setTmpcolor(this.selectedMeasure.getLine().getColor());
		}
		this.selectedMeasure = selectedMeasure;
	}

	/**
	 * Turns pointer and key events on the measurer into measure edits, using the focus state to
	 * decide what each left click or movement changes.
	 */
	public class MeasurerEventProcessor extends ActorInputListener {

		private final String TAG = MeasurerEventProcessor.class.getName();
		private MeasuresTaker measurer;
		/**
		 * Set at construction, so the first right click counts as a double click only if it comes
		 * within 300 ms of that time.
		 */
		private long lastClickDate = System.currentTimeMillis();

		public MeasurerEventProcessor(MeasuresTaker measurer) {
			this.measurer = measurer;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// A right click selects; a second right click within 300 ms with a measure selected
			// opens the edit window, and each right click restarts the timer.
			if (button == Input.Buttons.RIGHT) {
				long newClickDate = System.currentTimeMillis();
				measurer.selectMeasure(x, y);
				if (newClickDate - lastClickDate < 300) {
					if (measurer.getSelectedMeasure() != null) {
						// The window belongs to SWT, so it is opened on the SWT display thread
						// through asyncExec rather than on the render thread.
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								MeasureLineWidow window = MeasureLineWidow.getInstance();
								window.setMeasure(measurer.getSelectedMeasure(), true);
								window.show();
							}
						});
					}

				}
				lastClickDate = newClickDate;
				return true;
			}
			// A left click starts a new measure if needed, then snaps the point before assigning
			// it to the current focus.
			if (button == Input.Buttons.LEFT) {
				if (measurer.getTmpMeasure() == null) {
					measurer.begin();
				}
				Vector2 point = new Vector2(x, y);
				Vector2 nearestPoint = getNearestMeasurePoint(x, y);
				if (nearestPoint != null) {
					// Shift always jumps to the nearest snap point; otherwise the point snaps only
					// when its distance divided by the segment scale is under 0.05, for example
					// 0.04 over scale 1.
					if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
						point = new Vector2(nearestPoint);
					} else {
						if (new Vector2(nearestPoint).cpy().dst(point) / measurer.getTmpMeasure().getLineSegment().getScale()[0] < 0.05f) {
							point = new Vector2(nearestPoint);
						}
					}
				}

				// Edge snapping is skipped in OFFSET, where the click only commits the measure.
				if (!measurer.focus.equals(ActionFocus.OFFSET)) {
					Edge e = getNearestEdge(point.x, point.y);
					if (e != null) {
						// Holding M projects the point onto the nearest edge's line at any
						// distance; without M the projection happens only under the same 0.05
						// scaled threshold.
						if (Gdx.input.isKeyPressed(Keys.M)) {
							Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							point = new Vector2(point1.x, point1.y);
						} else {
							float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance = distance / measurer.getTmpMeasure().getLineSegment().getScale()[0];
							if (distance < 0.05f) {
								Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								point = new Vector2(point1.x, point1.y);
							}
						}
					}
				}
				// START fixes the start and seeds the tmp vertex so the preview begins at that
				// point.
				if (measurer.focus.equals(ActionFocus.START)) {
					measurer.getTmpMeasure().getLine().setStart(point);
					measurer.getTmpMeasure().getLine().setTmpVertex(point);
					measurer.focus = ActionFocus.END;
				} else if (measurer.focus.equals(ActionFocus.END)) {
					// The end is accepted only when the scaled length exceeds 0.01, so a second
					// click on the start point leaves the focus at END.
					float len = point.cpy().sub(tmpMeasure.getLine().getStart()).scl(tmpMeasure.getLineSegment().getScale()[0]).len();
					if (len > 0.01f) {
						measurer.getTmpMeasure().getLine().setEnd(point);
						measurer.focus = ActionFocus.OFFSET;
					}
				} else {
					// In OFFSET any left click stores the measure and resets to START.
					measurer.addNewMeasure();
				}
				return true;
			}
			return false;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

		}

		/**
		 * Same snapping as touchDown, then updates the live end preview in END or the offset in
		 * OFFSET.
		 */
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (measurer.getTmpMeasure() != null) {
				Vector2 point = new Vector2(x, y);
				LineSegment ls = measurer.getTmpMeasure().getLineSegment();
				Vector2 nearestPoint = getNearestMeasurePoint(x, y);
				if (nearestPoint != null) {
					if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
						point = nearestPoint;
					} else {
						if (nearestPoint.cpy().dst(point) / measurer.getTmpMeasure().getLineSegment().getScale()[0] < 0.05f) {
							point = nearestPoint;
						}
					}
				}
				if (!measurer.focus.equals(ActionFocus.OFFSET)) {
					Edge e = getNearestEdge(point.x, point.y);
					if (e != null) {
						if (Gdx.input.isKeyPressed(Keys.M)) {
							point = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
						} else {
							float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance = distance / measurer.getTmpMeasure().getLineSegment().getScale()[0];
							if (distance < 0.05f) {
								Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								point = new Vector2(point1.x, point1.y);
							}
						}
					}
				}
				if (focus.equals(ActionFocus.END)) {
					ls.getLine().setTmpVertex(new Vector2(point));
				} else if (focus.equals(ActionFocus.OFFSET)) {
					Vector2 start = measurer.getTmpMeasure().getLine().getStart();
					Vector2 end = measurer.getTmpMeasure().getLine().getEnd();
					// The offset is the point's distance to the start–end line, signed by side:
					// for start (0,0) and end (10,0) the normal is (0,1), point (5,3) gives +3 and
					// point (5,-3) gives -3.
					float offset = MathUtilities.lineToPointDistance(point.x, point.y, start.x, start.y, end.x, end.y);
					Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, start.x, start.y, end.x, end.y);
					Vector2 vector1 = point1.cpy().sub(new Vector2(point.x, point.y));
					Vector2 director = end.cpy().sub(start).nor();
					Vector2 normal = new Vector2(-director.y, director.x);
					float scalar1 = vector1.cpy().dot(new Vector2(normal.x, normal.y));
					if (scalar1 > 0) offset *= -1;
					measurer.getTmpMeasure().getLine().setOffset(offset);
				}
			}
		}

		/**
		 * Follows the same logic as touchDragged, so hovering alone also previews the end and
		 * offset; always reports the event as handled.
		 */
		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			if (measurer.getTmpMeasure() != null) {
				Vector2 point = new Vector2(x, y);
				LineSegment ls = measurer.getTmpMeasure().getLineSegment();
				Vector2 nearestPoint = getNearestMeasurePoint(x, y);
				if (nearestPoint != null) {
					if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
						point = nearestPoint;
					} else {
						if (nearestPoint.cpy().dst(point) / measurer.getTmpMeasure().getLineSegment().getScale()[0] < 0.05f) {
							point = nearestPoint;
						}
					}
				}
				if (!measurer.focus.equals(ActionFocus.OFFSET)) {
					Edge e = getNearestEdge(point.x, point.y);
					if (e != null) {
						if (Gdx.input.isKeyPressed(Keys.M)) {
							point = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
						} else {
							float distance = MathUtilities.lineToPointDistance(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
							distance = distance / measurer.getTmpMeasure().getLineSegment().getScale()[0];
							if (distance < 0.05f) {
								Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, e.getV0().x, e.getV0().y, e.getV1().x, e.getV1().y);
								point = new Vector2(point1.x, point1.y);
							}
						}
					}
				}
				if (focus.equals(ActionFocus.END)) {
					ls.getLine().setTmpVertex(new Vector2(point));
				} else if (focus.equals(ActionFocus.OFFSET)) {
					Vector2 start = measurer.getTmpMeasure().getLine().getStart();
					Vector2 end = measurer.getTmpMeasure().getLine().getEnd();
					float offset = MathUtilities.lineToPointDistance(point.x, point.y, start.x, start.y, end.x, end.y);
					Vector2 point1 = MathUtilities.getclosestPoint(point.x, point.y, start.x, start.y, end.x, end.y);
					Vector2 vector1 = point1.cpy().sub(new Vector2(point.x, point.y));
					Vector2 director = end.cpy().sub(start).nor();
					Vector2 normal = new Vector2(-director.y, director.x);
					float scalar1 = vector1.cpy().dot(new Vector2(normal.x, normal.y));
					if (scalar1 > 0) offset *= -1;
					measurer.getTmpMeasure().getLine().setOffset(offset);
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
			// F1 cancels the measure in progress but keeps the actor on the stage.
			if (keycode == Input.Keys.F1) {
				tmpMeasure = null;
				focus = ActionFocus.START;
				return true;
			} else if (keycode == Input.Keys.FORWARD_DEL && Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
				measurer.clearMeasures();
				return true;
			} else if (keycode == Input.Keys.FORWARD_DEL) {
				Measure selected = getSelectedMeasure();
				if (selected != null) {
					if (selected.getLineSegment() != null) {
						measurer.removeMesure(selected);
						setSelectedMeasure(null);
					}
				}
				return true;
			}
			return false;
		}

	}

}
