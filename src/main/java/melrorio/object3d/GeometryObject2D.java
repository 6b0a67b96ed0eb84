/*
 * Draws a GeometryObject's outline in the plan as a filled, textured polygon and answers
 * containment and hit tests against that shape. The constructor rewrites the outline's vertices
 * into scene coordinates. calculateVerticesData then derives the bounds, origin and indexed mesh
 * from those vertices, and positionChanged runs it again. Triangles from ear clipping the border,
 * with any extrusion, are cached and built on first use by getTriangles; drawing, occupyPoint,
 * contains and hit all reuse them. Drawing pauses the stage batch and renders the mesh through the
 * controller's polygon batch.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import geometry.EarClipper;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.Commun.ActionProcessor;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.wall.Wall2D;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import java.util.ArrayList;

public class GeometryObject2D extends Object2D {

	private GeometryObject geometryObject;
	
	private ArrayList<Triangle> triangles;
	private float[] mesh;
	private short[] indices;

	public GeometryObject2D(GeometryObject geometryObject) {
		super(geometryObject);
		this.geometryObject = geometryObject;
		transformVertices(geometryObject.getGeometry());
		setColor(1f, 1f, 1f, 0.5f);
	}
	
	

	// brings the outline into the plan's coordinates
	static void transformVertices(CompoundObject geometry) {
		// The vertices are rewritten in place and the transform is then set to scene-to-world, so
		// a second call finds the transforms equal and changes nothing.
		if(!geometry.getWorldTransform().equals(RoomController.getInstance().getSceneToWorldTransform())){
			CompoundShape borderCompound = geometry.getBorder();
			for(Shape polygon : borderCompound.getNodes()){
				for(Vector2 local : polygon.getVertices())	{
					// Each vertex is lifted to (x, y, 1), taken to world space by the compound's
					// own transform, then to scene space, and written back into the same Vector2.
					Vector3 v = new Vector3(local, 1).mul(borderCompound.getWorldTransform());
					v.mul(RoomController.getInstance().getWorldToSceneTransform());
					local.set(v.x, v.y);
				}
			}
			// The stored points are now scene points, so scene-to-world is the transform that
			// keeps them consistent.
			borderCompound.setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());
			if(geometry.hasHole()){
				CompoundShape extrusionCompound = geometry.getExtrusion();
				for(Shape polygon : extrusionCompound.getNodes()){
					for(Vector2 local : polygon.getVertices())	{
						Vector3 v = new Vector3(local, 1).mul(extrusionCompound.getWorldTransform());
						v.mul(RoomController.getInstance().getWorldToSceneTransform());
						local.set(v.x, v.y);
					}
				}
				extrusionCompound.setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());
			}
			geometry.setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());
		}
		
	}

	public void calculateVerticesData() {
		if(geometryObject.getGeometry() == null) return;
		CompoundObject compound = geometryObject.getGeometry();
		// borders[0] serves as the minimum corner and borders[1] as the maximum: vertices spanning
		// x 100..300 and y 50..150 give width 200, height 100, position (100, 50) and origin (200,
		// 100).
		Vector2[] borders = MathUtilities.getBoundariesPlane(compound.getBorder().getVertices());
		float width = (borders[1].x - borders[0].x);
		float height = (borders[1].y - borders[0].y);
		setWidth(width);
		setHeight(height);
		setPosition(borders[0].x, borders[0].y);
		
		Vector2 origin = borders[0].cpy().add(borders[1]).scl(0.5f);
		setOrigin(origin.x, origin.y);
		
		calculateTriangles();
		// Three indices per triangle; indexMesh fills this array and returns the vertex data.
		indices = new short[triangles.size() * 3];
		float[] textureCoord = new float[]{textureRegion().getU(),textureRegion().getU2(),textureRegion().getV(),textureRegion().getV2()};
		// The color is baked into the vertex data, so a later color change shows only after the
		// mesh is rebuilt.
		mesh = MathUtilities.indexMesh(triangles, indices, textureCoord, Color.toFloatBits(getColor().r,getColor().g,getColor().b,getColor().a));
		
	}



	private void drawAsPoly(Batch batch) {
		if(mesh == null) calculateVerticesData();

		// The stage batch is ended so the polygon batch can draw with the same projection, then
		// restarted so the caller resumes in the state it expects.
		batch.end();
		
		RoomController.getPolyBatch().setProjectionMatrix(batch.getProjectionMatrix().cpy());
		RoomController.getPolyBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		RoomController.getPolyBatch().enableBlending();
		
		
		RoomController.getPolyBatch().begin();
		RoomController.getPolyBatch().setColor(getColor());

		RoomController.getPolyBatch().draw(textureRegion().getTexture(), mesh, 0, mesh.length, indices, 0, indices.length);
		RoomController.getPolyBatch().end();
		
		batch.begin();
	}
	
	
	public void calculateTriangles() {
		CompoundObject compound = geometryObject.getGeometry();
		ArrayList<Vector2> border = compound.getBorder().getVertices();
		ArrayList<Vector2> extrusion = compound.getExtrusionVertices();
		// The border and the extrusion are given opposite windings before they are triangulated
		// together.
		MathUtilities.setWinding(border, 1);
		MathUtilities.setWinding(extrusion, -1);
		triangles = EarClipper.triangulate(border, extrusion);	
	}


	/**
	 * A Wall2D never counts as contained. Otherwise the object must overlap this one, and each of
	 * its rotated vertices must fall in some triangle.
	 */
	public boolean contains(Object2D object) {
		if(object instanceof Wall2D) return false;
		if(!object.overlap(this)) return false;
		for(Vector2 pt : object.getRotatedVertices()){
			if(!occupyPoint(pt))return false;
		}
		return true;
	}


	/**
	 * With no triangles, or a point outside all of them, the answer is false.
	 */
	public boolean occupyPoint(Vector2 pt) {
		for(Triangle t : getTriangles()){
			if(t.contains(pt))return true;
		}
		return false;
	}

	@Override
	public synchronized void calculateRotatedVertices() {
		// The border vertices are used as stored, with no extra rotation; a null border leaves the
		// list empty.
		rotatedVertices.clear();
		if(geometryObject.getGeometry().getBorder() != null){
			rotatedVertices.addAll(geometryObject.getGeometry().getBorder().getVertices());
		}
	}

	@Override
	public void adjustTextureAndColors() {
		// Only the border texture's path is stored here; the region that is drawn is looked up by
		// textureRegion().
		textureRegion = geometryObject.getGeometry().getBorder().getTexture().getPath();
	}

	@Override
	public void calculateQuotationPoints() {
		// The horizontal dimension anchors at the middle of the bottom edge and the vertical one
		// at the middle of the right edge.
		hQuotPoint = new Vector2(getX() + getWidth()/2, getY());
		vQuotPoint = new Vector2(getX() + getWidth(), getY() + getHeight()/2);
	}

	@Override
	protected TextureRegion textureRegion() {
		TextureRegion tex;
		try {
			tex = AssetsTextures.getInstance().getTextureRegion(((GeometryObject)worldObject).getGeometry().getBorder().getTexture().getPath());
		} catch (Exception e) {
			tex = AssetsTextures.getInstance().getDefaultTextureRegion();
		}
		return tex;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A hidden object removes itself from its stage instead of drawing; the top view is used
		// only while the room screen is showing.
		if(!getWorldObject().isHidden()){
			if(Scene.game.getScreen() == RoomScreen.getInstance())drawTopView(batch);
			else drawWallView(batch);
		}else{
			remove();
		}
		
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		calculateVerticesData();
	}



	@Override
	public <T extends WorldObject> T getWorldObject() {
		return (T) geometryObject;
	}



	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		if (!isVisible())
			return null;
		Actor hit = null;
		// Triangles are in scene coordinates, so the local point is offset by the actor's
		// position: an actor at (100, 50) tested at (10, 5) checks (110, 55).
		Vector2 touchPoint = new Vector2(x, y).add(getX(), getY());
		for (Triangle t : getTriangles()) {
			if (t.contains(touchPoint)) {
				hit = this;
				break;
			}
		}		
		return hit;
	}



	@Override
	protected void drawWallView(Batch batch) {
		if(!hidden){
			calculateRotatedVertices();
			if(worldObject.isSelected){
				batch.end();
				DrawingHelper.drawRotatedEdges(this, batch, 3, Color.RED);
				batch.begin();
			}	
		}
		// Quotations are drawn even when the hidden flag is set.
		if(worldObject.isSelected || getWorldObject().isDrawInnerQuotations()
				|| ActionProcessor.getProcessor().isShowInnerQuotations()){
			DrawingHelper.drawQuotations(this, batch);
		}
	}

	@Override
	protected void drawTopView(Batch batch) {
		Color borderColor = Color.BLACK;
		batch.end();
		// Selection turns the outline red and adds distance lines; otherwise the outline is black.
		if(worldObject.isSelected){
			borderColor = Color.RED;
			DrawingHelper.drawDistanceLines(this, batch);
		}
		DrawingHelper.drawRotatedEdges(this, batch, 5, borderColor);
		batch.begin();
		
		if(!hidden){
			drawAsPoly(batch);
		}

	}
	
	
	
	
	

	@Override
	public ArrayList<Edge> calculateEdges() {
		// The same edges list is cleared and refilled on each call.
		edges.clear();
		edges.addAll(geometryObject.getGeometry().getBorder().getEdges());
		return edges;
	}

	public ArrayList<Triangle> getTriangles() {
		// Passing null to setTriangles forces a new triangulation on the next access.
		if(triangles == null)calculateTriangles();
		return triangles;
	}

	public void setTriangles(ArrayList<Triangle> triangles) {
		this.triangles = triangles;
	}


	public GeometryObject getGeometryObject() {
		return geometryObject;
	}

	public void setGeometryObject(GeometryObject geometryObject) {
		this.geometryObject = geometryObject;
	}

	

}
