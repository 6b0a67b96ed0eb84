/*
 * Models a fixed wall whose perimeter shape, thickness, height and material are turned into
 * renderable 3D pieces. buildFragments walks the perimeter. Each straight edge becomes a vertical
 * face outline, with an optional door notch and a rectangular hole, extruded into a Model by
 * PolygonBuilder. Each arc becomes a band built from its offset contour. Every Model is wrapped in
 * a WallSide and an Object3D, and the resulting array is cached in fragments3D for get3DObjects.
 * Setters raise requireRefrech only when a value actually changes, and buildFragments clears it.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.mathutils.Direction;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;
import dressing.model.ProjectManager;
import dressing.model.persistence.dpos.WallDPO;
import dressing.model.persistence.mappers.Persistable;

import melrorio.screens.room.RoomController;
import melrorio.screens.wall.Wall2D;
import melrorio.screens.wall.WallFragment;
import melrorio.shaders.PbrMaterial;

import geometry.Arc;
import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * Represents a wall in the scene.
 */
@Persistable(
        persistableForm = WallDPO.class
)
public class Wall extends GeometryObject {
    /**
     * Transient, so serialization does not carry it. addPropertyChangeListener recreates it when
     * it is null.
     */
    protected transient PropertyChangeSupport propertyChangeSupport;
    private Direction selectedSurface;
    
    private float thickness;
    private float height;
    private PbrMaterial material;
    /**
     * Cache of built pieces. get3DObjects builds it only when it is null, so a change flagged
     * through requireRefrech appears only after buildFragments runs again.
     */
    private transient Object3D[] fragments3D;



    public Wall() {
        // The source here is the class object, while the support created in
        // addPropertyChangeListener uses the instance.
        propertyChangeSupport = new PropertyChangeSupport(this.getClass());
        setType(ObjectType.MODELED);
        this.moveable = false; // Wall never move
        setStaticobject(true); // always static objects
        name = "Wall";
        // Each wall starts from a cpy() of the scene's preferred wall material. getMaterial
        // repeats this whenever the field is null.
        this.material = ProjectManager.getManager().getCurrentScene().getPreferences().getWallMtl().cpy();
        geometry = new CompoundObject();
    }

    public Wall(float height, float thickness) {
        this();
        this.height = height;
        this.thickness = thickness;
        geometry = new CompoundObject();
    }


    public WallDPO toDPO() {
        return new WallDPO(this);
    }





    /**
     * Returns null if no perimeter existed for the first build.
     */
    public Object3D[] get3DObjects() {
        if (fragments3D == null) {
            buildFragments();
        }
        return fragments3D;
    }

