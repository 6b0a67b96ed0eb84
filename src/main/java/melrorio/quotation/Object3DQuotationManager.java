/*
 * Builds dimension quotations for the edges of the scene objects' rotated bounding boxes and keeps
 * them in a shared list for drawing. A single instance listens to scene events: GENERATE_QUOTS
 * stores the camera and source objects, and the camera events rebuild the list from that stored
 * state. createQuotations collects every box side for occlusion tests, drops coincident edges and
 * edges touching corners hidden from the camera, and keeps quotations longer than 50 on screen. It
 * then groups them by source object and by supporting line, and collapses equivalent ones so that
 * the one whose line group is largest survives. draw renders whatever the shared vector holds.
 */
package melrorio.quotation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventHandler;

import melrorio.fabs3d.Quad;
import melrorio.object3d.Object3D;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room3d.Room3DController;

import geometry.Ray3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.frs.svg.Line;
import org.frs.svg.LineSegment;

public class Object3DQuotationManager implements EventHandler {

    private Camera camera;
    private List<Object3D> objects;

    /**
     * Static, so one renderer serves all instances; it is created on the first draw call.
     */
    private static ShapeRenderer shapeRenderer;
    /**
     * The instance that draw iterates and getQuotations returns; createQuotations clears and
     * refills it in place rather than replacing it.
     */
    private final Vector<Object3DQuotation> quotations = new Vector<Object3DQuotation>();

    /**
     * All sides of the scene objects, used to detect occlusions
     */
    private ArrayList<Quad> sceneSides = new ArrayList<Quad>();

    /**
     * Quotations grouped by their source object
     */
    private HashMap<Object3D, List<Object3DQuotation>> sourceGrps = new HashMap<Object3D, List<Object3DQuotation>>();

    /**
     * Quotations grouped by the line they lie on
     */
    private HashMap<Line, List<Object3DQuotation>> alignmentGrps = new HashMap<Line, List<Object3DQuotation>>();
    /**
     * Only gates the camera-mode handler; camera moves and GENERATE_QUOTS rebuild regardless of
     * it.
     */
    private static boolean draw = false;
    /**
     * Built eagerly at class load, so the constructor's subscription happens as soon as the class
     * is initialised.
     */
    private static Object3DQuotationManager manager = new Object3DQuotationManager();

    /**
     * handle maps topics back with SceneEvent.valueOf, so the subscribed topic strings must be the
     * enum names.
     */
    private Object3DQuotationManager() {
        this.subscribe(SceneEvent.GENERATE_QUOTS.name(), SceneEvent.CAMERA_MOVED.name(), SceneEvent.CAMERA_MODE_CHANGED.name());
    }

