/*
 * Shows one wall surface as a 2D libGDX stage on which scene objects lying on that surface appear
 * as Object2D actors, scaled from real-world units to stage pixels. Dropped, moved or resized
 * actors are written back to world positions and dimensions. The constructor builds the stage, the
 * input chain and the layers, creates a SurfaceManager with the scales just computed, and
 * subscribes to scene events. handle then routes those events to the menu, update, removal and
 * drop code. Layout helpers (snapping, side fitting, pushing out of overlaps) work in stage
 * coordinates and usually finish in updateWorldObject, which maps an actor's centre back through
 * the surface transform. The scaleX/scaleY fields are shared by every conversion and are refreshed
 * by setStageScales.
 */
package melrorio.screens.wall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.mathutils.Surface;
import dressing.mathutils.Vector4;
import dressing.model.DesignException;
import dressing.model.Intervale;
import dressing.model.ProjectManager;
import dressing.model.Space3DFree;
import dressing.model.ZaldaLixClipBoard;
import dressing.ui.ChangeCommandController;
import dressing.ui.RemoveObjectCommand;
import dressing.ui.usinage.HabillageCreator;

import melrorio.Commun.Fleche;
import melrorio.Commun.Measure;
import melrorio.Commun.ScreenController;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.PlumbingEditor;
import melrorio.screens.room.RoomController;
import melrorio.ui.ActionItem;
import melrorio.ui.Note;
import melrorio.ui.ObjectMenuList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import param.MechanicPublicParam;

import resources.IconsResource;

/**
 * Serves as the ScreenController for a single surface and as the EventHandler for the scene topics
 * it subscribes to in its constructor.
 */
public class SurfaceController implements ScreenController, EventHandler {
	private Surface surface;
	/**
	 * Object2D actors currently placed on this surface; reloadActors rebuilds it, and the
	 * selection, snapping, fitting and lookup methods search it.
	 */
	private Array<Object2D> attachedActors;
	/**
	 * Fills the stage and overlays its children, so the background table added first lies under
	 * the actors layer and both share the stage bounds.
	 */
	private Stack stack;
	private Table background;
	private Table actorsLayer;
	private Stage stage;
	private InputMultiplexer inputMultiplexer;
	private SurfaceManager wallSpaceManager;
	/**
	 * Stage pixels per real-world unit along the surface length (scaleY is the same along the
	 * surface height); both are recomputed by setStageScales.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * When set, the cousin-fitting methods align against this actor instead of searching for the
	 * nearest cousin, unless it is the actor being fitted.
	 */
	private Object2D reference = null;
	/**
	 * Plumbing editor polylines converted to surface coordinates by addPlumbingPipes and drawn by
	 * drawPipes; it stays null until the first reload.
	 */
	private ArrayList<ArrayList<Vector3>> pipes;
	private boolean handleEvent;

	/**
	 * Handed out through getChangeCommandController; the delete menu action queues its
	 * RemoveObjectCommand here.
	 */
	ChangeCommandController changeCommandController = new ChangeCommandController();

	/**
	 * Order matters: init computes scaleX/scaleY, and only then is SurfaceManager created with
	 * them; creating the manager first would pass it zero scales.
	 */
	SurfaceController(Surface surface) {
		this.surface = surface;
		attachedActors = new Array<>();
		init();
		wallSpaceManager = new SurfaceManager(this, scaleX, scaleY);
		// handle only receives these five topics, and each of them has a case in its switch.
		subscribe(SceneEvent.REMOVE_OBJECT_REQUEST.name(),
				SceneEvent.OBJECT_SELECTED.name(),
				SceneEvent.OBJECT_CHANGED.name(),
				SceneEvent.OBJECT_RIGHT_CLICK.name(),
				SceneEvent.OBJECT_DROP.name() );
	}

	public void init() {
		prepareStage();
		buildLayers();
	}

	/**
	 * Builds the stage only once; when a stage already exists this method does nothing.
	 */
	void prepareStage() {
		if (stage == null) {
			// The surface dimensions must be settled before the length/height ratio below is read.
			surface.setSurfaceDimension();

			float width, height;
			// The longer side of the surface takes the full window extent and the other side keeps
			// the ratio; e.g. length 4, height 2.5, window width 1600 gives width 1600 and height
			// 2.5/4*1600 = 1000.
			if (surface.getLength() > surface.getHeight()) {
				width = Gdx.graphics.getWidth();
				height = (surface.getHeight() / surface.getLength()) * width;
			} else {
				height = Gdx.graphics.getHeight();
				width = (surface.getLength() / surface.getHeight()) * height;
			}

			stage = new Stage(new FitViewport(width, height));

			// The pixel-to-world transform is built from the same width and height as the
			// viewport, so stage coordinates and surface coordinates agree.
			surface.calculateTransform(width, height);

			// The stage is added first, so its actors get each input event before
			// WallActionController; the multiplexer stops at the first processor that reports the
			// event handled.
			setInputMultiplexer(new InputMultiplexer());
			getInputMultiplexer().addProcessor(stage);
			getInputMultiplexer().addProcessor(new WallActionController(this));

			// Replaces whatever input processor was installed before, so this surface now receives
			// all input.
			Gdx.input.setInputProcessor(getInputMultiplexer());
			setStageScales();
		}
	}

	/**
	 * The stack must exist and be on the stage before the two layer builders add their tables to
	 * it.
	 */
	void buildLayers() {
		stack = new Stack();
		stack.setFillParent(true);
		stage.addActor(stack);
		buildBackgroundLayer();
		buildActorLayer();
	}

	public void buildBackgroundLayer() {
		background = new Table();
		// prepare() runs before the albedo map is read here; rebuildBackgroundLayer reads the map
		// without calling prepare.
		ProjectManager.instance.getCurrentScene().getPreferences().getWallMtl().prepare();
		Texture albedo = ProjectManager.instance.getCurrentScene().getPreferences().getWallMtl().getAlbedoMap();
		// A material without an albedo map still gets an empty Image, so the background cell keeps
		// its layout.
		Image image = albedo == null ? new Image() : new Image(albedo);
		background.add(image).grow();
		stack.add(background);
	}
	
	/**
	 * Reuses the table created by buildBackgroundLayer, so it must only be called after the layers
	 * are built.
	 */
	public void rebuildBackgroundLayer() {
		background.clear();
		Texture albedo = ProjectManager.instance.getCurrentScene().getPreferences().getWallMtl().getAlbedoMap();
		Image image = albedo == null ? new Image() : new Image(albedo);
		background.add(image).grow();
	}

