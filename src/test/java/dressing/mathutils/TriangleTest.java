/*
 * Checks a 3-4-5 right triangle. The tests cover its circumcircle centre and that the circle
 * passes through the vertices, its incircle read by reflection after calculateIncircle, and point
 * containment including a point on an edge. They also check the edges of a triangle given in space
 * once its plane coordinates are computed.
 */
package dressing.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import geometry.Arc;

import org.junit.jupiter.api.Test;

class TriangleTest {

	/**
	 * The legs are 4 on x and 3 on y, with the right angle at the origin; JUnit makes a new
	 * instance for each test.
	 */
	final Triangle triangle = new Triangle(new Vector2(0, 0), new Vector2(4, 0), new Vector2(0, 3));

	@Test
	void circles() throws ReflectiveOperationException {
		Arc circumcircle = triangle.getCircumscribedCircle();
		// With the right angle at the origin, the centre is the hypotenuse's midpoint (2, 1.5) and
		// the radius is 2.5.
		assertTrue(circumcircle.getCenter().epsilonEquals(2, 1.5f, 1e-5f));
		assertEquals(0, circumcircle.distanceTo(new Vector2(4, 0)), 1e-5);
		assertEquals(0, circumcircle.distanceTo(new Vector2(0, 3)), 1e-5);

		triangle.calculateIncircle();
		// The field is read by reflection, so it must keep the name incircle.
		var field = Triangle.class.getDeclaredField("incircle");
		field.setAccessible(true);
		Arc incircle = (Arc) field.get(triangle);
		// a 3-4-5 triangle has an inradius of 1
		assertTrue(incircle.getCenter().epsilonEquals(1, 1, 1e-5f));
		// A centre at (1, 1) with radius 1 touches the legs at (1, 0) and (0, 1).
		assertEquals(0, incircle.distanceTo(new Vector2(1, 0)), 1e-5);
		assertEquals(0, incircle.distanceTo(new Vector2(0, 1)), 1e-5);
	}

	@Test
	void contains() {
		assertTrue(triangle.contains(new Vector2(1, 1)));
		// (2, 0) lies on the x leg, so points on an edge count as contained.
		assertTrue(triangle.contains(new Vector2(2, 0)));
		// (3, 3) lies beyond the hypotenuse x/4 + y/3 = 1.
		assertFalse(triangle.contains(new Vector2(3, 3)));
	}

	@Test
	void aTriangleOfSpacePointsHasTheEdgesOfItsPlaneCoordinates() {
		Triangle inSpace = new Triangle(new Vector3(0, 0, 1), new Vector3(4, 0, 1), new Vector3(0, 3, 1));
		// With the identity matrix, edge i lies opposite vertex i, giving lengths 5, 3 and 4.
		inSpace.calculatePlaneCoords(new Matrix4());
		Edge[] edges = inSpace.getEdges();
		assertEquals(5, edges[0].getV0().dst(edges[0].getV1()), 1e-5);
		assertEquals(3, edges[1].getV0().dst(edges[1].getV1()), 1e-5);
		assertEquals(4, edges[2].getV0().dst(edges[2].getV1()), 1e-5);
	}
}
