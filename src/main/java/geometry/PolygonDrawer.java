/*
 * An interactive scene2d actor for drawing or editing a polygon outline on screen, shared through
 * the lazily created instance from getInstance. begin (new polygon) or one of the edit methods
 * (existing polygon) loads the shared vertices list. The inner listener then changes it: left
 * release adds a vertex, right release removes one, dragging moves a vertex or edge, F toggles
 * closure and F1 finishes. After each mouse release the edges and angles are rebuilt from the
 * vertices, and draw renders vertices, segments, length labels and angle labels. end copies the
 * vertices and closed flag into the output polygon and clears all editing state.
 */
package geometry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.ui.project.CreateFormWizard;
import dressing.ui.util.EdgeMesureWidow;
import dressing.ui.util.OpenWizardDialog;

import melrorio.assets.DrawingHelper;
import melrorio.object3d.GeometryObject;
import melrorio.object3d.Wall;
import melrorio.screens.room.RoomController;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PolygonDrawer extends Actor implements IDrawer<Polygon> {

	/**
	 * Polygon handed back by end: a fresh one after begin, or the polygon passed to edit(Polygon).
	 */
	private Polygon out;
	/**
	 * Set only by edit(GeometryObject); passed to the measure window when it is a Wall, and to
	 * updateObject2D when F1 finishes an edit.
	 */
	private GeometryObject editable;

	// polygon properties
	private final ArrayList<Vector2> vertices = new ArrayList<>();

	private final ArrayList<Edge> edges = new ArrayList<>();
	private Vector2 tempVertex;
	private ShapeRenderer shapeRenderer;
	/**
	 * One entry per vertex holding its x and y, with the signed angle at that vertex in z; built
	 * by calculateAngles.
	 */
	private Vector3[] angles;
	private Vector2 selectedVertex;

	private Edge selectedEdge;
	private boolean closed;
	/**
	 * Corners of the box around added vertices: [0] min x/y, [1] max x/y, [2] (min x, max y), [3]
	 * (max x, min y).
	 */
	private Vector2[] bounds;
	private PolygonDrawerListenner listener;
	private Matrix4 transform;
	/**
	 * True after begin and false after edit(Polygon); F1 uses it to choose between opening the
	 * creation wizard and updating the edited object.
	 */
	private boolean createMode;
	private static PolygonDrawer instance;

	/**
	 * Sized to the whole screen so the listener receives touches anywhere on the stage.
	 */
	private PolygonDrawer() {

		setWidth(Gdx.graphics.getWidth());
		setHeight(Gdx.graphics.getHeight());

		listener = new PolygonDrawerListenner();
		addListener(listener);

	}

	@Override
	public void begin(boolean closed) {

		clear();
		this.closed = closed;
		createMode = true;
		out = new Polygon();

	}

	@Override
	public void edit(Polygon poly) {

		// Unlike begin, this does not clear first, so edit(GeometryObject) clears before calling
		// it; the polygon's vertex objects are added as returned, not copied.
		out = poly;
		closed = poly.isClosed();
		createMode = false;
		for (Vector2 vertex : poly.getVertices()) vertices.add(vertex);
		updateEdgesList();
		calculateAngles();

	}

	public void edit(GeometryObject object) {

		clear();
		editable = object;
		Polygon poly;
		try {
			// Uses the first node of the geometry's border; any failure here (bad cast, empty
			// list) is caught and only logged, leaving the drawer empty with editable set.
			poly = (Polygon) object.getGeometry().getBorder().getNodes().get(0);
			edit(poly);
		} catch (Exception e) {
			System.err.println("unable to fetch polygon from geometry object");
		}
	}

	@Override
	public Polygon end() {

		// Fewer than two vertices yields null; the drawer is cleared in both branches.
		if ((vertices != null) && (vertices.size() > 1)) {
			out.setVertices(vertices);
			out.setClosed(closed);
			clear();

			return out;
		} else clear();

		return null;
	}

	@Override
	public void clear() {

		vertices.clear();
		bounds = null;
		angles = null;
		edges.clear();
		tempVertex = null;
		selectedEdge = null;
		selectedVertex = null;

	}

	/**
	 * Linear search for the vertex nearest the point, selected only within 10 units; e.g.
	 * distances 4 and 12 pick the first. On a miss selectedVertex is left unchanged.
	 */
	private boolean selectVertex(Vector2 point) {

		if (!vertices.isEmpty()) {

			float[] distances = new float[vertices.size()];

			for (int i = 0; i < distances.length; i++) {
				distances[i] = vertices.get(i).dst(point);
			}

			float min = distances[0];
			int minIndex = 0;

			for (int i = 1; i < distances.length; i++) {
				if (distances[i] < min) {
					min = distances[i];
					minIndex = i;
				}
			}

			if (distances[minIndex] < 10) {

				selectedVertex = vertices.get(minIndex);
				return true;

			} else return false;

		} else return false;

	}

	/**
	 * Resets the edge selection first, then picks the nearest edge by distanceTo within 10 units,
	 * dropping any preview vertex on a hit.
	 */
	private boolean selectEdge(Vector2 point) {

		selectedEdge = null;
		if (!edges.isEmpty()) {
			Edge nearest = edges.get(0);
			for (int i = 1; i < edges.size(); i++) {
				if (edges.get(i).distanceTo(point) < nearest.distanceTo(point)) {
					nearest = edges.get(i);
				}
			}

			if (nearest.distanceTo(point) < 10) {
				selectedEdge = nearest;
				tempVertex = null;
				return true;
			} else return false;
		} else return false;
	}

	/**
	 * Builds one edge per consecutive pair plus a closing edge when closed: 4 vertices give 3
	 * edges open or 4 closed; 0 or 1 vertices give none.
	 */
	public void updateEdgesList() {

		edges.clear();
		int count = vertices.size();
		if (count > 1) {
			for (int i = 0; i < count - 1; i++) {
				edges.add(new Edge(vertices.get(i), vertices.get(i + 1)));
			}

			if (closed) {
				edges.add(new Edge(vertices.get(count - 1), vertices.get(0)));
			}

		} else return;

	}

	/**
	 * The first vertex is added as is and the second is aligned to the first horizontally or
	 * vertically. Later vertices are rejected when the new segment from the last vertex crosses an
	 * existing edge, and otherwise are added and snapped by angle.
	 */
	private void addVertex(Vector2 point) {

		if (vertices.isEmpty()) {
			vertices.add(point);
		} else if (vertices.size() == 1) {

			alignVH(point, vertices.get(0));
			vertices.add(point);

		} else {
			Edge edge = new Edge(vertices.get(vertices.size() - 1), point);

			for (Edge otherEdge : edges) {

				Vector2 intersection = MathUtilities.getIntersectionPoint(otherEdge, edge);

				// Crossings at an endpoint of either edge are ignored, so touching the
				// neighbouring edge at the shared last vertex is not rejected.
				if (!otherEdge.hasVertex(intersection) && !edge.hasVertex(intersection)
						&& otherEdge.contains(intersection) && edge.contains(intersection)) {
					System.out.println("plygon is self intersecting!");
					float a = otherEdge.getV0().dst(intersection);
					float b = otherEdge.getV1().dst(intersection);
					float c = otherEdge.getV0().dst(otherEdge.getV1());
					System.out.println(a + " " + b + " " + c);
					return;
				}

			}

			vertices.add(point);

			rectifyPosition(point);

		}

		updateBoundaries();
		updateEdgesList();
	}

	/**
	 * Only grows the box with the last vertex, so removing or moving vertices never shrinks it.
	 */
	private void updateBoundaries() {

		Vector2 lastPosition = vertices.get(vertices.size() - 1);

		if (bounds == null) {
			bounds = new Vector2[4];
			bounds[0] = lastPosition.cpy();
			bounds[1] = lastPosition.cpy();
			bounds[2] = lastPosition.cpy();
			bounds[3] = lastPosition.cpy();
		} else {

			bounds[0].x = Math.min(lastPosition.x, bounds[0].x);
			bounds[0].y = Math.min(lastPosition.y, bounds[0].y);

			bounds[1].x = Math.max(lastPosition.x, bounds[1].x);
			bounds[1].y = Math.max(lastPosition.y, bounds[1].y);

			bounds[2].set(bounds[0].x, bounds[1].y);
			bounds[3].set(bounds[1].x, bounds[0].y);

		}

	}

	/**
	 * Moves the point in place onto the nearest room critical point when it lies within 20 units;
	 * with no critical points it returns false.
	 */
	public boolean link(Vector2 point) {

		Vector2 nearestPoint = null;
		for (Vector2 attachmentPoint : RoomController.getInstance().getCriticalPoints()) {

			if (nearestPoint == null) nearestPoint = attachmentPoint;
			else {
				if (attachmentPoint.dst(point) < nearestPoint.dst(point)) nearestPoint = attachmentPoint;
			}

		}
		if ((nearestPoint != null) && (nearestPoint.dst(point) < 20)) {
			point.set(nearestPoint);
			return true;
		} else return false;
	}

	// snaps the angle formed with the neighbouring edge to steps of 15 degrees
	private void rectifyPosition(Vector2 point) {

		// The point must be the same object stored in vertices, since indexOf compares with equals
		// and the point is then moved in place.
		int index = vertices.indexOf(point);

		// One vertex has no angle to snap; the second of two vertices gets axis alignment instead.
		if (vertices.size() == 1) {
			return;
		} else if ((index == 1) && (vertices.size() == 2)) {
			alignVH(point, vertices.get(0));
			return;
		}

		Vector2 original = point.cpy();

		Vector2 next = index > (vertices.size() - 2) ? null : vertices.get(index + 1);
		Vector2 previous = index > 0 ? vertices.get(index - 1) : null;

		try {

			// The first vertex is measured against the two following vertices, any other against
			// the two preceding ones. The angle at the near neighbour is rounded to 15 degrees,
			// and the point is placed along the rotated direction at its old distance. For example
			// 97 degrees gives 97/15 = 6.47, rounded to 6, so 90 degrees.
			if (previous == null) {

				Vector2 v0 = vertices.get(index + 2).cpy();
				Vector2 v1 = vertices.get(index + 1).cpy();

				Vector2 v01 = new Vector2(v0).sub(v1);
				Vector2 v21 = new Vector2(point).sub(v1);

				float angle = MathUtilities.signedAngle(v01, v21);

				float rads15 = (float) Math.toRadians(15.0);

				float rectifiedAngle = Math.round(angle / rads15) * rads15;
				Vector2 rectifiedDirection = v01.nor().rotateRad(rectifiedAngle).scl(v21.len());

				point.set(v1).add(rectifiedDirection);

			} else {

				Vector2 v0 = vertices.get(index - 2).cpy();
				Vector2 v1 = vertices.get(index - 1).cpy();

				Vector2 v01 = new Vector2(v0).sub(v1);
				Vector2 v21 = new Vector2(point).sub(v1);

				float angle = MathUtilities.signedAngle(v01, v21);

				float rads15 = (float) Math.toRadians(15.0);

				float rectifiedAngle = Math.round(angle / rads15) * rads15;
				Vector2 rectifiedDirection = v01.nor().rotateRad(rectifiedAngle).scl(v21.len());

				point.set(v1).add(rectifiedDirection);

			}

		} catch (IndexOutOfBoundsException e) {
			point.set(original);
		}

	}

	/**
	 * The offset along the smaller axis is compared with 0.3 times the room scaleX and collapsed
	 * when below it. E.g. origin (0,0), point (3,100), scale 20: threshold 6, so x becomes 0.
	 */
	private void alignVH(Vector2 point, Vector2 origin) {

		Vector2 po = point.cpy().sub(origin);
		po.x = Math.abs(po.x);
		po.y = Math.abs(po.y);
		float cm10 = RoomController.getInstance().getScaleX() * .3f;

		if (po.x < po.y) {
			if (po.x < cm10) {
				point.x = origin.x;
			}
		} else {
			if (po.y < cm10) {
				point.y = origin.y;
			}
		}

	}

	void calculateAngles() {

		// Neighbours wrap around regardless of the closed flag; Java's % gives -1 for index 0,
		// hence the correction to n-1.
		if ((vertices == null) || (vertices.size() <= 2)) { return; }

		angles = new Vector3[vertices.size()];

		for (int i = 0; i < vertices.size(); i++) {

			int previousIndex = (i - 1) % vertices.size();
			if (previousIndex < 0) previousIndex += vertices.size();

			int nextIndex = (i + 1) % vertices.size();

			Vector2 v01 = new Vector2(vertices.get(previousIndex)).sub(vertices.get(i));
			Vector2 v21 = new Vector2(vertices.get(nextIndex)).sub(vertices.get(i));

			float angle = MathUtilities.signedAngle(v01, v21);

			angles[i] = new Vector3(vertices.get(i), angle);

		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Focus is taken every frame so keyDown receives F and F1; ShapeRenderer cannot draw
		// inside an active batch, so the batch is ended and restarted.
		getStage().setKeyboardFocus(this);

		boolean batchInterrupted = false;

		if (batch.isDrawing()) {
			batch.end();
			batchInterrupted = true;
		}

		draw(batch.getProjectionMatrix());

		if (batchInterrupted) batch.begin();
	}

	@Override
	public void draw(Matrix4 projection) {

		// Created lazily on first draw rather than in the constructor.
		if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();

		shapeRenderer.setProjectionMatrix(projection);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		// Closing adds one segment, wrapped by the modulo below: 3 closed vertices give segments
		// 0-1, 1-2 and 2-0.
		int verticesCount = closed ? vertices.size() + 1 : vertices.size();

		for (int i = 0; i < vertices.size(); i++) {

			// render vertices
			shapeRenderer.setColor(Color.GREEN);

			if (vertices.get(i) == selectedVertex) shapeRenderer.setColor(Color.RED);

			shapeRenderer.circle(vertices.get(i).x, vertices.get(i).y, 5f);

		}

		for (int i = 0; i < verticesCount - 1; i++) {

			int nextIndex = (i + 1) % vertices.size();
			shapeRenderer.setColor(Color.GREEN);
			shapeRenderer.rectLine(vertices.get(i), vertices.get(nextIndex), 5f);

		}

		if (selectedEdge != null) {
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.rectLine(selectedEdge.getV0(), selectedEdge.getV1(), 4f);
			shapeRenderer.setColor(Color.BLACK);
		}

		shapeRenderer.end();

		if (edges != null) {

			for (Edge edge : edges) {

				// The label is length divided by room scaleX times 1000, rounded, drawn 25 units
				// off the edge middle along its normal and rotated to the edge direction.
				float length = (edge.getLength() / RoomController.getInstance().getScaleX());
				length = Math.round(1000 * length);

				Vector2 position = edge.getMiddle().add(edge.getNormal().scl(25));
				float rotation = edge.getV1().cpy().sub(edge.getV0()).angle();

				DrawingHelper.drawText(String.format("%.0f", length),
						new Vector3(position, 0), rotation, Color.BLACK, 1,
						RoomController.getInstance().getStage().getBatch());

			}

		}

		if (vertices.size() > 2) {
			for (int i = 0; i < vertices.size(); i++) {

				// Closed polygons label every vertex, while open ones skip both endpoints, which
				// have only one neighbour.
				if (closed || !((i == 0) || (i == (vertices.size() - 1)))) {
					int nextVertex = (i + 1) % vertices.size();
					int previousVertex = (i - 1) % vertices.size();

					if (closed && (i == 0)) previousVertex = vertices.size() - 1;
					if (closed && (i == (vertices.size() - 1))) nextVertex = 0;

					Vector2 vp = vertices.get(previousVertex).cpy().sub(vertices.get(i));
					Vector2 vn = vertices.get(nextVertex).cpy().sub(vertices.get(i));

					float rotation = (float) Math.toDegrees(MathUtilities.signedAngle(vp, vn));

					// The label sits 50 units from the vertex, opposite the bisector of the two
					// unit neighbour directions; the value is in degrees.
					Vector2 translation = vp.cpy().nor().add(vn.cpy().nor()).nor().scl(-50);
					DrawingHelper.drawText(String.format("%.0f", rotation), new Vector3(
							translation.cpy().add(vertices.get(i)), 0), translation.cpy().scl(-1).rotate(90).angle(),
							Color.BLUE, 1, RoomController.getInstance().getStage().getBatch());
				}

			}
		}

	}

	/**
	 * ArrayList.remove returns false on null or an absent vertex, so the list is then unchanged;
	 * edges are rebuilt by touchUp.
	 */
	private void removeVertex(Vector2 vertex) {

		selectedEdge = null;
		vertices.remove(vertex);

	}

	public void setTempVertex(Vector2 tempVertex) {
		this.tempVertex = tempVertex;
	}

	@Override
	public ArrayList<Vector2> getVertices() {
		return vertices;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public static PolygonDrawer getInstance() {
		if (instance == null) instance = new PolygonDrawer();
		return instance;
	}

	public static void setInstance(PolygonDrawer instance) {
		PolygonDrawer.instance = instance;
	}

	class PolygonDrawerListenner extends InputListener {

		/**
		 * Last pointer position, used to compute drag deltas between events.
		 */
		private float xoffset;
		private float yoffset;
		/**
		 * Time of the previous press, used for double-click detection.
		 */
		private long lastClickDate;

		private Vector2 currentMouseLocation;

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			long currentTime = System.currentTimeMillis();

			xoffset = x;
			yoffset = y;

			Vector2 point = new Vector2(xoffset, yoffset);

			// A vertex hit takes priority, so edges are only tested when no vertex is within
			// reach.
			if (!selectVertex(point)) {

				if (selectEdge(point)) {

					// double click on an edge opens the measure window
					if ((currentTime - lastClickDate) < 500) {

						// The SWT window must be built on the SWT display thread, so it is queued
						// there.
						Display.getDefault().asyncExec(new Runnable() {

							@Override
							public void run() {

								Wall wall = null;
								if (editable instanceof Wall) {
									wall = (Wall) editable;
								}

								EdgeMesureWidow window = new EdgeMesureWidow(new Shell(), selectedEdge, wall);
								window.setEdges(edges);
								window.open();

							}
						});

					}

				}

			}

			// Updated on every press, so two presses within 500 ms with the second on an edge open
			// the window.
			lastClickDate = currentTime;

			return true;

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

			Vector2 point = new Vector2(x, y);

			if (button == Buttons.LEFT) {

				// Nothing grabbed: with X held the point is snapped to a critical point and
				// appended without the crossing check or angle snapping.
				if ((selectedVertex == null) && (selectedEdge == null)) {

					if (Gdx.input.isKeyPressed(Keys.X)) {
						link(point);
						vertices.add(point);

					} else addVertex(point);

				} else if (selectedVertex != null) {

					// A dragged vertex is left as dropped while Shift is held; otherwise it is
					// linked (X) or snapped by angle.
					if (!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && !Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {

						if (Gdx.input.isKeyPressed(Keys.X)) link(selectedVertex);
						else rectifyPosition(selectedVertex);

					}

				}

			}

			if (button == Buttons.RIGHT) {

				// Removes the nearest vertex within 10 units; on a miss, whatever touchDown
				// selected is removed.
				selectVertex(point);
				removeVertex(selectedVertex);

			}

			// Rebuilt after every release; selectedVertex is dropped but selectedEdge remains
			// until the next press.
			updateEdgesList();
			calculateAngles();

			setTempVertex(null);

			selectedVertex = null;

		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {

			setCurrentMouseLocation(x, y);

			float xmov = x - xoffset;
			float ymov = y - yoffset;

			// A left drag over empty space records the shared mouse-location vector as the preview
			// vertex.
			if (((vertices.size() > 0) && Gdx.input.isButtonPressed(Buttons.LEFT)) && (selectedVertex == null)
					&& (selectedEdge == null)) {

				setTempVertex(currentMouseLocation);

			}

			if (selectedVertex != null) {
				selectedVertex.add(xmov, ymov);
			} else if (selectedEdge != null) {
				selectedEdge.translate(xmov, ymov);
			}

			xoffset = x;
			yoffset = y;

		}

		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {

			setCurrentMouseLocation(x, y);
			return false;

		}

		@Override
		public boolean keyDown(InputEvent event, int keycode) {

			if (keycode == Keys.F) {

				// Only the flag changes here; edges and angles follow at the next mouse release.
				closed = !closed;

			}

			if (keycode == Keys.F1) {

				if (createMode) {

					// In create mode the finished polygon is wrapped in a compound shape and
					// object with the current transform, then the wizard is opened on the SWT
					// thread.
					Polygon poly = end();
					CompoundShape border = new CompoundShape(poly);

					final CompoundObject geometry = new CompoundObject(border, null);
					geometry.setWorldTransform(transform);

					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {

							final CreateFormWizard formWizard = new CreateFormWizard(geometry);
							WizardDialog formWizarddialogue = new OpenWizardDialog(new Shell(Display.getCurrent()),
									formWizard);

							formWizard.setContainer(formWizarddialogue);
							formWizarddialogue.setModal(true);
							formWizarddialogue.setShellStyle(SWT.APPLICATION_MODAL);
							formWizarddialogue.open();

						}
					});

				} else {

					// In edit mode end writes the vertices into the polygon loaded by edit before
					// the room view is refreshed.
					end();
					RoomController.getInstance().updateObject2D(editable);

				}

				// The drawer leaves the stage in both modes.
				remove();

			}

			return false;

		}

		public Vector2 getCurrentMouseLocation() {
			return currentMouseLocation;
		}

		public void setCurrentMouseLocation(float x, float y) {

			// One vector is reused, so the preview vertex set from it follows later mouse moves.
			if (currentMouseLocation == null) currentMouseLocation = new Vector2();
			currentMouseLocation.set(x, y);

		}

	}

}