	private void buildActorLayer() {
		actorsLayer = new Table();
		stack.add(actorsLayer);
	}

	@Override
	public void dropActor(Object actor, float x, float y) {
		// Drops of anything other than a WorldObject are ignored.
		if (actor instanceof WorldObject) {
			Object2D article = new Object2D((WorldObject) actor);
			article.setTopView(false);
			actorsLayer.addActor(article);
			setStageDimension(article);
			// The actor's z is half the object's depth, negated for constraint objects; e.g. depth
			// 0.6 gives 0.3, or -0.3 for a constraint.
			float z = 0.5f * article.getWorldObject().getRealWorldDimension().z;
			if (article.getWorldObject().isConstraint()) {
				z *= -1;
			}
			article.setZ(z);
			// If SurfaceManager rejects the position, the actor and its world object are both
			// removed. Otherwise the actor is registered, snapped, turned to the surface's y
			// rotation and added to the scene.
			if (!placeActor(article, x, y)) {
				actorsLayer.removeActor(article);
				ProjectManager.getManager().getCurrentScene().removeWorldObject((WorldObject)actor);
			} else {
				attachedActors.add(article);
				wallSpaceManager.addActor(article);
				surfaceAssist(article);
				WorldObject object = (WorldObject)actor;
				object.setRotation(surface.getyRotation());
				ProjectManager.getManager().getCurrentScene().addActor((WorldObject)actor, false);
			}
		}
	}

	boolean placeActor(Object2D actor, float x, float y) {
		float stageHeight = stage.getHeight();
		float gHeight = Gdx.graphics.getHeight();
		// Shifts y by half the difference between window height and stage height; e.g. window 1000
		// and stage 800 move y down by 100.
		y = y - 0.5f * (gHeight - stageHeight);
		return wallSpaceManager.setArticlePosition(actor, new Vector2(x, y));
	}

	private void setStageScales() {
		// E.g. stage width 1600 over a surface length of 4 gives 400 pixels per unit.
		scaleX = stage.getWidth() / surface.getLength();
		scaleY = stage.getHeight() / surface.getHeight();
	}

	private void setStageDimension(Object2D actor) {
		setStageScales();
		// Width uses getActiveWidth rather than the x dimension, while height uses the y
		// dimension, both scaled to pixels.
		float stageWidth = actor.getWorldObject().getActiveWidth() * scaleX;
		float stageHeight = actor.getWorldObject().getRealWorldDimension().y * scaleY;
		actor.setSize(stageWidth, stageHeight);
	}

	/**
	 * Maps each attached actor's centre and z to world space and then clears its active-width
	 * flag.
	 */
	public void setActorsRealWorldPosition() {
		for (Object2D actor : attachedActors) {
			float x = actor.getX() + actor.getWidth() / 2;
			float y = actor.getY() + actor.getHeight() / 2;
			Vector3 realPosition = surface.toWorldCoords(new Vector3(x, y, actor.getZ()));
			actor.getWorldObject().setRealWorldPosition(realPosition);
			actor.getWorldObject().setActiveWidth(false);
		}
	}
	
	public void adjustPosition(Object2D object2d) {
		Vector4 dimension = object2d.getWorldObject().getRealWorldDimension();
		// Moves the world position by half the object's depth along the surface normal. Only the
		// four axis-aligned normals match, since Vector3.equals is exact, so any other normal
		// leaves the position unchanged.
		if (surface.getNormal().equals(new Vector3(0,0,1))) {
			object2d.getWorldObject().getRealWorldPosition().add(0,0,0.5f*dimension.z);
		}
		if (surface.getNormal().equals(new Vector3(0,0,-1))) {
			object2d.getWorldObject().getRealWorldPosition().add(0,0,-0.5f*dimension.z);
		}
		if (surface.getNormal().equals(new Vector3(-1,0,0))) {
			object2d.getWorldObject().getRealWorldPosition().add(-0.5f*dimension.z,0,0);
		}
		if (surface.getNormal().equals(new Vector3(1,0,0))) {
			object2d.getWorldObject().getRealWorldPosition().add(0.5f*dimension.z,0,0);
		}
	}

	/**
	 * Inverse of updateWorldObject: converts the world centre to surface coordinates and subtracts
	 * half the size to get the lower-left corner; e.g. centre (500,300) with size 200x100 gives
	 * position (400,250).
	 */
	private void fitToStage(Object2D object2d) {
		float height = object2d.getWorldObject().getRealWorldDimension().y * scaleY;
		float width = object2d.getWorldObject().getActiveWidth() * scaleX;
		object2d.setWidth(width);
		object2d.setHeight(height);
		Vector3 positionSurface = surface.toSurfaceCoords(object2d.getWorldObject()
				.getRealWorldPosition());
		Vector2 position = new Vector2(positionSurface.x, positionSurface.y);
		position.x -= width / 2;
		position.y -= height / 2;
		// z comes from the surface conversion, except that non-constraint kitchen elements use
		// half their active depth instead.
		object2d.setZ(positionSurface.z);
		if ((object2d.getWorldObject() instanceof KitchenElement) && !object2d.getWorldObject().isConstraint()) {
			object2d.setZ(0.5f * ((KitchenElement) object2d.getWorldObject()).getActiveDepth());
		}
		object2d.setPosition(position.x, position.y);
	}

	/**
	 * Same placement as fitToStage, but it only computes the corner and leaves the actor
	 * untouched; it converts a copy of the world position.
	 */
	private Vector3 getSurfacePosition(Object2D object2d) {
		float height = object2d.getWorldObject().getRealWorldDimension().y * scaleY;
		float width = object2d.getWorldObject().getActiveWidth() * scaleX;
		Vector3 position = surface.toSurfaceCoords(object2d.getWorldObject().getRealWorldPosition().cpy());
		position.x -= width / 2;
		position.y -= height / 2;
		return position;
	}

	private Vector2 getSurfaceDimension(Object2D object2d) {
		float height = object2d.getWorldObject().getRealWorldDimension().y * scaleY;
		float width = object2d.getWorldObject().getActiveWidth() * scaleX;
		return new Vector2(width, height);
	}

	/**
	 * Only sizes are recomputed from the current scales; positions stay as they are.
	 */
	public void resize() {
		for (Object2D actor : attachedActors) {
			setStageDimension(actor);
		}
	}

	/**
	 * Returns the first attached actor whose world object is selected, or null if none is.
	 */
	Object2D getSelectedActor() {
		for (Object2D actor : attachedActors) {
			if (actor.getWorldObject().isSelected())
				return actor;
		}
		return null;
	}