    public void createQuotations() {
        // objects stays null until a GENERATE_QUOTS event supplies it, so camera events arriving
        // earlier do nothing.
        if (objects == null) {
            return;
        }

        Vector<Object3DQuotation> tmpQuotsList = new Vector<Object3DQuotation>();

        this.alignmentGrps.clear();
        this.sourceGrps.clear();

        //sceneSides
        this.sceneSides.clear();
        // All sides must be collected before any corner is tested, because isHiddenCorner reads
        // sceneSides.
        for (Object3D object : this.objects) {
            this.sceneSides.addAll(object.getRotatedBoundingBox().getSides());
        }

        ArrayList<LineSegment> edges = new ArrayList<LineSegment>();
        ArrayList<Vector3> hiddenCorners = new ArrayList<Vector3>();
        
        // Maps each edge back to its owning object so a quotation can carry its source; the lookup
        // further down uses the same segment instances that were stored here.
        HashMap<LineSegment, Object3D> edgesMap = new HashMap<LineSegment, Object3D>();
        
        for (Object3D object : this.objects) {
            List<LineSegment> segments = object.getRotatedBoundingBox().getEdges();
            for (LineSegment segment : segments) {
                edgesMap.put(segment, object);
            }
            edges.addAll(segments);
            
            //find hidden corners
            List<Vector3> corners = object.getRotatedBoundingBox().getCorners();
            for (Vector3 corner : corners) {
                if (isHiddenCorner(corner, sceneSides, camera)) {
                    hiddenCorners.add(corner);
                }
            }
        }
        // Shrinks edges in place, so only surviving edges get quotations.
        filterEdges(edges, hiddenCorners);

        //create quots 
        for (LineSegment segment : edges) {
            Object3D source = edgesMap.get(segment);
            // Endpoints are copied so the quotation does not share vectors with the bounding box.
            Object3DQuotation quots = new Object3DQuotation(segment.getV0().cpy(), segment.getV1().cpy(), source);
            quots.calculateDrawingPoints(camera);

            // Edges drawn 50 or shorter in screen length get no quotation.
            if (quots.getLengthOnScreen() > 50) {
                tmpQuotsList.add(quots);
            }
        }

        //group quotations by source object and by supporting line
        this.groupBySource(tmpQuotsList, sourceGrps);
        this.groupByLine(tmpQuotsList, alignmentGrps);

        //for each source group keep one quotation per length and direction, the one with the biggest alignment group
        this.getQuotations().clear();
        for (List<Object3DQuotation> sourceGrp : this.sourceGrps.values()) {
            // Reduces each source's quotations to one per rounded length and direction.
            List<Object3DQuotation> filteredList = this.filterSameSourceQuots(sourceGrp);
            this.getQuotations().addAll(filteredList);
        }

        //across sources, keep one quotation of each equivalent set, the one with the biggest alignment group
        boolean stop = false;
        // Each pass finds the first quotation with equivalents, replaces the whole set by one
        // survivor and restarts, because tmpQuotsList was modified; the loop ends on a pass where
        // no quotation has an equivalent.
        do {
            stop = true;
            for (Object3DQuotation quot : tmpQuotsList) {
                //get quotations that have same direction, same length and a center offset perpendicular to the direction
                List<Object3DQuotation> equivalents = this.findEquivalent(quot, tmpQuotsList);

                if (!equivalents.isEmpty()) {
                    // quot is appended last, so with equal scores an earlier equivalent wins: A
                    // with group size 3, B with 3, quot with 1 leaves A.
                    equivalents.add(quot);
                    stop = false;
                    Object3DQuotation survivor = null;
                    int survivorScore = -1;
                    for (Object3DQuotation equivalent : equivalents) {
                        //get quot alignment group
                        int score = getLineGroup(equivalent).size();
                        if (score > survivorScore) {
                            survivor = equivalent;
                            survivorScore = score;
                        }
                    }
                    tmpQuotsList.removeAll(equivalents);
                    tmpQuotsList.add(survivor);

                    // Leaving the for-each here avoids iterating a list that was just changed.
                    break;
                }
            }

        } while (!stop);

        // The final list is the collapsed tmpQuotsList.
        this.getQuotations().clear();
        this.getQuotations().addAll(tmpQuotsList);
    }

    /**
     * Find quotations that have the same length and direction and whose center offset is perpendicular to that direction
     */
    List<Object3DQuotation> findEquivalent(Object3DQuotation forQuotation, List<Object3DQuotation> searchGroup) {
        List<Object3DQuotation> equivalents = new ArrayList<Object3DQuotation>();
        // Narrows first by rounded length, then by parallel direction, then checks the centre
        // offset.
        List<Object3DQuotation> sameLength = findQuotationsByLength(forQuotation.getLength(), searchGroup);
        List<Object3DQuotation> sameDir = findQuotationByDir(forQuotation.getDirection(false), sameLength);

        for (Object3DQuotation quot : sameDir) {
            if (quot == forQuotation) {
                continue;
            }
            Vector3 translation = quot.getCenter().cpy().sub(forQuotation.getCenter());
            // A near-zero dot product means the centres are shifted sideways, not along the edge,
            // as for opposite parallel edges of a box face.
            if (Math.abs(translation.dot(forQuotation.getDirection(false))) < 0.001f) {
                equivalents.add(quot);
            }
        }
        return equivalents;
    }

