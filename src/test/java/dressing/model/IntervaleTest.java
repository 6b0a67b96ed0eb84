/*
 * Checks intersections of closed intervals: a partial overlap, containment, a shared endpoint and
 * disjoint ranges.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IntervaleTest {

	@Test
	void intersection() {
		Intervale a = new Intervale(0, true, 5, true);
		Intervale overlap = a.getintersection(new Intervale(3, true, 8, true));
		assertEquals(3, overlap.getMininter());
		assertEquals(5, overlap.getMaxinter());
		// [1, 2] lies inside [0, 5], so the intersection is [1, 2] itself, of length 1.
		assertEquals(1, a.getintersection(new Intervale(1, true, 2, true)).getlong());
		// Sharing only the endpoint 5 gives a point, and starting past 5, as [6, 9] does, gives
		// null.
		assertTrue(a.getintersection(new Intervale(5, true, 9, true)).isPoint());
		assertNull(a.getintersection(new Intervale(6, true, 9, true)));
	}
}