	@Override
	public void reloadActors() {
		attachedActors.clear();
		actorsLayer.clear();

		for (WorldObject wObject : ProjectManager.instance.getCurrentScene().getSceneObjects()) {
			// Walls and POLY objects are never shown on a surface.
			if (!(wObject instanceof Wall) && !wObject.getType().equals(WorldObject.ObjectType.POLY)) {
				Object2D object2D = new Object2D(wObject);
				object2D.setTopView(false);
				float rot = wObject.getRotation();
				// Sets active width when the rotation differs from the surface's y rotation by 90
				// modulo 180 within one degree. E.g. rot 90, surface 0: |90|-90 = 0, so true; rot
				// 270: 180 % 180 = 0, so true; rot 0: |-90 % 180| = 90, so false.
				if (Math.abs((Math.abs(rot - surface.getyRotation()) - 90) % 180) < 1)
					wObject.setActiveWidth(true);
				else
					wObject.setActiveWidth(false);
				// Must come after the active-width flag is set, because both helpers read
				// getActiveWidth.
				Vector2 dimension = getSurfaceDimension(object2D);
				Vector3 position = getSurfacePosition(object2D);
				// Skips objects whose surface depth lies outside plus or minus their own depth,
				// whose right edge is left of the stage, or whose left edge starts beyond the
				// surface length.
				if ((position.z < -object2D.getWorldObject().getRealWorldDimension().z)
					|| (position.z > object2D.getWorldObject().getRealWorldDimension().z)
					|| (position.x + dimension.x < 0)
					|| (position.x / scaleX > surface.getLength()))
					continue;
				fitToStage(object2D);
				actorsLayer.addActor(object2D);
				attachedActors.add(object2D);
			}
		}

		// Pipes are rebuilt on every reload, so drawPipes shows the plumbing editor's current
		// lines.
		addPlumbingPipes();

		// Add Designers Insert
		for (Note note : ProjectManager.instance.getCurrentScene().getNotes()) {
			if ((note.getContext() != null) && note.getContext().equals(surface))
				stage.addActor(note);
		}
		for (Measure measure : ProjectManager.instance.getCurrentScene().getMeasures()) {
			if ((measure.getContext() != null) && measure.getContext().equals(surface))
				stage.addActor(measure.getLineSegment());
		}
		for (Fleche fleche : ProjectManager.instance.getCurrentScene().getFleches()) {
			if ((fleche.getContext() != null) && fleche.getContext().equals(surface))
				stage.addActor(fleche.getFlecheSegment());
		}
		// Add Positioner
		if (!stage.getActors().contains(ObjectPositioner.getPositioner(), true))
			stage.addActor(ObjectPositioner.getPositioner());
		if (!getInputMultiplexer().getProcessors().contains(ObjectPositioner.getPositioner(), true)) {
			getInputMultiplexer().addProcessor(ObjectPositioner.getPositioner());
			Gdx.input.setInputProcessor(getInputMultiplexer());
		}
		// Clears RoomController's refresh flag once this surface has reloaded.
		RoomController.refresh = false;
	}

	/**
	 * Reuses the list after the first call, converting each vertex of every plumbing polyline into
	 * this surface's coordinates.
	 */
	private void addPlumbingPipes() {
		if (pipes == null)
			pipes = new ArrayList<ArrayList<Vector3>>();
		else
			pipes.clear();
		for (ArrayList<Vector3> pipe : PlumbingEditor.getEditor().getLines()) {
			ArrayList<Vector3> line = new ArrayList<Vector3>();
			for (Vector3 vertex : pipe)
				line.add(surface.toSurfaceCoords(vertex));
			pipes.add(line);
		}
	}

	/**
	 * Draws each pipe as red segments 5 pixels wide between consecutive vertices, with the stage's
	 * projection so they line up with the actors; a single-vertex pipe draws nothing, and pipes
	 * must already have been built by reloadActors.
	 */
	public void drawPipes() {
		DrawingHelper.getDebugRenderer().setProjectionMatrix(stage.getBatch().getProjectionMatrix());
		DrawingHelper.getDebugRenderer().begin(ShapeRenderer.ShapeType.Line);
		DrawingHelper.getDebugRenderer().setColor(Color.RED);
		for (ArrayList<Vector3> pipe : pipes) {
			if (pipe.size() > 0)
				for (int i = 0; i < pipe.size() - 1; i++) {
					DrawingHelper.getDebugRenderer().rectLine(
							pipe.get(i).x, pipe.get(i).y,
							pipe.get(i + 1).x, pipe.get(i + 1).y, 5);
				}
		}
		DrawingHelper.getDebugRenderer().end();
	}

	public Array<Object2D> getAttachedActors() {
		return attachedActors;
	}

	@Override
	public void updateWorldObject(Object2D object2d) {
		float x = object2d.getX() + object2d.getWidth() / 2;
		float y = object2d.getY() + object2d.getHeight() / 2;
		float z = object2d.getZ();
		Vector3 realPosition = surface.toWorldCoords(new Vector3(x, y, z));
		object2d.getWorldObject().setRealWorldPosition(realPosition);
		object2d.getWorldObject().firePropertyChange("position",
				null, 5);
		object2d.getWorldObject().firePropertyChange("dimension",
				null, 5);
		object2d.adjustTextureAndColors();
		object2d.setTopView(false);
	}
	
	/**
	 * Divides the pixel size by the scales, e.g. 200 pixels at scaleX 400 gives 0.5 units; it
	 * writes into the dimension vector directly and fires no change.
	 */
	public void updateWorldObjectDimention(Object2D object2d) {
		float x = object2d.getWidth() / scaleX;
		float y = object2d.getHeight() / scaleY;
		object2d.getWorldObject().getRealWorldDimension().x = x;
		object2d.getWorldObject().getRealWorldDimension().y = y;
	}

	
	@Override
	public void updateObject2D(Object2D object2D) {
		// Only actors on this surface are refit (contains with false compares by equals); the
		// scales are refreshed first so fitToStage uses the current stage size.
		if (attachedActors != null && attachedActors.contains(object2D, false)) {
			setStageScales();
			fitToStage(object2D);
			object2D.adjustTextureAndColors();
			object2D.setTopView(false);
		}
	}

	@Override
	public void updateObject2D(WorldObject object) {
		Object2D object2D = null;
		for (Object2D objectX : attachedActors) {
			if (objectX.getWorldObject() == object) {
                  object2D = objectX;     
                  break;
			}
		}
		if (object2D != null)
			updateObject2D(object2D);
	}