    private List<Object3DQuotation> findQuotationByDir(Vector3 direction, List<Object3DQuotation> searchGroup) {
        List<Object3DQuotation> list = new ArrayList<Object3DQuotation>();
        for (Object3DQuotation quot : searchGroup) {
            Vector3 d = quot.getDirection(false);
            float dotProduct = direction.dot(d);
            // By Cauchy-Schwarz, (a·b)² equals |a|²|b|² only when a and b are parallel or
            // opposite, so both orientations match; the 0.001 tolerance is absolute on squared
            // products and so grows stricter relative to longer vectors.
            if (Math.abs(dotProduct * dotProduct - d.len2() * direction.len2()) < 0.001f) {
                list.add(quot);
            }
        }
        return list;
    }

    private List<Object3DQuotation> findQuotationsByLength(float length, List<Object3DQuotation> searchGroup) {
        List<Object3DQuotation> list = new ArrayList<Object3DQuotation>();
        // Lengths are compared after rounding to two decimals: 1.234 and 1.2349 both give 123.
        int l = Math.round(length * 100);
        for (Object3DQuotation quot : searchGroup) {
            if (Math.round(quot.getLength() * 100) == l) {
                list.add(quot);
            }
        }
        return list;
    }

    /**
     * Leaves one quotation per rounded length and direction within a single source.
     */
    private List<Object3DQuotation> filterSameSourceQuots(List<Object3DQuotation> sourceGrp) {
        List<Object3DQuotation> filtered = new ArrayList<Object3DQuotation>();

        HashMap<Integer, List<Object3DQuotation>> lengthGrps = this.groupByLength(sourceGrp, null);

        for (List<Object3DQuotation> lengthGrp : lengthGrps.values()) {
            if (lengthGrp.size() > 1) {
                //Filter quots by direction
                HashMap<Vector3, List<Object3DQuotation>> directionGrps = this.groupByDirection(lengthGrp, null);
                for (List<Object3DQuotation> grp : directionGrps.values()) {
                    if (grp.size() > 1) {
                        //chose quot with the biggest score
                        Object3DQuotation selected = null;
                        int selectedScore = -1;
                        for (Object3DQuotation quot : grp) {

                            //get quot alignment group
                            List<Object3DQuotation> lineGrp = getLineGroup(quot);
                            if (lineGrp == null) {
                                System.err.println("no alignment group was found for " + quot);
                                continue;
                            }
                            int score = lineGrp.size();
                            // The higher line-group count wins; on a tie the one longer on screen
                            // wins; selectedScore starts at -1, so the first quotation with a
                            // group is always taken before any tie comparison.
                            if (selectedScore < score || (selectedScore == score && selected.getLengthOnScreen() < quot.getLengthOnScreen())) {
                                selected = quot;
                                selectedScore = score;
                            }
                        }

                        if (selected != null) {
                            filtered.add(selected);
                        }

                    } else {
                        // Single-member direction groups are kept without scoring.
                        filtered.add(grp.get(0));
                    }
                }
            } else {
                filtered.add(lengthGrp.get(0));
            }
        }
        return filtered;
    }

    /**
     * Find the line group that contains the quot. If none is found return null
     */
    private List<Object3DQuotation> getLineGroup(Object3DQuotation quot) {
        // Linear scan by list membership; returns the first group holding the quotation.
        for (List<Object3DQuotation> lineGrp : this.alignmentGrps.values()) {
            if (lineGrp.contains(quot)) {
                return lineGrp;
            }
        }
        return null;
    }

    /**
     * Keys are matched with Line.equals in a scan rather than a hash lookup, so grouping depends
     * only on equals; if several keys match, the last one seen receives the quotation.
     */
    private static HashMap<Line, List<Object3DQuotation>> groupByLine(List<Object3DQuotation> quots, HashMap<Line, List<Object3DQuotation>> out) {
        if (out == null) {
            out = new HashMap<Line, List<Object3DQuotation>>();
        }
        for (Object3DQuotation quot : quots) {
            Line line = quot.getLine();
            List<Object3DQuotation> alignment = null;

            for (Line lineX : out.keySet()) {
                if (line.equals(lineX)) {
                    alignment = out.get(lineX);
                }
            }

            if (alignment == null) {
                alignment = new ArrayList<Object3DQuotation>();
                out.put(line, alignment);
            }

            alignment.add(quot);
        }
        return out;
    }

