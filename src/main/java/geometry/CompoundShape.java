package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.Edge;
import dressing.ui.engine3d.SceneTexture;

import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;

/**
 * A chain of shapes (polygons, edges, arcs) whose vertices are in the space given by the world transform.
 */
public class CompoundShape extends Actor {

    private final ArrayList<Shape> nodes = new ArrayList<>();
    private Matrix4 worldTransform = new Matrix4();
    private SceneTexture texture;
    private PbrMaterial material = new PbrMaterial();

    public CompoundShape() {
    }

    public CompoundShape(Shape node) {
        addNode(node);
    }

    public void addNode(Shape node) {
        nodes.add(node);
    }

    public ArrayList<Shape> getNodes() {
        return nodes;
    }

    // the texture the shape is drawn with
    public SceneTexture getTexture() {
        return texture;
    }

    public void setTexture(SceneTexture texture) {
        this.texture = texture;
    }

    public PbrMaterial getMaterial() {
        return material;
    }

    // the material the shape is made of; its colour map is also the texture the plan draws it with
    public void setMaterial(PbrMaterial material) {
        this.material = material;
        if (material.getAlbedoMapPath() != null)
            texture = new SceneTexture(material.getAlbedoMapPath());
    }

    public Matrix4 getWorldTransform() {
        return worldTransform;
    }

    public void setWorldTransform(Matrix4 worldTransform) {
        this.worldTransform = worldTransform;
    }

    // closed when every node is a closed polygon
    public boolean isClosed() {
        return !nodes.isEmpty() && nodes.stream().allMatch(node -> node instanceof Polygon polygon && polygon.isClosed());
    }

    // vertices of the nodes in order, a vertex shared by two consecutive nodes once
    public ArrayList<Vector2> getVertices() {
        ArrayList<Vector2> vertices = new ArrayList<>();
        for (Shape node : nodes) {
            for (Vector2 vertex : node.getVertices()) {
                if (vertices.isEmpty() || !vertices.get(vertices.size() - 1).epsilonEquals(vertex)) vertices.add(vertex);
            }
        }
        return vertices;
    }

    // straight sides: the edges of the polygons (with the closing one of a closed polygon) and the edge nodes
    public ArrayList<Edge> getEdges() {
        ArrayList<Edge> edges = new ArrayList<>();
        for (Shape node : nodes) {
            if (node instanceof Polygon polygon) {
                polygon.calculateEdges();
                edges.addAll(polygon.getEdges());
                ArrayList<Vector2> vertices = polygon.getVertices();
                if (polygon.isClosed() && vertices.size() > 2)
                    edges.add(new Edge(vertices.get(vertices.size() - 1), vertices.get(0)));
            } else if (node instanceof Edge edge) {
                edges.add(edge);
            }
        }
        return edges;
    }
}