	/**
	 * Snapping: finds the shortest vector from any of this actor's rotated corners to any rotated
	 * vertex of another attached actor and moves the actor by it. With no other actors nothing
	 * moves.
	 */
	public void surfaceAssist(Object2D object2D) {
		ArrayList<Vector2> criticalPoints = new ArrayList<Vector2>();
		ArrayList<Vector2> corners = object2D.getRotatedVertices();
		for (Object2D other : attachedActors) {
			if (other == object2D) {
				continue;
			}
			criticalPoints.addAll(other.getRotatedVertices());
		}
		Vector2 tr = null;
		for (Vector2 c : corners) {
			for (Vector2 o : criticalPoints) {
				Vector2 tmp = o.cpy().sub(c);
				if (tr == null || tmp.len2() < tr.len2()) {
					tr = tmp;
				}
			}
		}

		if (tr != null) {
			// E.g. tr (30,150) has len2 23400, so it keeps (30,0) with len2 900, and the actor
			// then moves 30 pixels right; a kept component with len2 of 10000 or more causes no
			// move.
			if (tr.len2() > 10000) { // large offset: keep only its smaller axis component
				Vector2 transX = tr.cpy().scl(1, 0);
				Vector2 transY = tr.cpy().scl(0, 1);
				tr.set(transX.len2() < transY.len2() ? transX : transY);
			}
			if (tr.len2() < 10000) {
				object2D.setPosition(object2D.getX() + tr.x, object2D.getY() + tr.y);
				updateWorldObject(object2D);
			}
		}
	}

	/**
	 * Stretches the actor between its nearest left and right neighbours that share its vertical
	 * span, or to the stage edges. The width in world units is rounded to three decimals, e.g. a
	 * 300-pixel gap at scaleX 400 gives 0.75.
	 */
	public void fitToPlacebySides(Object2D object2D, Array<Object2D> brothers) {
		Object2D leftbrother = getClosestBySides(object2D, brothers, true);
		Object2D rightbrother = getClosestBySides(object2D, brothers, false);
		float start = leftbrother != null ? leftbrother.getX() + leftbrother.getWidth() : 0;
		float end = rightbrother != null ? rightbrother.getX() : stage.getWidth();
		float width = Math.round(((end - start) / scaleX) * 1000) / 1000.f;
		// Only widths between 0.017 and 1.5 units are applied; the pixel width changes only if the
		// model accepted the new width, but x moves to start either way.
		if (width> 0.017 && width < 1.5) {
			if (updateworldObject(object2D, width)) {
				object2D.setWidth(end - start);
			}
			object2D.setX(start);
		}
		updateWorldObject(object2D);
	}
	
	/**
	 * In left mode the left bound is the nearest left brother and the right bound is the reference
	 * or the nearest right cousin (no shared vertical span); right mode mirrors this. This method
	 * does not call updateWorldObject.
	 */
	public void fitToPlacebySidesCousins(Object2D object2D, Array<Object2D> brothers, boolean isleft, boolean updateWidth) {
		float start = 0, end = stage.getWidth();
		if (isleft) {
			Object2D leftbrother = getClosestBySides(object2D, brothers, true);
			Object2D rightcousin = null;
			if (getReference() != null && object2D!= getReference()){
				rightcousin = getReference();
			}
			else{
				rightcousin = getClosestCousinBySides(object2D, brothers, false);
			}
			start = leftbrother != null ? leftbrother.getX() + leftbrother.getWidth() : 0;
			end = rightcousin != null ? rightcousin.getX() : stage.getWidth();
		} else {
			
			Object2D leftcousin = null;
			if (getReference() != null && object2D!= getReference()){
			   leftcousin = getReference();
			}
			else{
			   leftcousin = getClosestCousinBySides(object2D, brothers, true);
			}
			Object2D rightbrother = getClosestBySides(object2D, brothers, false);
			start = leftcousin != null ? leftcousin.getX() + leftcousin.getWidth() : 0;
			end = rightbrother != null ? rightbrother.getX() : stage.getWidth();
		}
		
		float width = Math.round(((end - start) / scaleX) * 1000) / 1000.f;
		if (width> 0.017 && width < 1.5 && updateWidth) {
			if (updateworldObject(object2D, width)) {
				object2D.setWidth(end - start);
			}
			object2D.setX(start);
		} else {
			if (!isleft)
				object2D.setX(start);
			else
				object2D.setX(end - object2D.getWidth());
		}
	}

	/**
	 * Copies the horizontal span of a cousin (the reference or the nearest one without shared
	 * vertical span); the width is the cousin's world x dimension. Without a cousin the span is
	 * the whole stage.
	 */
	public void fitToPlacebyCousin(Object2D object2D, Array<Object2D> brothers) {
		float start = 0, end = stage.getWidth();
		Object2D cousin = null;
		if (getReference() != null && object2D!= getReference()){
		   cousin = getReference();
		}
		else{
		   cousin = getClosestCousin(object2D, brothers);
		}
		start = cousin != null ? cousin.getX() : 0;
		end = cousin != null ? cousin.getX() + cousin.getWidth() : stage.getWidth();
		float width =  cousin != null ? cousin.getWorldObject().getRealWorldDimension().x : Math.round(((end - start) / scaleX) * 1000) / 1000.f;
		if (width > 0.017 && width < 1.5) {
			if (updateworldObject(object2D, width)) {
				object2D.setWidth(end - start);
			}
			object2D.setX(start);
		}
		updateWorldObject(object2D);
	}
	