    public HashMap<Object3D, List<Object3DQuotation>> groupBySource(List<Object3DQuotation> quots, HashMap<Object3D, List<Object3DQuotation>> out) {
        if (out == null) {
            out = new HashMap<Object3D, List<Object3DQuotation>>();
        }

        for (Object3DQuotation quot : quots) {
            Object3D source =  quot.getSource();
            // Source objects are hash keys, so grouping follows Object3D's equals and hashCode.
            List<Object3DQuotation> srcGrp = out.get(source);
            if (srcGrp == null) {
                srcGrp = new ArrayList<Object3DQuotation>();
                out.put(source, srcGrp);
            }
            srcGrp.add(quot);
        }

        return out;
    }

    /**
     * Return a map<direction,List<Object3DQuotation>> where each list holds the quotations that have the same
     * direction. If out argument is not null, out will be completed
     */
    public static HashMap<Vector3, List<Object3DQuotation>> groupByDirection(List<Object3DQuotation> quots, HashMap<Vector3, List<Object3DQuotation>> out) {
        if (out == null) {
            out = new HashMap<Vector3, List<Object3DQuotation>>();
        }

        for (Object3DQuotation quot : quots) {
            List<Object3DQuotation> quotGrp = null;
            Vector3 direction = quot.getDirection(false);
            // Each group is keyed by the first direction that created it; later directions join it
            // when parallel or opposite, e.g. (1,0,0) and (-2,0,0) give dot -2, squared 4, and 1×4
            // = 4.
            for (Vector3 d : out.keySet()) {
                float dotProduct = direction.dot(d);
                if (Math.abs(dotProduct * dotProduct - d.len2() * direction.len2()) < 0.001f) {
                    quotGrp = out.get(d);
                }
            }
            if (quotGrp == null) {
                quotGrp = new ArrayList<Object3DQuotation>();
                out.put(direction, quotGrp);
            }
            quotGrp.add(quot);
        }
        return out;
    }

    /**
     * Return a map<length,List<Object3DQuotation>> where each list holds the quotations that have the same
     * length. If out argument is not null, out will be completed
     */
    public static HashMap<Integer, List<Object3DQuotation>> groupByLength(List<Object3DQuotation> quots, HashMap<Integer, List<Object3DQuotation>> out) {
        if (out == null) {
            out = new HashMap<Integer, List<Object3DQuotation>>();
        }
        List<Object3DQuotation> quotGrp = null;

        for (Object3DQuotation quot : quots) {
            // Key is the length rounded to two decimals as an integer: 0.6 gives 60.
            int len = Math.round(quot.getLength() * 100);
            quotGrp = out.get(len);
            if (quotGrp == null) {
                quotGrp = new ArrayList<Object3DQuotation>();
                out.put(len, quotGrp);
            }

            quotGrp.add(quot);
        }
        return out;
    }

    public boolean isHiddenCorner(Vector3 corner, List<Quad> faces, Camera camera) {
        boolean hidden = false;
        // The ray starts at the corner and points toward the camera position.
        Ray3D ray = new Ray3D(corner, camera.position.cpy().sub(corner).nor());
        // Tests against sceneSides as filled by createQuotations, not the faces argument.
        for (Quad quad : this.sceneSides) {
            // Sides having this corner as a vertex are skipped, otherwise the corner's own box
            // faces would always hide it.
            if (quad.hasVertex(corner, 0.01f)) {
                continue;
            }
            Vector3 intersection = ray.intersect(quad);
            // The hit must also lie inside the side within 0.01 to count as an occluder.
            if (intersection != null && quad.contains(intersection, 0.01f)) {
                hidden = true;
                break;
            }
        }
        return hidden;
    }

