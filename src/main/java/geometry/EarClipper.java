/*
 * Triangulates a simple polygon, or a polygon with one hole, by ear clipping. For a hole,
 * findMutuallyVisibleVertices picks an inner and an outer vertex that can see each other, and the
 * two rings are joined along that segment into one vertex list. earClip then repeatedly takes the
 * first vertex that isAnEar accepts, records its triangle and removes it. Every entry point clips
 * a copy, so the caller's lists are never shortened.
 */
package geometry;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import java.util.ArrayList;
import java.util.Arrays;

public class EarClipper
{
    public static ArrayList<Triangle> triangulate(ArrayList<Vector2> vertices)
    {
        ArrayList<Triangle> ears = new ArrayList<>();
        // earClip removes vertices as it works, so it receives a copy.
        ArrayList<Vector2> verticesCpy = new ArrayList<>(); verticesCpy.addAll(vertices);
        earClip(verticesCpy, ears);
        return ears;
    }

    public static ArrayList<Triangle> triangulate(ArrayList<Vector2> polygonVertices, ArrayList<Vector2> holeVertices)
    {
        ArrayList<Triangle> ears = new ArrayList<>();
        if (holeVertices == null || holeVertices.isEmpty())
        {
            earClip(new ArrayList<>(polygonVertices), ears);
            return ears;
        }

        //Join polygon and hole
        Vector2[] cut = findMutuallyVisibleVertices(polygonVertices, holeVertices);
        // For an outer ring A,B,C,D with cut[1]=B and a hole P,Q,R with cut[0]=Q, the list becomes
        // A,B,Q,R,P,Q,B,C,D. This walks a zero-width bridge in and back out, with both bridge ends
        // repeated.
        ArrayList<Vector2> vertices = new ArrayList<>();
        //Load outer boundary.
        for (int i = 0; i <= polygonVertices.indexOf(cut[1]); i++)
            vertices.add(polygonVertices.get(i));
        //Load inner boundary.
        int index = holeVertices.indexOf(cut[0]);
        for (int i = 0; i < holeVertices.size(); i++)
        {
            vertices.add(holeVertices.get(index));
            index++;
            // Wraps around, so the whole hole ring is visited starting from cut[0].
            index %= holeVertices.size();
        }
        //Load connective polygon side.
        vertices.add(cut[0]);
        //Load outer boundary.
        for (int i = polygonVertices.indexOf(cut[1]); i < polygonVertices.size(); i++)
            vertices.add(polygonVertices.get(i));
        //Triangulate.
        ArrayList<Vector2> verticesCpy = new ArrayList<>();
        verticesCpy.addAll(vertices);
        earClip(verticesCpy, ears);
        return ears;
    }

    /**
     * Finds the first ear in list order, stores the triangle (vertex, previous, next), removes
     * that vertex and recurses. A polygon with n vertices yields at most n-2 triangles at a
     * recursion depth of n-2. If no ear is found, the leftover vertices stay untriangulated.
     */
    public static void earClip(ArrayList<Vector2> vertices, ArrayList<Triangle> ears)
    {
        // Fewer than three points cannot form a triangle.
        if (vertices.size() <= 2) return;

        Vector2 earVertex = null;
        for (Vector2 vertex : vertices)
        {
            earVertex = null;
            if (!isAnEar(vertex, vertices))
                continue;

            //The ear triangle is made of the vertex and its previous and next neighbours.
            int index = vertices.indexOf(vertex);
            // Java's remainder keeps the sign, so for index 0 this gives -1, which the next line
            // turns into size-1.
            int previousIndex = (index - 1) % vertices.size();
            if (previousIndex < 0) previousIndex += vertices.size();
            Vector2 previousVertex = vertices.get(previousIndex);
            Vector2 nextVertex = vertices.get((index + 1) % vertices.size());

            Triangle triangle = new Triangle(vertex, previousVertex, nextVertex);
            ears.add(triangle);
            earVertex = vertex;
            break;
        }
        if (earVertex != null)
        {
            // remove and indexOf match by value, so a repeated point such as a bridge end resolves
            // to its first occurrence.
            vertices.remove(earVertex);
            earClip(vertices, ears);
        }
    }

