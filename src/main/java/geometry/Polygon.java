/*
 * Holds an ordered list of libGDX vectors as a polyline or polygon. From that list it derives
 * edges between consecutive vertices and bisector rays at interior vertices, each cached in a
 * transient list. Distance, projection and selection queries run over the cached edges. Editing
 * methods such as split, fuse, dedupe, scale and setWinding rebuild or mutate the vertex list.
 * getEdges builds edges only when none exist yet, so edits to vertices reach the edges only
 * through an explicit calculateEdges call.
 */
package geometry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Polygon class with straight edges which can be constructed with vertices
 * (closed or open).
 */
@XmlRootElement(name = "polygon")
public class Polygon extends Actor implements Shape {

    /**
     * Returned by reference from getVertices; split places the same Vector2 objects into the new
     * polygons, and scale mutates them in place.
     */
    private ArrayList<Vector2> vertices;
    /**
     * Built lazily from vertices and rebuilt only by calculateEdges.
     */
    private transient ArrayList<Edge> edges;
    private transient ArrayList<Ray> bisectors;
    /**
     * Only stored and copied here; edge building and drawing do not read it.
     */
    private boolean closed;

    public Polygon() {
        vertices = new ArrayList<>();
    }

    public Polygon(Vector2... vertices) {
        this.vertices = new ArrayList<>();
        // The list is new, but the Vector2 objects are the caller's own instances.
        this.vertices.addAll(Arrays.asList(vertices));
    }

    @Override
    public ArrayList<Vector2> getVertices() {
        return vertices;
    }

    @Override
    public Vector2 getlastVertex() {
        // Stays null for an empty polygon.
        Vector2 last = null;
        if (!vertices.isEmpty()) {
            last = vertices.get(vertices.size() - 1);
        }
        return last;
    }