    /**
     * Remove the edges that are colinear, have the same length and have a same center (common ends), then the
     * edges ending at an excluded corner. The edges list is modified in place
     */
    public void filterEdges(List<LineSegment> edges, List<Vector3> exclusions) {
        boolean finished;
        do {
            finished = true;

            //remove colinear edges with common ends and same length
            for (int i = 0; i < edges.size() - 1; i++) {
                LineSegment e = edges.get(i);
                for (int j = i + 1; j < edges.size(); j++) {
                    LineSegment c = edges.get(j);
                    if (Math.abs(e.getLen2() - c.getLen2()) > 0.01f) {
                        continue;
                    }
                    if (e.getDir(false).isOnLine(c.getDir(false), 0.01f) && e.getCenter().epsilonEquals(c.getCenter(), 0.01f)) {
                        // The earlier edge of a coincident pair is removed and the later kept, so
                        // one copy survives; the outer loop repeats until a full pass removes
                        // nothing.
                        edges.remove(e);
                        finished = false;
                        break;
                    }
                }
            }

        } while (!finished);

        //remove edges ending at occluded corner
        do {
            finished = true;
            for (Vector3 hiddenCorner : exclusions) {
                for (LineSegment lineSegment : edges) {
                    if (lineSegment.startOrEndWith(hiddenCorner, 0.01f)) {
                        // Removal inside a for-each is followed at once by break out of both
                        // loops, and the scan restarts until no edge touches any hidden corner.
                        edges.remove(lineSegment);
                        finished = false;
                        break;
                    }
                }
                if (!finished) {
                    break;
                }
            }
        } while (!finished);
    }

    public void draw(Batch batch) {
        // An exception from one quotation is printed and swallowed, so it does not propagate to
        // the caller; quotations after it are not drawn for that call.
        try {
            if (shapeRenderer == null) {
                shapeRenderer = new ShapeRenderer();
            }

            for (Object3DQuotation quot : getQuotations()) {
                quot.draw(batch, shapeRenderer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized Vector<Object3DQuotation> getQuotations() {
        return quotations;
    }

    @Override
    public void handle(Event event) {
        // valueOf throws IllegalArgumentException for a topic that is not a SceneEvent name.
        SceneEvent eventType = SceneEvent.valueOf(event.getTopic());

        switch (eventType) {
            case GENERATE_QUOTS:
                handleGenerateQuotsEvent(event);
                break;
            case CAMERA_MOVED:
                handleCameraMoved();
                break;
            case CAMERA_MODE_CHANGED:
                cameraModeChanged();
                break;
            default:
                break;
        }
    }

    private void cameraModeChanged() {
        if (draw) {
            // Switches to the controller's current camera, then rebuilds with the objects already
            // stored.
            this.camera = Room3DController.getInstance().getCameraController().getCurrentCamera();
            createQuotations();
        }
    }

    private void handleCameraMoved() {
        // Rebuilds with the camera and objects already stored.
        createQuotations();
    }

    private void handleGenerateQuotsEvent(Event event) {
        try {
            // The event data must be a Map holding a Camera under "camera" and a List of Object3D
            // under "sources"; a failed cast is caught and printed before either field is
            // assigned.
            Map<String, Object> args = (Map<String, Object>) event.getData();
            Camera camera = (Camera) args.get("camera");
            List<Object3D> sources = (List<Object3D>) args.get("sources");
            // A missing "sources" entry leaves objects null, and createQuotations then returns
            // without changing the list.
            this.objects = sources;
            this.camera = camera;
            createQuotations();
        } catch (Exception e) {
            System.err.println("failed to handle event " + event.toString());
            e.printStackTrace();
        }
    }

    public static void setDraw(boolean draw) {
        Object3DQuotationManager.draw = draw;
    }

    public static Object3DQuotationManager getManager() {
        return manager;
    }

    /**
     * getManager returns whatever instance was last set here.
     */
    public static void setManager(Object3DQuotationManager manager) {
        Object3DQuotationManager.manager = manager;
    }
}
