/*
 * Models a 2D triangle as a scene2d Actor, built either from three Vector2 vertices or from three
 * 3D world points that calculatePlaneCoords later turns into v0, v1 and v2. Angles, bisector rays,
 * the incircle and the circumscribed circle are all derived from the vertices. Each helper
 * recomputes what it needs, except the two circles, which draw and getCircumscribedCircle compute
 * once and cache. Winding is read from the sign of the angle from v0→v1 to v0→v2; wind uses it to
 * reorder vertices and drawFilled to pick a colour. equals compares vertices in order within
 * libGDX's default epsilon, while equivalentTo accepts any vertex order.
 */
package dressing.mathutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import geometry.Arc;
import geometry.Ray;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/*
 *  This class represent a triangle
 */
public class Triangle extends Actor{

	private Vector2 v0;
	private Vector2 v1;
	private Vector2 v2;
	private Matrix4 worldTransform;

	private final float[] angles = new float[3];

	private final Ray[] bisectors = new Ray[3];

	/**
	 * Edge i is opposite vertex i; the 2D constructor fills it, otherwise getEdges fills it
	 * lazily.
	 */
	private Edge[] edges = new Edge[3];

	private Arc circumscribedCircle;
	private Arc incircle;

	/**
	 * Set only by the 3D constructor, and read by calculatePlaneCoords.
	 */
	private Vector3[] worldCoords = new Vector3[3];

	public Triangle(Vector2 v0, Vector2 v1, Vector2 v2) {
		this.v0 = v0;
		this.v1 = v1;
		this.v2 = v2;

		calculateEdges();

	}

	/**
	 * Leaves v0, v1, v2 and edges null, so calculatePlaneCoords must run before any method that
	 * reads the 2D vertices.
	 */
	public Triangle(Vector3 v0, Vector3 v1,  Vector3 v2) {
		worldCoords[0] = v0;
		worldCoords[1] = v1;
		worldCoords[2] = v2;
	}	
	
	/**
	 * Assumes the two edges share exactly one vertex, and returns the edge through their other two
	 * endpoints. Example: complement((a,b),(a,c)) finds a as the shared vertex, collects b and c,
	 * and returns edge b–c.
	 */
	public static Edge complement(Edge edge, Edge otherEdge) {
		Vector2[] vertices = new Vector2[3];		
		vertices[0] = edge.getV0();
		vertices[1] = edge.getV1();
		Vector2 communVertex = null;

		if (vertices[0].epsilonEquals(otherEdge.getV0()) || vertices[1].epsilonEquals(otherEdge.getV0())) {
			vertices[2] = otherEdge.getV1();
			communVertex = otherEdge.getV0();
		} else {
			vertices[2] = otherEdge.getV0();
			communVertex = otherEdge.getV1();
		}

		Vector2[] edgeV = new Vector2[2];
		int counter = 0;		
		for (int i = 0; i < 3; i++) {
			if (!vertices[i].epsilonEquals(communVertex)) {
				edgeV[counter] = vertices[i];
				counter++;
			}
		}		
		return new Edge(edgeV[0], edgeV[1]);
	}

	//rewind the triangle in the requested order (counter clock wise if ccw is true, clock wise otherwise)
		/*i.e, the triangle v0v1v2 is wound in counter clock wise order if the angle between the vectors v0v1 and v0v2 
		 * * is positive, it will be in clock wise order if the angle is negative
		 */
	public void wind(boolean ccw) {
		Vector2 v10 = v1.cpy().sub(v0);
		Vector2 v20 = v2.cpy().sub(v0);
		float angle = MathUtilities.signedAngle(v10, v20);
		// Swaps coordinates in place rather than references, so another Triangle or caller holding
		// these Vector2 objects sees the swap. A zero angle (collinear vertices) leaves the order
		// unchanged.
		if ((ccw && angle < 0 ) || (!ccw && angle > 0)) {
			Vector2 bucket = new Vector2(v1.x, v1.y);
			v1.set(v2.x, v2.y);
			v2.set(bucket.x, bucket.y);
		}

	}

	//calculate the angles of the trianlge
	public void calculateAngles() {		
		Vector2 u = v1.cpy().sub(v0);
		Vector2 v = v2.cpy().sub(v0);
		// angles[i] is the interior angle at vertex i, measured between the two edges leaving it.
		angles[0] = MathUtilities.calculateUnsignedAngle(u, v);

		u = v2.cpy().sub(v1);
		v = v0.cpy().sub(v1);
		angles[1] = MathUtilities.calculateUnsignedAngle(u, v);

		u = v0.cpy().sub(v2);
		v = v1.cpy().sub(v2);
		angles[2] = MathUtilities.calculateUnsignedAngle(u, v);
	}

