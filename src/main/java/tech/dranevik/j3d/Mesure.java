package tech.dranevik.j3d;

import dressing.cam.model.PlanUsinage;
import dressing.model.Point3D;

/** A measure of a front drawing: from point1 to point2 along the axe (0 = x, 1 = y), drawn on its level. */
public class Mesure {
	private final Point3D point1;
	private final Point3D point2;
	/**
	 * 0 measures along x; any other value measures along y, because start and end test only for 0.
	 */
	private final int axe;
	private final double value;
	/**
	 * Level is the one mutable field. Equals and hashCode ignore it, so changing it keeps a Mesure
	 * at the same place in a hash set.
	 */
	private int level;

	public Mesure(Point3D point1, Point3D point2, int axe, double value, int level) {
		this.point1 = point1;
		this.point2 = point2;
		this.axe = axe;
		this.value = value;
		this.level = level;
	}

	public Point3D getPoint1() {
		return point1;
	}

	public int getAxe() {
		return axe;
	}

	public double getValue() {
		return value;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** point1 seen from a face, in drawing coordinates (y down), as Piece2D.getConvertedPointIn2D */
	public Point3D getConvertedPoint1In2D(PlanUsinage plan) {
		double x = point1.getX(), y = point1.getY(), z = point1.getZ();
		switch (plan) {
		case BACK:
			return new Point3D(-x, -y, -z);
		case LEFT:
			return new Point3D(z, -y, x);
		case RIGHT:
			return new Point3D(-z, -y, -x);
		case TOP:
			// TOP swaps y and z: (10, 20, 30) becomes (10, 30, 20). The default front view only
			// negates y: (10, -20, 30).
			return new Point3D(x, z, y);
		case DOWN:
			return new Point3D(x, -z, -y);
		default:
			return new Point3D(x, -y, z);
		}
	}

	private double start() {
		return axe == 0 ? Math.min(point1.getX(), point2.getX()) : Math.min(point1.getY(), point2.getY());
	}

	private double end() {
		return axe == 0 ? Math.max(point1.getX(), point2.getX()) : Math.max(point1.getY(), point2.getY());
	}

	/** whether the two measures, along the same axe, cover a common length */
	public boolean intersect(Mesure other) {
		// Comparisons are strict, so measures that only touch end to end, such as 0–100 and
		// 100–200, do not intersect.
		return axe == other.axe && start() < other.end() && other.start() < end();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Mesure))
			return false;
		Mesure other = (Mesure) o;
		// Points are compared as a sorted range and value is ignored, so 0→100 and 100→0 are
		// equal.
		return axe == other.axe && start() == other.start() && end() == other.end();
	}

	@Override
	public int hashCode() {
		// Built from the same start, end and axe as equals, so equal measures hash alike.
		return Double.hashCode(start()) * 31 + Double.hashCode(end()) + axe;
	}
}