    public static boolean isAnEar(Vector2 vertex, ArrayList<Vector2> polygonVertices)
    {
        int index = polygonVertices.indexOf(vertex);
        if (index >= 0)
        {
            int previousIndex = (index - 1) % polygonVertices.size();
            if (previousIndex < 0) previousIndex += polygonVertices.size();
            int nextIndex = (index + 1) % polygonVertices.size();

            Vector2 vcp = polygonVertices.get(previousIndex).cpy().sub(vertex);//cp is the vector that starts at c and points in the previous point of the polygon
            Vector2 vcn = polygonVertices.get(nextIndex).cpy().sub(vertex);//cn is the vector that starts at c and points in the next point of the polygon

            // This is the signed angle from vcn to vcp. A zero angle (collinear) or a negative one
            // (the wrong turn for the winding used) is rejected.
            float angle = vcn.angle(vcp);
            // Only a corner with a positive angle can be an ear.
            if (angle <= 0)
                return false;
            //Its a triangle.
            Triangle triangle = new Triangle(vertex, polygonVertices.get(previousIndex), polygonVertices.get(nextIndex));

            for (Vector2 otherVertex : polygonVertices)
            {
                // Only the triangle's own three points are skipped, and they are matched by
                // reference, so an equal copy elsewhere in the list is still tested.
                if (otherVertex == vertex ||
                        otherVertex == polygonVertices.get(previousIndex) ||
                        otherVertex == polygonVertices.get(nextIndex)) continue;
                if (triangle.contains(otherVertex)) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first pair, in inner-then-outer order, whose connecting segment crosses no edge
     * of either ring. It returns null if no such pair exists. The cost grows as inner × outer ×
     * total edges.
     */
    public static Vector2[] findMutuallyVisibleVertices(ArrayList<Vector2> outerPoly, ArrayList<Vector2> innerPoly)
    {
        Vector2[] mutuallyVisibleVertices = null;

        ArrayList<Edge> edges = new ArrayList<>();
        for (int i = 0; i < outerPoly.size(); i++)
        {
            int nextIndex = (i + 1) % outerPoly.size();
            edges.add(new Edge(outerPoly.get(i), outerPoly.get(nextIndex)));
        }
        for (int i = 0; i < innerPoly.size(); i++)
        {
            int nextIndex = (i + 1) % innerPoly.size();
            edges.add(new Edge(innerPoly.get(i), innerPoly.get(nextIndex)));
        }

        for (Vector2 innerVertex : innerPoly)
        {
            boolean terminate = false;
            for (Vector2 outerVertex : outerPoly)
            {
                Edge edge = new Edge(innerVertex, outerVertex);
                boolean mutuallyVisible = true;
                for (Edge otherEdge : edges)
                {
                    Vector2 intersectionpoint = MathUtilities.getIntersectionPoint(edge, otherEdge);
                    // A crossing within 0.0001 of an edge's endpoint does not block, so the
                    // segment may touch vertices, including its own ends.
                    if (otherEdge.getV0().epsilonEquals(intersectionpoint,.0001f) ||
                            otherEdge.getV1().epsilonEquals(intersectionpoint,.0001f))
                        continue;
                    if (otherEdge.contains(intersectionpoint) && edge.contains(intersectionpoint))
                    {
                        mutuallyVisible = false;
                        break;
                    }
                }
                if (mutuallyVisible)
                {
                    mutuallyVisibleVertices = new Vector2[]{innerVertex, outerVertex};
                    terminate = true;
                    break;
                }
            }
            if (terminate) break;
        }
        return mutuallyVisibleVertices;
    }

    public static void main(String... strings)
    {
        Vector2[] direct = {new Vector2(0, 0),
                new Vector2(100, 0),
                new Vector2(100, 100),
                new Vector2(0, 100) };

        Vector2[] indirect = {new Vector2(0, 0),
                new Vector2(0, 100),
                new Vector2(100, 100),
                new Vector2(100, 0) };

        ArrayList<Vector2> listDirect = new ArrayList<Vector2>(Arrays.asList(direct));
        // Both squares are brought to the same winding first, so each one can split into two
        // triangles.
        MathUtilities.setWinding(listDirect, 1);

        ArrayList<Vector2> listinDirect = new ArrayList<Vector2>(Arrays.asList(indirect));
        MathUtilities.setWinding(listinDirect, 1);

        ArrayList<Triangle> ears = new ArrayList<Triangle>();
        earClip(listDirect, ears);
        earClip(listinDirect, ears);

        for (Triangle triangle : ears)
            System.out.println(triangle);
    }
}