	//calculate the bissector Rays of the triangle
	public void calculateBissectors() {
		// Refreshes the angles first, so the half-angles match the current vertices.
		calculateAngles();		 
		// Each ray starts at its vertex and points along the edge to the next vertex, turned by
		// half that vertex's interior angle.
		Vector2 bisectorDir = MathUtilities.rotate(new Vector2(v1).sub(v0).nor(), (angles[0]/2));
		bisectors[0] = new Ray(v0, bisectorDir.cpy());
		bisectorDir = MathUtilities.rotate(new Vector2(v2).sub(v1).nor(), (angles[1]/2));
		bisectors[1] = new Ray(v1, bisectorDir.cpy());
		bisectorDir = MathUtilities.rotate(new Vector2(v0).sub(v2).nor(), (angles[2]/2));
		bisectors[2] = new Ray(v2, bisectorDir.cpy());		
	}

	//calculate the incircle of the triangle
	public void calculateIncircle() {
		calculateBissectors();
		// The incenter is taken where two bisectors cross. The radius is the distance from the
		// incenter to its foot on line v0v1.
		Vector2 incircleCenter = MathUtilities.getIntersectionPoint(bisectors[0].getUnitaryEdge(), bisectors[1].getUnitaryEdge());
		Vector2 projected = MathUtilities.projectPoint(incircleCenter, v0, v1);
		incircle = new Arc(incircleCenter, projected.dst(incircleCenter));		
	}

	//calculate the circumscribed circle of the triangle
	public void calculateCircumscribedCircle() {
		Edge edge_0 = new Edge(v1, v2);
		Edge edge_1 = new Edge(v0, v2);
		Edge m1 = edge_0.getMedian();
		Edge m2 = edge_1.getMedian();
		// The center is where the getMedian lines of edges v1v2 and v0v2 cross, and the radius is
		// its distance to v1.
		Vector2 circumCenter = MathUtilities.getIntersectionPoint(m1, m2);			
		circumscribedCircle = new Arc(circumCenter, v1.cpy().sub(circumCenter).len());
	}

	//check if a given point is inside the triangle
	public boolean contains(Vector2 point, float precision) {
		Vector2 p0 = v0.cpy().sub(point);
		Vector2 p1 = v1.cpy().sub(point);
		Vector2 p2 = v2.cpy().sub(point);

		float a2 = MathUtilities.calculateUnsignedAngle(p0, p1);
		float a1 = MathUtilities.calculateUnsignedAngle(p0, p2);
		float a0 = MathUtilities.calculateUnsignedAngle(p2, p1);

		// The angles subtended at the point by each vertex pair add up to 360° only when the point
		// is inside or on the triangle; outside, they sum to less. precision is in radians.
		// Example: at the centre of an equilateral triangle each angle is 120°, so the difference
		// is 0.
		double difference = Math.abs(a0 + a1 + a2 - Math.toRadians(360));
		if (difference > precision)
			return false;
		return true;
	}

	//overload the contains method with the default precision
	public boolean contains(Vector2 point) {
		return contains(point, 0.001f);
	}

	//draw this triangle
	public void draw(ShapeRenderer shapeRenderer) {

		// Both circles are computed once and reused, so later changes to the vertices do not
		// update them.
		if (circumscribedCircle == null)
			calculateCircumscribedCircle();

		if (incircle == null)
			calculateIncircle();

		shapeRenderer.setColor(Color.BLUE);	
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.triangle(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y);
		shapeRenderer.end();

		// The circumscribed circle is drawn only while the C key is held.
		if (Gdx.input.isKeyPressed(Keys.C)) {			
			circumscribedCircle.drawCircle(shapeRenderer);
		}
	}

	//draw the triangle filled
	public void drawFilled(ShapeRenderer shapeRenderer) {
		Vector2 v10 = v1.cpy().sub(v0);
		Vector2 v20 = v2.cpy().sub(v0);
		float angle = MathUtilities.signedAngle(v10, v20);
		// Green marks counter-clockwise order; clockwise and degenerate (zero-angle) triangles
		// draw red.
		Color winding = (angle > 0f ) ? Color.GREEN: Color.RED;
		shapeRenderer.setColor(winding);		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.triangle(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y);
		shapeRenderer.end();
	}

	public Arc getCircumscribedCircle() {
		if (circumscribedCircle == null)
			calculateCircumscribedCircle();
		return circumscribedCircle;
	}