	/**
	 * Shrinks the actor by its horizontal overlap with the first brother it overlaps in both axes,
	 * then clamps it to the stage. E.g. actor 100..400 against brother 300..500 overlaps by 100,
	 * so it becomes 100..300.
	 */
	public void fitToPlace(Object2D object2D, Array<Object2D> brothers) { 
		for (Object2D objectX : brothers) {
			if (objectX.equals(object2D)) {
	             continue;
	        } 
			float xStart = object2D.getX();
			float xEnd = object2D.getX() + object2D.getWidth();
			float yStart = object2D.getY();
			float yEnd = object2D.getY() + object2D.getHeight();
			float xObjstart = objectX.getX();
			float xObjend = objectX.getX() + objectX.getWidth();
			float yObjstart = objectX.getY();
			float yObjend = objectX.getY() + objectX.getHeight();
			Intervale yint = new Intervale(yStart, true, yEnd, true);
			Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
			Intervale Yintersection = yint.getintersection(yintObj);
			// A single-point intersection means the edges only touch, which does not count as
			// overlap.
			if (Yintersection == null || Yintersection.isPoint()) {
				continue;
			}
			Intervale xint = new Intervale(xStart, true, xEnd, true);
			Intervale xintObj = new Intervale(xObjstart, true, xObjend, true);
			Intervale Xintersection = xint.getintersection(xintObj);
			if (Xintersection == null || Xintersection.isPoint()) {
				continue;
			}
			// retrecir
			float width = (Math.round(((float) (object2D.getWidth() - Xintersection.getlong()) / scaleX) * 1000)) / 1000.f;
			if (updateworldObject(object2D, width)) {
				object2D.setWidth((float) (object2D.getWidth() - Xintersection.getlong()));
			}
			// When the overlap starts at the actor's own left edge, the brother lies to the left,
			// so the actor moves to the brother's right end.
			if (xStart == Xintersection.getMininter()) {
				object2D.setX(xObjend);
			} 
			// Only the first overlapping brother is handled.
			break;
		}
		// Trims the width so the right edge meets the stage edge.
		if ((object2D.getX() + object2D.getWidth()) > stage.getWidth()) {
			float width = (Math.round(((stage.getWidth() - object2D.getX()) / scaleX) * 1000)) / 1000.f;
			if (updateworldObject(object2D, width)) {
				object2D.setWidth(stage.getWidth() - object2D.getX());
			}
		}
		// Removes the part left of zero from the width and sets x to 0; e.g. x -50 with width 300
		// gives width 250 at x 0.
		if (object2D.getX() < 0f) {
			float width = (Math.round((((object2D.getWidth() + object2D.getX())) / scaleX) * 1000)) / 1000.f;
			if (updateworldObject(object2D, width)) {
				object2D.setWidth(object2D.getWidth() + object2D.getX());
			}
			object2D.setX(0);
		}
		updateWorldObject(object2D);
	}
	
