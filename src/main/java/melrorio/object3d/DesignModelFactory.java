/*
 * Builds libGDX Models for a kitchen element's design object. Each Piece2D in the object's piece
 * list is wrapped in a Planche, its vertices are computed, and PolygonBuilder adds either a solid
 * textured mesh or a sketch for it. Both build methods use the one shared ModelBuilder, so each
 * call runs its begin and end before another build may start. After building, every top-level node
 * is moved under a single "root" node. getHandleTransform is separate: it places a door handle on
 * a planche's front face from a position value and an orientation.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.Space3D;
import dressing.model.types.Orientation;
import dressing.model.types.PoigneePosition;
import dressing.model.types.PoigneeType;

import melrorio.fabs3d.Planche;
import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;

/**
 * DesignModelFactory constructs a complete 3D model by iterating over the
 * pieces within a given KitchenElement design object and creating a mesh node
 * for each piece using the PolygonBuilder. The final output is a libGDX Model.
 */
public class DesignModelFactory {

    private ModelBuilder modelBuilder;
    /**
     * Single instance, created on the first getFactory call and returned by every later call.
     */
    private static DesignModelFactory factory;

    private DesignModelFactory() {
        modelBuilder = new ModelBuilder();
    }

    public static DesignModelFactory getFactory() {
        if (factory == null) {
            factory = new DesignModelFactory();
        }
        return factory;
    }