	public void calculateEdges() {
		edges[0] = new Edge (v1, v2);
		edges[1] = new Edge (v0, v2);
		edges[2] = new Edge (v0, v1);
	}
	
	

	//get the 3d coord of the vertices of this triangle in space
	public Vector3[] getSpaceCoords(Matrix4 view, float depth) {
		Vector3[] vertices = new Vector3[3];
		// Each vertex is lifted to z = depth and multiplied by view, with no perspective divide.
		vertices[0] = new Vector3(v0, depth).mul(view);
		vertices[1] =new Vector3(v1, depth).mul(view);
		vertices[2] = new Vector3(v2, depth).mul(view);
		return vertices;
	}

	//get the 2d coord of the vertices of this triangle on the plane
	public void calculatePlaneCoords(Matrix4 transform) {
		// The vertex vectors are created only on the first call and overwritten in place after
		// that. z is dropped after the transform.
		Vector3 v = worldCoords[0].cpy().mul(transform);
		if(v0 == null)
			v0 = new Vector2();
		if(v1 == null)
			v1 = new Vector2();		
		if(v2 == null)
			v2 = new Vector2();		
		v0.set(v.x,v.y);
		v = worldCoords[1].cpy().mul(transform);		
		v1.set(v.x,v.y);
		v = worldCoords[2].cpy().mul(transform);
		v2.set(v.x,v.y);
	}

	
	public Vector2 getV0() {
		return v0;
	}

	public Vector2 getV1() {
		return v1;
	}

	public Vector2 getV2() {
		return v2;
	}

	public Vector3[] getWorldCoords() {
		return worldCoords;
	}
	public Edge[] getEdges() {
		// A triangle built from 3D points has no edges until this first call, which builds them
		// from the vertices as they stand at that moment.
		if (edges[0] == null)
			calculateEdges();
		return edges;
	}

	@Override
	public String toString() {				
		return "triangle: " + v0.toString() + "|" + v1.toString() + "|" + v2.toString();
	}
	
	/**
	 * Holds the six vertex orderings, all sharing this triangle's Vector2 objects. Fewer remain
	 * when orderings hash and compare equal, as happens with repeated vertices.
	 */
	public Set<Triangle> images() {
		Set<Triangle> images = new HashSet<Triangle>();
		images.add(this);
		Triangle traingle021 = new Triangle(v0, v2, v1);
		Triangle traingle102 = new Triangle(v1, v0, v2);
		Triangle traingle120 = new Triangle(v1, v2, v0);
		Triangle traingle201 = new Triangle(v2, v0, v1);
		Triangle traingle210 = new Triangle(v2, v1, v0);		 
		images.add(traingle021);
		images.add(traingle102);
		images.add(traingle120);
		images.add(traingle201);
		images.add(traingle210);
		
		return images;
	}
	
	public boolean equivalentTo(Triangle other) {
		// Example: abc is not equal to bac, but bac is among abc's images, so this returns true.
		return images().stream().anyMatch(image -> image.equals(other));
		}

	@Override
	public int hashCode() {		
		return Objects.hash(v0, v1, v2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Triangle triangle = (Triangle) obj;
        
        // Vertices are compared position by position, so a reordered triangle is not equal.
        if(!v0.epsilonEquals(triangle.v0)) 
        	return false;
        if(!v1.epsilonEquals(triangle.v1))
        	return false;  
        if(!v2.epsilonEquals(triangle.v2))
        	return false;
        
        return true;

	}

	/**
	 * Here cprime is (7,2), so c equals cprime and bac equals bacp. abc differs from bac but is
	 * equivalent to it, and complement(ab, ac) yields edge b–c.
	 */
	public static void main(String[] args) {

		Vector2 a = new Vector2(2, 0);
		Vector2 b = new Vector2(5, 3);
		Vector2 c = new Vector2(7, 2);		
		Vector2 cprime = new Vector2(3.5f,1f).scl(2);
		
		Triangle abc = new Triangle(a, b, c);
		
		Triangle bac = new Triangle(b, a, c);		
		
		Triangle bacp = new Triangle(b, a, cprime);		
				
		System.out.println("abc equals bca: " + abc.equals(bac));
		System.out.println("abc equals bca: " + abc.equivalentTo(bac));
		System.out.println("bca equals bcap: " + bac.equals(bacp));
		System.out.println("c equals cprime: " + c.epsilonEquals(cprime));
		Edge ab = new Edge(a, b);				
		Edge ac = new Edge(a, c);
		Edge edge = complement(ab, ac);
		System.out.println(edge.toString());
		
		System.out.println("1");
	}

}