    /**
     * Creates the models of the wall based on its perimeter, thickness and height.
     * Edges that have a wall fragment use the fragment's own thickness and height.
     */
    public void buildFragments() {
        // With no perimeter, the cache and requireRefrech are left as they were.
        if (getPerimeter() == null) return;
        ArrayList<Model> models = new ArrayList<>();
        // Calculate the perimeter of the wall
        ArrayList<Vector2> outerContour = MathUtilities.calculateSurfaceContour(getPerimeter().getVertices(), getPerimeter().isClosed(), thickness * RoomController.getInstance().getScaleX());
        ArrayList<Vector2> innerContour = new ArrayList<>();

        int s = getPerimeter().getVertices().size();
        for (int i = 0; i < s; i++) {
            innerContour.add(getPerimeter().getVertices().get((s - 1) - i));
        }
        if (!getPerimeter().isClosed()) {
            outerContour.addAll(innerContour);
            innerContour.clear();
        }
        // The material is loaded and prepared before any polygon is built with it.
        if (!getMaterial().isReady()) {
            material.load();
            material.prepare();
        }
        ModelBuilder mb = PolygonBuilder.getModelBuilder();
        // Identify fragments from compound shape
        for (Edge edge : getPerimeter().getEdges()) {
            // Per-edge overrides live in the scene's fragment map, keyed by edge. Edges without an
            // entry use the wall's own thickness and height.
            WallFragment fragment = ProjectManager.getManager().getCurrentScene().getFragments().get(edge);

            // Two variables defining the thickness and the height of the wall fragment. Initialized with default values.
            float thickness = this.thickness;
            float height = this.height;
            if (fragment != null) { // If fragment has specific thickness or height, set those values for the variables.
                thickness = fragment.getThickness();
                height = fragment.getHeight();
            }

            // Calculate the four corners of the fragment's face.
            Vector3 n0 = new Vector3(edge.getV0(), 0);
            // Bottom corners sit at height 0 and top corners at the fragment height. All four are
            // mapped from scene to world coordinates, so the Surface is built in world space.
            n0.mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 top0 = new Vector3(edge.getV0(), height).mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 top1 = new Vector3(edge.getV1(), height).mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 n1 = new Vector3(edge.getV1(), 0).mul(RoomController.getInstance().getSceneToWorldTransform());

            // Calculate doors.
            float[] door = ProjectManager.getManager().getCurrentScene().getDoors(edge, getPerimeter().getWorldTransform());

            // Set the generic surface's planar coordinates to the vertices calculated.
            Surface surface = new Surface(n0, top0, top1, n1);

            // Create a planar projection of the surface
            ArrayList<Vector2> border = new ArrayList<>();
            border.add(surface.getPlaneCoords(n0));
            border.add(surface.getPlaneCoords(top0));
            border.add(surface.getPlaneCoords(top1));
            border.add(surface.getPlaneCoords(n1));

            // Add doors to the projection
            if (door != null) {
                // The door array holds an x and y in perimeter coordinates, then a width and a
                // height. Its base point goes through the perimeter's world transform, not the
                // scene-to-world transform used for the corners.
                Vector3 dc = new Vector3(door[0], door[1], 0).mul(getPerimeter().getWorldTransform().cpy());
                float doorWidth = door[2] / 2f;
                float doorHeight = door[3];
                Vector3 doorvers = top0.cpy().sub(n0).nor().scl(doorHeight);
                Vector3 doorhors = top1.cpy().sub(top0).nor().scl(doorWidth);
                // m0..m3 trace a rectangle standing on the door base: half the width to one side,
                // up by the door height, across the full width, and back down. A 0.9 wide door
                // spans 0.45 on either side. Appended after n1, these points make the outline
                // enter the opening before closing at n0.
                Vector3 m0 = dc.cpy().add(doorhors);
                Vector3 m1 = m0.cpy().add(doorvers);
                Vector3 m2 = m1.cpy().sub(doorhors.scl(2));
                Vector3 m3 = m2.cpy().sub(doorvers);
                border.add(surface.getPlaneCoords(m0));
                border.add(surface.getPlaneCoords(m1));
                border.add(surface.getPlaneCoords(m2));
                border.add(surface.getPlaneCoords(m3));
            }

            // Set the order of the vertices which will ensure the creation of the triangles later.
            MathUtilities.setWinding(border, 1);

            ArrayList<Vector2> hole = new ArrayList<>();
            // Calculate the contour of a hole if there is some.
            float[] constraint = ProjectManager.getManager().getCurrentScene().getConstraints(edge, getPerimeter().getWorldTransform());
            // The constraint array holds a center x, y, z in scene coordinates, then a length and
            // a height. Halving gives the offsets, so a 1.2 by 0.8 constraint yields a hole
            // reaching 0.6 along the edge and 0.4 above and below its center.
            if (constraint != null) {
                float length = constraint[3] / 2f;
                float height2 = constraint[4] / 2f;
                Vector3 vc = new Vector3(constraint[0], constraint[1], constraint[2]).mul(RoomController.getInstance().getSceneToWorldTransform());
                Vector3 vect1 = top0.cpy().sub(n0).nor().scl(height2);
                Vector3 vect0 = top1.cpy().sub(top0).nor().scl(length);
                // The corners go once around the center (up-along, up-back, down-back,
                // down-along), so the hole is a simple rectangle.
                Vector3 m0 = vc.cpy().add(vect1).add(vect0);
                Vector3 m1 = vc.cpy().add(vect1).sub(vect0);
                Vector3 m2 = vc.cpy().sub(vect1).sub(vect0);
                Vector3 m3 = vc.cpy().sub(vect1).add(vect0);
                hole.add(surface.getPlaneCoords(m0));
                hole.add(surface.getPlaneCoords(m1));
                hole.add(surface.getPlaneCoords(m2));
                hole.add(surface.getPlaneCoords(m3));
            }

            // Create the model
            mb.begin();
            // The node name carries the edge's index in the perimeter. The surface transform puts
            // the flat outline back on the wall plane, and the extent passed is the negated
            // thickness.
            PolygonBuilder.createPolygoneNode(mb,
                    "edge " + getPerimeter().getEdges().indexOf(edge),
                    border,
                    hole,
                    material,
                    surface.getSurfaceToWorldTransform(),
                    new float[]{-thickness, 0}
            );
            models.add(mb.end());

        }

        // For each arc, create a model
        for (Shape shape : getPerimeter().getNodes()) {
            if (shape instanceof Arc arc) {
                // The per-edge locals are out of scope here, so arcs use the wall's thickness
                // field for the offset and its height field for the extent, with no fragment
                // overrides.
                ArrayList<Vector2> arcContour = MathUtilities.calculateSurfaceContour(arc.getVertices(), false, thickness * RoomController.getInstance().getScaleX());
                ArrayList<Vector2> arcOpeningContour = new ArrayList<>();

                // Append the arc vertices in reverse order to the contour
                s = arc.getVertices().size();
                // Appending the arc's vertices in reverse after the offset contour closes a band
                // between the arc and its offset, with no opening.
                for (int i = 0; i < s; i++) {
                    int index = (s - 1) - i;
                    arcContour.add(arc.getVertices().get(index));
                }

                //Create arc model
                mb.begin();
                PolygonBuilder.createPolygoneNode(mb,
                        "arc " + getPerimeter().getNodes().indexOf(arc),
                        arcContour,
                        arcOpeningContour,
                        material,
                        RoomController.getInstance().getSceneToWorldTransform(),
                        new float[]{height, 0});
                models.add(mb.end());
            }

        }

        // Create the wall fragments that will be added in the scene.
        ArrayList<Object3D> fragmentsBuffer = new ArrayList<>();
        // Each model's bounding box supplies the WallSide's real-world dimension and, from its
        // center, its real-world position.
        for (Model model : models) {
            WallSide wallSide = new WallSide(this);
            BoundingBox boundingBox = new BoundingBox();
            model.calculateBoundingBox(boundingBox);
            Vector3 dimension = new Vector3();
            boundingBox.getDimensions(dimension);

            ObjectModel objectModel = new ObjectModel(model,null);
            wallSide.setModel(objectModel);
            wallSide.setRealWorldDimension(dimension);
            dimension = new Vector3();
            boundingBox.getCenter(dimension);
            wallSide.setRealWorldPosition(dimension);
            Object3D fragment = new Object3D(wallSide);
            fragment.calculateProperties();
            fragment.calculateEffectiveBoundingBox();
            fragmentsBuffer.add(fragment);
        }
        fragments3D = new Object3D[fragmentsBuffer.size()];
        fragmentsBuffer.toArray(fragments3D);
        // Marks the cache as current.
        setRequireRefrech(false);

    }

    public Direction getSelectedSurface() {
        return selectedSurface;
    }

    public void setSelectedSurface(Direction selectedSurface) {
        this.selectedSurface = selectedSurface;
    }

    public CompoundShape getPerimeter() {
        return geometry.getBorder();
    }

    public void setPerimeter(CompoundShape perimeter) {
        getGeometry().setBorder(perimeter);
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        // Exact float comparison, so only a differing value flags a rebuild.
        if (thickness != this.thickness) {
            this.thickness = thickness;
            requireRefrech = true;
        }
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        if (height != this.height) {
            this.height = height;
            requireRefrech = true;
        }
    }

    public PbrMaterial getMaterial() {
        if (this.material == null)
            this.material = ProjectManager.getManager().getCurrentScene().getPreferences().getWallMtl().cpy();
        return this.material;
    }

    public void setMaterial(PbrMaterial material) {
        // A null current material always counts as a change.
        if ((this.material == null) || !material.equals(this.material)) {
            this.material = material;
            this.setRequireRefrech(true);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }

    @Override
    public Wall2D create2DObject() {
        return new Wall2D(this);
    }


}