    /**
     * Returns null when the element has no design object. Otherwise the design object is cast to
     * Space3D, and any child that is not a Piece2D gets no Planche and so no mesh.
     */
    public Model createModelFromVertices(KitchenElement element) {
        int matCounter = 0;
        if (element.getDesignObject() == null) {
            return null;
        }
        DesignObject3D obj = element.getDesignObject();
        Space3D designObject = (Space3D) obj;
        ArrayList<Planche> pieces = new ArrayList<>();
        for (DesignObject3D piece : designObject.getListPieces()) {
            if (piece instanceof Piece2D) {
                pieces.add(new Planche((Piece2D) piece, element));
            }
        }
        if (modelBuilder == null) {
            modelBuilder = new ModelBuilder();
        }
        int counter = 0;
        boolean isSansPoignee = false;
        // If getPoigneeType returns null, equals throws a NullPointerException. The catch prints
        // the trace and leaves isSansPoignee false, so the build carries on.
        try {
            isSansPoignee = obj.getPoigneeType().equals(PoigneeType.SANS_POIGNEE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PoigneePosition poigneePosition = obj.getPoigneePosition();
        Orientation orientation = obj.getPoigneeOrientation();
        //make sure the modelBuilder is fresh
        modelBuilder.begin();
        for (Planche planche : pieces) {
            // The node is opened before the planche's geometry is added, so the parts
            // PolygonBuilder creates belong to this node (node_0, node_1, and so on).
            Node plancheNode = modelBuilder.node();
            plancheNode.id = "node_" + (counter++);
            //should we verify the polygon before building the node?
            planche.setVertices();
            //texture binding
            PbrMaterial material = planche.getMaterial();
            // The material is prepared only once, on its first use; later builds reuse the
            // prepared state.
            if(!material.isReady()) material.prepare();
            if(planche.getPiece2D().getMaterialType().isIsColor()) {
                /*
                 * Remove the diffuse texture attribute to let the color display
                 * -> texture-attribute is overwriting the color-attribute.
                 */
                material.remove(TextureAttribute.Diffuse);
            }
            // matCounter starts at 0 for each call, so the materials of one model get the ids
            // mtl1, mtl2 and so on, in planche order.
            material.id = "mtl" + (++matCounter);
            if (planche.getPiece2D() == null) {
                // Without a Piece2D, the polygon is built from the local vertices using the
                // inverse planche transform. It is extruded by half the thickness on each side of
                // its plane: a thickness of 0.018 gives offsets 0.009 and -0.009.
                PolygonBuilder.createPolygoneNode(modelBuilder, "planche" + (++counter), planche.getLocalVertices(),
                        new ArrayList<>(), material, planche.getTransform().cpy().inv(), new float[]{planche.getThickness()/2f, -planche.getThickness()/2f});
            } else {
                PolygonBuilder.createPiece3D(modelBuilder, planche);
            }
        }
        Model model = modelBuilder.end();

        // Putting all nodes under one root lets callers move the whole model through one node.
        // calculateTransforms then recomputes the child transforms under the new parent.
        Node parent = new Node();
        parent.id = "root";
        for (Node node : model.nodes) {
            parent.addChild(node);
        }
        model.nodes.clear();
        model.nodes.add(parent);
        model.calculateTransforms();
        return model;
    }

    public Model createSketchFromVertices(KitchenElement element) {
        if(element.getDesignObject() == null){
            return null;
        }
        DesignObject3D obj = element.getDesignObject();
        Space3D designObject = (Space3D) obj;
        ArrayList<Planche> pieces = new ArrayList<>();
        for(DesignObject3D piece: designObject.getListPieces()){
            if(piece instanceof Piece2D) pieces.add(new Planche((Piece2D) piece, element));
        }
        if(modelBuilder == null) {
            modelBuilder = new ModelBuilder();
        }
        int counter = 0;
        modelBuilder.begin();
        for(Planche planche: pieces){
            Node plancheNode = modelBuilder.node();
            plancheNode.id = "node_" + (counter++);
            //should we verify the polygon befre modeling the piece?
            planche.setVertices();
            // Planches without a Piece2D still get an empty node, so node ids stay in step with
            // planche order.
            if(planche.getPiece2D() != null){
                PolygonBuilder.createPieceSketch(modelBuilder, planche);
            }
        }

        Model model = modelBuilder.end();
        model.calculateTransforms();
        Node root = new Node();
        root.id="root";
        for(Node node: model.nodes) root.addChild(node);
        model.nodes.clear();
        model.nodes.add(root);
        return model;
    }

    /**
     * Calculate the transformation matrix for the handle of a door
     */
    public Matrix4 getHandleTransform(DesignObject3D caisson, Planche planche, PoigneePosition poigneePosition, Orientation orientation, Vector3 handleDimension) {
        // The translation starts at the planche centre and is pushed out by the half z extent,
        // onto the front face. Each case then moves the handle inward from an edge or corner by
        // the padding plus half the handle size.
        Matrix4 transform = new Matrix4();
        float verticalPadding = 0.03f;
        float horizentalPadding = 0.03f;
        Vector3 translation = new Vector3(planche.getCenter()).add(0, 0, planche.getHalfExtents().z);
        // Any orientation other than HORIZONTAL rotates the handle 90 degrees about Z. Only
        // VERTICAL swaps the x and y sizes used for the offsets.
        Quaternion rotation = orientation == Orientation.HORIZONTAL ? new Quaternion() : new Quaternion(Vector3.Z.cpy(), 90);
        Vector3 dims = new Vector3(handleDimension);
        if (orientation == Orientation.VERTICAL) dims = new Vector3(handleDimension.y, handleDimension.x, handleDimension.z);
        switch (poigneePosition) {
            // Worked example: half extents x=0.3 and y=0.4 with handle dims x=0.1 and y=0.02 give
            // x = 0.03 - 0.3 + 0.05 = -0.22 and y = 0.4 - 0.03 - 0.01 = 0.36.
            case TOP_LEFT ->
                    translation.add(horizentalPadding - planche.getHalfExtents().x + dims.x/2,
                            planche.getHalfExtents().y - verticalPadding - dims.y / 2, 0);
            case TOP_RIGHT ->
                    translation.add(-horizentalPadding + planche.getHalfExtents().x - dims.x/2,
                            planche.getHalfExtents().y - verticalPadding - dims.y / 2, 0);
            case BOTTOM_LEFT ->
                    translation.add(horizentalPadding - planche.getHalfExtents().x + dims.x/2,
                            -planche.getHalfExtents().y + verticalPadding + dims.y / 2, 0);
            case BOTTOM_RIGHT ->
                    translation.add(-horizentalPadding + planche.getHalfExtents().x - dims.x/2,
                            -planche.getHalfExtents().y + verticalPadding + dims.y / 2, 0);
            case TOP_MIDDLE -> translation.add(0, planche.getHalfExtents().y - verticalPadding - dims.y / 2, 0);
            case BOTTOM_MIDDLE -> translation.add(0, -planche.getHalfExtents().y + verticalPadding + dims.y / 2, 0);
            case LEFT_MIDDLE ->
                    translation.add(horizentalPadding - planche.getHalfExtents().x + dims.x/2, 0, 0);
            case RIGHT_MIDDLE ->
                    translation.add(-horizentalPadding + planche.getHalfExtents().x - dims.x/2, 0, 0);
            // Any other position leaves the handle at the centre of the front face.
            default -> {
            }
        }
        // Sets the translation and rotation with unit scale, relative to the planche's coordinate
        // frame.
        transform.set(translation, rotation);
        return transform;
    }

    public ModelBuilder getModelBuilder() {
        return modelBuilder;
    }

}