    public void setVertices(ArrayList<Vector2> vertexList) {
        this.vertices.clear();
        for (Vector2 v : vertexList) {
            vertices.add(v);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Return the list of edges of this polygon.
     */
    public ArrayList<Edge> getEdges() {
        if (edges == null) {
            calculateEdges();
        }
        return edges;
    }

    /**
     * Calculate edges from vertices
     */
    public void calculateEdges() {
        if (edges == null) {
            edges = new ArrayList<>();
        } else {
            edges.clear();
        }
        // Makes one edge per consecutive pair, so n vertices give n-1 edges and no closing edge;
        // for example, 4 vertices give 3 edges, and 0 or 1 vertex gives an empty list.
        for (int i = 0; i < vertices.size() - 1; i++) {
            edges.add(new Edge(vertices.get(i), vertices.get(i + 1)));
        }
    }

    public void calculateBisectors() {
        if (bisectors == null) {
            bisectors = new ArrayList<>();
        } else {
            bisectors.clear();
        }
        // Only interior vertices 1..n-2 get a bisector, because the endpoints lack one of the two
        // neighbours.
        if (vertices.size() > 2) {
            for (int i = 1; i < vertices.size() - 1; i++) {
                // cpy keeps sub and nor from altering the stored vertices.
                Vector2 a = vertices.get(i - 1).cpy().sub(vertices.get(i)).nor();
                Vector2 b = vertices.get(i + 1).cpy().sub(vertices.get(i)).nor();
                // Summing the two unit vectors toward the neighbours points along the angle
                // bisector; for vertex (0,0) with neighbours (1,0) and (0,1), the sum (1,1)
                // normalizes to about (0.707,0.707).
                Vector2 director = a.add(b).nor();
                bisectors.add(new Ray(
                        vertices.get(i).cpy(),
                        director));
            }
        }
    }

    public Vector2 getCenter() {
        Vector2[] bounds = MathUtilities.getBoundariesPlane(vertices);
        // Midpoint of the two vectors returned for the vertex list's bounds.
        return bounds[1].add(bounds[0]).scl(0.5f);
    }
    
    @Override
    public int getWinding(){
        return MathUtilities.getWinding(vertices.toArray(new Vector2[0]));
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer, Color color) {
        // The loop stops before the last vertex, so nextIndex is always i+1: each consecutive pair
        // gets a 5-wide segment, and every vertex except the last gets a radius-7 dot.
        int size = vertices.size() - 1;
        int nextIndex;
        shapeRenderer.setColor(color);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < size; i++) {
            nextIndex = (i + 1) % vertices.size();
            shapeRenderer.rectLine(vertices.get(i), vertices.get(nextIndex), 5);
            shapeRenderer.circle(vertices.get(i).x, vertices.get(i).y, 7);
        }
        shapeRenderer.end();
        // Leaves the renderer's colour at black for later drawing.
        shapeRenderer.setColor(Color.BLACK);
    }

    @Override
    public void scale(Vector2 scale) {
        for (Vector2 v : vertices) {
            v.scl(scale);
        }
    }

    @Override
    public Shape cpy() {
        // Copies the vertices and the closed flag; edges and bisectors are left null and rebuilt
        // on demand.
        Polygon clone = new Polygon();
        for (Vector2 v : vertices) {
            clone.vertices.add(v.cpy());
        }
        clone.setClosed(closed);
        return clone;
    }

    @Override
    public float distanceTo(Vector2 position) {
        if (edges == null) {
            calculateEdges();
        }
        // The 1e9 start value is returned unchanged when there are no edges.
        float dst = (float) 1e9, distance;
        for (Edge e : edges) {
            if ((distance = e.distanceTo(position)) < dst) {
                dst = distance;
            }
        }
        return dst;
    }

    @Override
    public Vector2 projectPoint(Vector2 point) {
        ArrayList<Vector2> projections = new ArrayList<>();
        for(Edge e : getEdges()){
            projections.add(e.projectPoint(point));
        }
        // With fewer than two vertices there are no edges, and get(0) throws.
        Vector2 closestPoint = projections.get(0);
        for(int i = 1; i < projections.size(); i ++){
            if(point.dst(projections.get(i))<point.dst(closestPoint))
                closestPoint = projections.get(i);
        }
        return closestPoint;
    }

    @Override
    public Object select(Vector2 position) {

        Edge nearestEdge = null;
        Vector2 nearestVertex = null;
        // Only vertices within 10 units count, and the closest of them is kept.
        for (Vector2 v : vertices) {
            if (v.dst(position) < 10) {
                if (nearestVertex == null) {
                    nearestVertex = v;
                } else if (nearestVertex.dst(position) > v.dst(position)) {
                    nearestVertex = v;
                }
            }
        }
        Object selection;
        for (Edge e : getEdges()) {
            selection = e.select(position);
            // Edges whose select returns an Edge become candidates, and the nearest candidate is
            // kept.
            if (selection != null && selection instanceof Edge) {
                if (nearestEdge == null) {
                    nearestEdge = (Edge) selection;
                } else if (nearestEdge.distanceTo(position) > e.distanceTo(position)) {
                    nearestEdge = e;
                }
            }
        }
        selection = nearestVertex;
        if (nearestEdge != null) {
            // An edge wins only if it is strictly closer than the chosen vertex; on a tie at equal
            // distance the vertex is returned.
            if (selection == null || nearestEdge.distanceTo(position) < nearestVertex.dst(position)) {
                return nearestEdge;
            }
        }

        return selection;
    }

    /**
     * Splits the polygon after the start vertex of the given edge into up to
     * two polygons.
     */
    public Polygon[] split(Edge edge) {
        // Two vertices give a single edge, which cannot be cut, so null is returned.
        if (getEdges().size() == 1) {
            return null;
        }
        // Vector2 equality compares coordinates, so any vertex with the same x and y as the edge's
        // start matches.
        int cutIndex = vertices.indexOf(edge.getV0());
        if (cutIndex < 0) {
            return null;
        }
        Polygon first = new Polygon(), second = new Polygon();

        // With 5 vertices and cutIndex 1, first gets indices 0..1 and second gets 2..4.
        for (int i = 0; i <= cutIndex; i++) {
            first.getVertices().add(vertices.get(i));
        }
        for (int i = cutIndex + 1; i < vertices.size(); i++) {
            second.getVertices().add(vertices.get(i));
        }
        int j = 0;
        Polygon[] polies = new Polygon[2];
        // A part with fewer than two vertices is dropped. If first is dropped, second moves to
        // slot 0 and slot 1 stays null.
        if (first.getVertices().size() > 1) {
            polies[j] = first;
            j++;
        }
        if (second.getVertices().size() > 1) {
            polies[j] = second;
        }
        return polies;
    }

    // Merges consecutive vertices closer than 5 units, repeating until none remain.
    public void fuseCloseVertices() {
        int size = vertices.size();
        boolean end = true;
        // After each removal the scan restarts from the front, so recursion depth equals the
        // number of removed vertices; the earlier vertex of a close pair is the one kept.
        for (int i = 0; i < size - 1; i++) {
            if (vertices.get(i).dst(vertices.get(i + 1)) < 5.0f) {
                vertices.remove(i + 1);
                end = false;
                break;
            }
        }
        if (!end) {
            fuseCloseVertices();
        }
    }

    public ArrayList<Ray> getBisectors() {
        if (bisectors == null || bisectors.isEmpty()) {
            calculateBisectors();
        }
        calculateBisectors();
        return bisectors;
    }

    public void removeDuplicateVertices() {
        boolean clean = false;
        do {
            clean = true;
            // Keeps the first occurrence of each point within libGDX's default epsilon and rescans
            // from the start after every removal.
            for (int i = 0; i < vertices.size() - 1; i++) {
                for (int j = i + 1; j < vertices.size(); j++) {
                    if (vertices.get(j).epsilonEquals(vertices.get(i))) {
                        vertices.remove(j);
                        clean = false;
                        break;
                    }
                }
                if (!clean) {
                    break;
                }
            }
        } while (!clean);
    }
    
    @Override
    public void setWinding(int winding){
        int currentWinding = MathUtilities.getWinding(vertices.toArray(new Vector2[0]));
        
        // The order is reversed only when the signs differ; a zero winding on either side leaves
        // the order as it is.
        if(winding*currentWinding<0){
            // winding is different, have to flip
            ArrayList<Vector2> flippedVertices = new ArrayList<>();
            for(int i = vertices.size()-1; i>=0; i--){
                flippedVertices.add(vertices.get(i));
            }
            vertices.clear();
            vertices.addAll(flippedVertices);
        }
    }
    
    public static void main(String[] args) {
        // Builds a unit-square layout scaled by 100 and prints its winding, treating a positive
        // value as counter-clockwise.
        Vector2 v0 = new Vector2(0,100);
        Vector2 v1 = new Vector2(100, 100);
        Vector2 v2 = new Vector2(100, 0);
        Vector2 v3 = new Vector2();
        
        Polygon poly = new Polygon(v0, v3, v2, v1);
        String winding = poly.getWinding()>0 ? "ccw" : "cw";
        System.out.println("poilygon winding is " +winding);
    }

}
