/*
 * Holds a plane object's outline and optional cut-out under one world transform. A hole counts
 * only when the perforated flag is set and an extrusion exists. The two-argument constructor sets
 * the flag from whether an extrusion is given, while setExtrusion leaves the flag unchanged.
 * setWorldTransform hands the same matrix instance to both shapes, and a shape set afterwards
 * keeps its own transform until that call is made again.
 */
package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * A plane object: a border and, when perforated, an extrusion cut out of it.
 */
public class CompoundObject {

    private CompoundShape border;
    private CompoundShape extrusion;
    private boolean perfored;
    private Matrix4 worldTransform = new Matrix4();

    public CompoundObject() {
    }

    public CompoundObject(CompoundShape border, CompoundShape extrusion) {
        this.border = border;
        this.extrusion = extrusion;
        this.perfored = extrusion != null;
    }

    public CompoundShape getBorder() {
        return border;
    }

    public void setBorder(CompoundShape border) {
        this.border = border;
    }

    public CompoundShape getExtrusion() {
        return extrusion;
    }

    public void setExtrusion(CompoundShape extrusion) {
        this.extrusion = extrusion;
    }

    public void setPerfored(boolean perfored) {
        this.perfored = perfored;
    }

    /**
     * Both conditions are needed, because the flag can be off with an extrusion kept, or on with
     * none.
     */
    public boolean hasHole() {
        return perfored && extrusion != null;
    }

    public ArrayList<Vector2> getExtrusionVertices() {
        // Without a hole the result is a new empty list rather than null.
        return hasHole() ? extrusion.getVertices() : new ArrayList<>();
    }

    public Matrix4 getWorldTransform() {
        return worldTransform;
    }

    // the border and the extrusion share the transform of the object
    public void setWorldTransform(Matrix4 worldTransform) {
        this.worldTransform = worldTransform;
        if (border != null) border.setWorldTransform(worldTransform);
        if (extrusion != null) extrusion.setWorldTransform(worldTransform);
    }
}