	/**
	 * Applies a width in world units to the model and reports whether it was applied; widths under
	 * 0.005 are rejected.
	 */
	public boolean updateworldObject(Object2D object2D, float width) { 
		if (width < 0.005)
			return false;
		// DEFINED objects, cast to KitchenElement, get width*1000 truncated to an integer as a
		// design parameter's default, e.g. 0.75 becomes "750"; the design space is then updated
		// and flagged for refresh.
		if (object2D.getWorldObject().getType().equals(WorldObject.ObjectType.DEFINED)) {
			KitchenElement element = (KitchenElement) object2D.getWorldObject();
			try {
				MechanicPublicParam paramL = element.getMechanicDesign().getPublicParam("global.l");
				// With active width set, corner caissons BAS_COINS_L and HAUT_COINS_L take
				// "global.largeur" and other types take "global.p"; otherwise "global.l" is used.
				if (object2D.getWorldObject().activeWidth) {
					String caissonType = element.getDesignObject().getDesignCaissonType();
					if (caissonType.contentEquals("BAS_COINS_L") || caissonType.contentEquals("HAUT_COINS_L")) {
						paramL = element.getMechanicDesign().getPublicParam("global.largeur");
					} else
						paramL = element.getMechanicDesign().getPublicParam("global.p");
				}
				// A missing parameter or any exception leaves the model unchanged and returns
				// false.
				if (paramL == null)
					return false;
				paramL.setDefaultvalue(String.valueOf((int) (width * 1000)));
				Space3DFree space = (Space3DFree) element.getDesignObject();
				space.update();
				element.setRequireRefrech(true);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			// Other object types just take the width as their x dimension.
			object2D.getWorldObject().getRealWorldDimension().x = width;
			return true;
		}

	}

	/**
	 * Moves the actor itself rather than its neighbours. Each pass scans every brother that
	 * overlaps in both axes and places the actor past it. The loop ends after a pass with no
	 * overlap.
	 */
	public void findPlaceByPushSelfX(Object2D object2D, Array<Object2D> brothers) {
		boolean valid = false;
        boolean isleft = true;
        search:
        while(!valid){
          valid = true;
          for (Object2D objectX : brothers) {
             if (objectX.equals(object2D)) {
                 continue;
             }
                float xStart = object2D.getX();
                float xEnd = object2D.getX() + object2D.getWidth();
                float yStart = object2D.getY();
                float yEnd = object2D.getY() + object2D.getHeight();
                float xObjstart = objectX.getX();
                float xObjend = objectX.getX() + objectX.getWidth();
                float yObjstart = objectX.getY();
                float yObjend = objectX.getY() + objectX.getHeight();
                Intervale yint = new Intervale(yStart, true, yEnd, true);
                Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
                Intervale Yintersection = yint.getintersection(yintObj);
                if (Yintersection == null || Yintersection.isPoint() ){ 
                    continue;
                 }
                 Intervale xint = new Intervale(xStart, true, xEnd, true);  
                 Intervale xintObj = new Intervale(xObjstart, true, xObjend, true); 
                 Intervale Xintersection = xint.getintersection(xintObj);
                 if (Xintersection == null || Xintersection.isPoint() ){ 
                    continue;
                  }  
                    valid = false;
                    // Pushing starts rightwards, to the brother's right end, and switches to
                    // leftwards placement before the brother once the actor has hit the right
                    // stage edge.
                    if (isleft){
                    	object2D.setX(xObjend);
                    }
                    else{
                        object2D.setX(xObjstart-object2D.getWidth());
                    }
                    if ((object2D.getX() + object2D.getWidth()) > stage.getWidth()) {
                        isleft = false;
                    	object2D.setX(stage.getWidth()-object2D.getWidth());
                    	valid = false;
                    }
                    // Reaching the left stage edge pins the actor at 0 and ends the search even if
                    // overlaps remain.
                    if (object2D.getX() < 0f) {
                    	valid = false;
                    	object2D.setX(0);
          				break search;
                    }
          }
        }
		updateWorldObject(object2D);
	}
	
	/**
	 * Pushes overlapping brothers away instead of moving the actor. A brother whose overlap starts
	 * at the actor's left edge is moved so its right edge meets that edge; any other overlapping
	 * brother is moved to start at the actor's right end.
	 */
	public void findPlaceByPushBrothers(Object2D object2D, Array<Object2D> brothers) {
		for (int i=0; i<brothers.size; i++) {
			Object2D objectX = brothers.get(i);
			if (objectX.equals(object2D)) {
                continue;
            }
            float xStart = object2D.getX();
            float xEnd = object2D.getX() + object2D.getWidth();
            float yStart = object2D.getY();
            float yEnd = object2D.getY() + object2D.getHeight();
            float xObjstart = objectX.getX();
            float xObjend = objectX.getX() + objectX.getWidth();
            float yObjstart = objectX.getY();
            float yObjend = objectX.getY() + objectX.getHeight();
            Intervale yint = new Intervale(yStart, true, yEnd, true);
            Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
            Intervale Yintersection = yint.getintersection(yintObj);
            if (Yintersection == null || Yintersection.isPoint() ){ 
                continue;
            }
            Intervale xint = new Intervale(xStart, true, xEnd, true);  
            Intervale xintObj = new Intervale(xObjstart, true, xObjend, true); 
            Intervale Xintersection = xint.getintersection(xintObj);
            if (Xintersection == null || Xintersection.isPoint() ){ 
                continue;
             }  
            if (Xintersection.getMininter() == xStart) {
				     objectX.setX(xStart - objectX.getWidth());
			  }
            else {
        		objectX.setX(xEnd);	
        	  }
            // Recurses so each pushed brother pushes the ones it now overlaps; exceptions are
            // printed and the loop continues.
            try {
            	findPlaceByPushBrothers(objectX, brothers);
            } catch (Exception e) {
            	e.printStackTrace();
            }
		 }
		// If the actor lies past either stage edge, it is clamped and then refit between its
		// neighbours.
		if ((object2D.getX() + object2D.getWidth()) > stage.getWidth()) {
			object2D.setX(stage.getWidth() - object2D.getWidth());
        	fitToPlacebySides(object2D, brothers);
		}
		if (object2D.getX() < 0) {
			object2D.setX(0);
			fitToPlacebySides(object2D, brothers);
		}
	}

	/**
	 * Among brothers sharing the actor's vertical span, picks by centre distance or edge gap while
	 * no horizontal overlap has been found. Once one overlaps horizontally, the largest overlap
	 * length wins. Returns null for null or empty input or when no brother qualifies.
	 */
	public Object2D getClosest(Object2D object2D, Array<Object2D> brothers) {
        if (object2D == null || brothers == null || brothers.size < 1){
        	return null;
        }
        float xstart = object2D.getX();
        float xend = object2D.getX()+object2D.getWidth();
        float ystart = object2D.getY();
        float yend = object2D.getY()+object2D.getHeight();
        float xOrigin = object2D.getX()+(object2D.getWidth()/2);
        float YOrigin = object2D.getY()+(object2D.getHeight()/2);
        Object2D closest = null;
        float distance = 10000000;
        double longXinter = 0;
        double longYinter = 0;
        for (Object2D objectX : brothers) { 
            if (objectX.equals(object2D)) {
                continue;
           }  
            float xObjstart = objectX.getX();
            float xObjend = objectX.getX() + objectX.getWidth();
            float yObjstart = objectX.getY();
            float yObjend = objectX.getY() + objectX.getHeight();
            float xObjOrigin = objectX.getX()+(objectX.getWidth()/2);
            float YObjOrigin = objectX.getY()+(objectX.getHeight()/2);
            Intervale yint = new Intervale(ystart, true, yend, true);
            Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
             Intervale intersection = yint.getintersection(yintObj);
            if (intersection == null || intersection.isPoint() ){ 
               continue;
            }
            Intervale xint = new Intervale(xstart, true, xend, true);  
             Intervale xintObj = new Intervale(xObjstart, true, xObjend, true); 
             Intervale xIntersection = xint.getintersection(xintObj);
             double longXinterx = xIntersection == null ? 0 : xIntersection.getlong();
            float e = xOrigin - xObjOrigin;
            float f = YOrigin - YObjOrigin;
            double distbyOrigin = Math.sqrt((e*e)+(f*f));
            if ((distbyOrigin <= distance) && (longXinter == 0)) {
                 closest = objectX;
                 distance = (float)distbyOrigin;
           }
           // Edge gap is the centre distance minus both half-widths; e.g. centres 500 apart with
           // widths 200 and 300 give 250.
           float distbyX = Math.abs(Math.abs(e)-(object2D.getWidth()/2)-(objectX.getWidth()/2));
           if( (distbyX < distance) && (longXinter == 0)) {
                 closest = objectX;
                 distance = distbyX;
           }
           if(longXinterx > longXinter){
            	 closest = objectX;
                 longXinter = longXinterx;
                 distance = (float)longXinterx;
           }
                
      }
             
        return closest;
     }
			
	/**
	 * Nearest brother by centre distance among those that do not share the actor's vertical span,
	 * where touching counts as not sharing; returns null if none.
	 */
	public Object2D getClosestCousin(Object2D object2D, Array<Object2D> brothers) {
        if (object2D == null || brothers == null || brothers.size < 1){
                return null;
        }
        float ystart = object2D.getY();
        float yend = object2D.getY()+object2D.getHeight();
        float xOrigin = object2D.getX()+(object2D.getWidth()/2);
        float YOrigin = object2D.getY()+(object2D.getHeight()/2);
        Object2D closest = null;
        float distance = 10000000;
        for (Object2D objectX : brothers) { 
            if (objectX.equals(object2D)) {
                continue;
            }    
            float  yObjstart = objectX.getY();
            float yObjend = objectX.getY() + objectX.getHeight();
            float xObjOrigin = objectX.getX()+(objectX.getWidth()/2);
            float YObjOrigin = objectX.getY()+(objectX.getHeight()/2);
            Intervale yint = new Intervale(ystart, true, yend, true);
            Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
            Intervale intersection = yint.getintersection(yintObj);
            if (intersection != null && !intersection.isPoint() ){ 
                continue;
            }
            float e = xOrigin - xObjOrigin;
            float f = YOrigin - YObjOrigin;
            double distbyOrigin = Math.sqrt((e*e)+(f*f));
            if (distbyOrigin <= distance) {
                  closest = objectX;
                  distance = (float)distbyOrigin;
            }
        }       
        return closest;
    }
	
	/**
	 * Nearest brother by centre distance on the given side among those sharing the vertical span.
	 * Left means the brother's centre is strictly left of the actor's, and equal distances go to
	 * the later brother.
	 */
	public Object2D getClosestBySides(Object2D object2D, Array<Object2D> brothers, boolean isleft) {
        if (object2D == null || brothers == null || brothers.size < 1){
                return null;
        }
        float ystart = object2D.getY();
        float yend = object2D.getY()+object2D.getHeight();
        float xOrigin = object2D.getX()+(object2D.getWidth()/2);
        float YOrigin = object2D.getY()+(object2D.getHeight()/2);
        Object2D closest = null;
        float distance = 10000000;
        for (Object2D objectX : brothers) {	
        	if (objectX.equals(object2D)) {
                continue;
            }    
            float  yObjstart = objectX.getY();
            float yObjend = objectX.getY() + objectX.getHeight();
            float xObjOrigin = objectX.getX()+(objectX.getWidth()/2);
            float YObjOrigin = objectX.getY()+(objectX.getHeight()/2);
            Intervale yint = new Intervale(ystart, true, yend, true);
            Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
            Intervale intersection = yint.getintersection(yintObj);
            if (intersection == null || intersection.isPoint() ){ 
                continue;
            }
            float e = xOrigin - xObjOrigin;
            float f = YOrigin - YObjOrigin;
            double distbyOrigin = Math.sqrt((e*e)+(f*f));
            if ((isleft && xOrigin > xObjOrigin) || (!isleft && xOrigin < xObjOrigin)) {
		            if (distbyOrigin <= distance) {
		                  closest = objectX;
		                  distance = (float)distbyOrigin;
		            }  
           }
        }	    
        return closest;
    }


	/**
	 * Like getClosestBySides but over brothers without shared vertical span, and the side test
	 * also accepts equal centre x.
	 */
	public Object2D getClosestCousinBySides(Object2D object2D, Array<Object2D> brothers, boolean isleft) {
        if (object2D == null || brothers == null || brothers.size < 1){
                return null;
        }
        float ystart = object2D.getY();
        float yend = object2D.getY()+object2D.getHeight();
        float xOrigin = object2D.getX()+(object2D.getWidth()/2);
        float YOrigin = object2D.getY()+(object2D.getHeight()/2);
        Object2D closest = null;
        float distance = 10000000;
        for (Object2D objectX : brothers) { 
                if (objectX.equals(object2D)) {
                    continue;
                }    
                float  yObjstart = objectX.getY();
                float yObjend = objectX.getY() + objectX.getHeight();
                float xObjOrigin = objectX.getX()+(objectX.getWidth()/2);
                float YObjOrigin = objectX.getY()+(objectX.getHeight()/2);
                Intervale yint = new Intervale(ystart, true, yend, true);
                Intervale yintObj = new Intervale(yObjstart, true, yObjend, true);
                Intervale intersection = yint.getintersection(yintObj);
                if (intersection != null && !intersection.isPoint() ){ 
                        continue;
                }
                float e = xOrigin - xObjOrigin;
                float f = YOrigin - YObjOrigin;
                double distbyOrigin = Math.sqrt((e*e)+(f*f));
                if ((isleft && xOrigin >= xObjOrigin) || (!isleft && xOrigin <= xObjOrigin)) {
                        if (distbyOrigin <= distance) {
                              closest = objectX;
                              distance = (float)distbyOrigin;
                        }
            }
        }            
        return closest;
    }
	
	
	/**
	 * Returns -1 for null or empty input, otherwise the smallest value; e.g. (3,-2,5) gives -2.
	 */
	public float min(float... vars) { 
        if (vars == null || vars.length < 1){
                return -1;
        }
        float min = vars[0];
        for (int i=0; i<vars.length; i++){
                if (vars[i]<min){
                        min = vars[i]; 
                }
        }
        return min;
	}

	@Override
	public ChangeCommandController getChangeCommandController() {
		return changeCommandController;
	}

	public void setChangeCommandController(
			ChangeCommandController changeCommandController) {
		this.changeCommandController = changeCommandController;
	}

	public Surface getSurface() {
		return surface;
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	@Override
	public Object2D getObject2D(WorldObject worldObject) {
		Object2D object2D = null;
		Array<Actor> actors = new Array<Actor>();
		actors.addAll(attachedActors) ;
		for (Actor actor : actors) { 
			if ((actor instanceof Object2D) && ((Object2D)actor).getWorldObject() ==  worldObject) {
				object2D = (Object2D) actor;
				break;
				
			}
		}
		return object2D;
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	@Override
	public float[] getScales() {
		float[] scales = new float[2];
		scales[0] = 1/scaleX;
		scales[1] = 1/scaleY;
		return scales;
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
		this.inputMultiplexer = inputMultiplexer;
	}

	@Override
	public void rectifyPosition(Object2D object2D) {
		surfaceAssist(object2D);
		if (object2D.getWorldObject().isConstraint()) {
			String role = object2D.getWorldObject().getModel().getInfo().getProperties().getProperty("role", "");
			Vector3 center = new Vector3(object2D.getAbsoluteOrigin(), 0).mul(surface.getSurfaceToWorldTransform());
			if (role.equals("door"))
				ProjectManager.getManager().getCurrentScene().addDoor(object2D.getWorldObject(), center);
			else {
				ProjectManager.getManager().getCurrentScene().addConstraint(object2D.getWorldObject(), center);
			}
		}
	}
	
	
	@Override
	public void clear() {
		// Removes everything from the stage; attachedActors and the manager keep their entries.
		getStage().clear();
	}

	@Override
	public void addActor(Object actor) {
		 
	}

	@Override
	public void removeActor(Object actor) {
		if (actor instanceof Object2D) {
			Object2D object2D = (Object2D)actor;
			attachedActors.removeValue(object2D, true);
			wallSpaceManager.removeActor(object2D);
			object2D.delete();
		}
		
	}

	@Override
	public void handle(Event event) {
		// Topics are mapped with SceneEvent.valueOf, which throws IllegalArgumentException for a
		// name it doesn't know.
		SceneEvent sceneEvent = SceneEvent.valueOf( event.getTopic());
		switch (sceneEvent) {
		case OBJECT_SELECTED:
			removeObjectMenuList();	
			break;
		case OBJECT_RIGHT_CLICK:
			displayRightClickMenu(event.getData());
			break;
		case OBJECT_CHANGED:
			updateObject2D((WorldObject) event.getData());
			removeObjectMenuList();	
			break;
		case REMOVE_OBJECT_REQUEST:
			removeActor(event.getData());
			break;
		case OBJECT_DROP:
			// The drop payload is cast unchecked to a map keyed by "object" and "location".
			objectDropped  ((Map<String,Object>)event.getData());
			break;
		default:
			break;
		}
	} 
	
	/**
	 * Does nothing without a current project. Earlier menus are removed first so only one shows at
	 * a time.
	 */
	private void displayRightClickMenu(Object data) {
		if (ProjectManager.getInstance().getCurrentProject() ==null )return;
		removeObjectMenuList();
		HashMap map = (HashMap) data;
		Object source = map.get("source");
		Vector2 location = (Vector2) map.getOrDefault("location", new Vector2());
		
		ArrayList<ActionItem> actions ;
		// Object2D sources get object actions, the TOP_VIEW string gets empty-area actions, and
		// any other source gets an empty menu.
		if (source instanceof Object2D)
			actions = getActionListOnObject(map);
		else if (source instanceof String && ((String)source).equals(RoomController.TOP_VIEW))
			actions = getActionListOnEmpty(map);
		else 
			actions = new ArrayList<ActionItem>();
		ObjectMenuList menu = new ObjectMenuList(source, AssetsTextures.getInstance().getSkin(), "default", actions);
		// Places the menu with its top edge at the click location and gives it keyboard focus.
		menu.setPosition(location.x, location.y - menu.getHeight());
		stage.addActor(menu);
		stage.setKeyboardFocus(menu);
	}

	/**
	 * Builds the object menu. Copy is enabled only for kitchen elements, and paste is listed only
	 * when the clipboard has content. Paste posts a COPY event for a copy of the first clipboard
	 * item, placed at the click with half its depth as surface z.
	 */
	ArrayList<ActionItem> getActionListOnObject(HashMap map) {
		Vector2 location = (Vector2) map.getOrDefault("location", new Vector2());
		Object2D target = (Object2D) map.get("source");
		ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
		actions.add(new ActionItem("Copier", IconsResource.getCopyDrawable(), () -> {
			WorldObject worldObject = target.getWorldObject();
			if (worldObject instanceof KitchenElement) {
				KitchenElement element = (KitchenElement)worldObject;
				ZaldaLixClipBoard.setContent(element);
			}
		}, target.getWorldObject() instanceof KitchenElement, "Ctrl+C"));
		if (!ZaldaLixClipBoard.getContent().isEmpty()) 
			actions.add(new ActionItem("Coller", IconsResource.getPasteDrawable(), () -> {
				WorldObject element =  (WorldObject) ZaldaLixClipBoard.getContent().get(0).copy();
				Vector3 position = surface.toWorldCoords(new Vector3(location.x, location.y, 0.5f * element.getRealWorldDimension().z));
				HashMap<String, Object> eventData = new HashMap<String, Object>();
				eventData.put("position", position);
				eventData.put("element", element);
				Event pastevent = new Event(SceneEvent.COPY.name(), eventData);
				EventDriver.getDriver().deliverEvent(pastevent);
			}, true, "Ctrl+V"));
		actions.add(new ActionItem("Modifier", IconsResource.getEditDrawable(), () -> {
			EventDriver.getDriver().deliverEvent(new Event(SceneEvent.EDIT_OBJECT.name(), target));
		}, true, "Ctrl+E"));
		
		actions.add(new ActionItem("Largeur Auto", IconsResource.getResizeHorizontalDrawable(), () -> {
			fitToPlacebySides(target, getAttachedActors());
		}, true, "Ctrl+F"));
		
		// Deletion goes through the command controller as a RemoveObjectCommand, then the menu is
		// closed.
		actions.add(new ActionItem("Supprimer", IconsResource.getRemoveDrawable(), () -> {
			RemoveObjectCommand rmoCmd = new RemoveObjectCommand("delete command", "", target);
			getChangeCommandController().addCommand(rmoCmd);
			removeObjectMenuList();
		}, true, "Del"));
		
		// For objects that are not kitchen elements the copy entry is removed entirely, not just
		// disabled.
		if (!(target.getWorldObject() instanceof KitchenElement)) {
			actions.removeIf(a->a.getTitle().equals("Copier") 
					|| a.getTitle().equals("Finition Portes"));
		}
		return actions;
	}
	
	/**
	 * Builds the menu for an empty spot. Paste is enabled only while the clipboard has items;
	 * before posting COPY it also adds the copy's design object to the current kitchen, which
	 * assumes a KitchenElement.
	 */
	ArrayList<ActionItem> getActionListOnEmpty(HashMap map) {
		Vector2 location = (Vector2) map.getOrDefault("location", new Vector2());
		ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
		actions.add(new ActionItem("Coller", IconsResource.getPasteDrawable(), () -> {
				WorldObject element =  (WorldObject) ZaldaLixClipBoard.getContent().get(0).copy();
				Vector3 position = surface.toWorldCoords(new Vector3(location.x, location.y, 0.5f * element.getRealWorldDimension().z));
				HashMap<String, Object> eventData = new HashMap<String, Object>();
				eventData.put("position", position);
				eventData.put("element", element);
				try {
					ProjectManager.getManager().getCurrentKitchen().addElement(((KitchenElement)element).getDesignObject());
				} catch (DesignException e) {
					e.printStackTrace();
				}
				Event pastevent = new Event(SceneEvent.COPY.name(), eventData);
				EventDriver.getDriver().deliverEvent(pastevent);
			}, ZaldaLixClipBoard.hasItems(), "Ctrl+V"));
		actions.add(new ActionItem("Ajouter Habillage", null, () -> {
			// The SWT shell is created through asyncExec on the display thread, since SWT widgets
			// must be created on their UI thread.
			Display.getDefault().asyncExec(() -> {
				Shell shell = new Shell(Display.getCurrent(), SWT.DIALOG_TRIM);
				HabillageCreator window = new HabillageCreator(shell);
				window.open();
			});
		}, true, null));
		actions.add(new ActionItem("Plomberie", null, () -> {
			// Plumbing opens the editor by posting PLUMBING_EDITOR without data.
			EventDriver.getDriver().deliverEvent(new Event(SceneEvent.PLUMBING_EDITOR.name(), null));
		}, true, null));
		return actions;
	}

	/**
	 * Menus are collected first and removed afterwards, so the stage's actor array is not changed
	 * while it is being iterated.
	 */
	private void removeObjectMenuList() { 
		ArrayList<Actor> actorsToRemove = new ArrayList<>();
		for (Actor actor : stage.getActors()) {
			if (actor instanceof ObjectMenuList) {
				actorsToRemove.add(actor);
			}
		}
		for (Actor actor : actorsToRemove) {
			actor.remove();
		}
	}
	
	public void objectDropped  (Map<String,Object> data) {
		Object object = data.get("object");
		// Falls back to (600,600) when the drop has no location.
		Vector2 location = (Vector2) data.getOrDefault("location", new Vector2(600, 600));
		dropActor(object, location.x, location.y);
	}

	/**
	 * Clears the actor list and disposes the stage; the controller cannot draw after this.
	 */
	public void dispose() {
		attachedActors.clear();
		stage.dispose();
	}

	public Object2D getReference() {
		return reference;
	}

	public void setReference(Object2D reference) {
		this.reference = reference;
	}

	public boolean isHandleEvent() {
		return handleEvent;
	}

	public void setHandleEvent(boolean handleEvent) {
		this.handleEvent = handleEvent;
	}

}
