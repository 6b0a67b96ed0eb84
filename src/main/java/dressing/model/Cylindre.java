/*
 * Models a cylinder by two end points and a radius, given directly or read from a Trou. It derives
 * the cylinder's bounding ranges on the three axes into Intervale fields inherited from Plan3D.
 * Each full constructor sets the points and radius before calling createIntervals, which reads
 * them.
 */
package dressing.model;

import dressing.cam.model.Trou;

public class Cylindre extends Plan3D {

	double raduis = 0;
	double diameter = 0;
	Point3D start;
	Point3D end;

	

	public Cylindre(Point3D start, Point3D end, double raduis) {
		super();
		
		this.start = start;
		this.end = end;
		this.raduis = raduis;		
		this.diameter = raduis * 2;
		createIntervals();
	}
	public Cylindre(Trou tr) {
		super();
		
		this.start = new Point3D(tr.getXPosABS(), tr.getYPosABS(), tr.getZPosABS());
		this.end = tr.getEndPoint();
		this.raduis = tr.getDiameter() / 2;		
		this.diameter = tr.getDiameter();
		createIntervals();
	}
	public Cylindre()
	{
		
	}
	/**
	 * Takes the first axis, in x, y, z order, where start and end differ as the length axis,
	 * spanning from the lower to the higher end value; the other two axes span the start
	 * coordinate plus or minus the radius. Example: start (0,0,0), end (10,0,0), radius 2 gives x
	 * [0,10], y [-2,2], z [-2,2]. If start equals end, nothing is assigned.
	 */
	private void createIntervals() {
		
		//check for the x plan
		if (start.getX() != end.getX())
		{
			xinter = new Intervale(Math.min(start.getX(), end.getX()), true, Math.max(start.getX(), end.getX()), true);
			yinter =  new Intervale(start.getY() - raduis, true, start.getY() + raduis, true);
			zinter =  new Intervale(start.getZ() - raduis, true, start.getZ() + raduis, true);
			return;
		}
		
		//check for the y plan
		if (start.getY() != end.getY())
		{			
			yinter = new Intervale(Math.min(start.getY(), end.getY()), true, Math.max(start.getY(), end.getY()), true);
			xinter =  new Intervale(start.getX() - raduis, true, start.getX() + raduis, true);
			zinter =  new Intervale(start.getZ() - raduis, true, start.getZ() + raduis, true);
			return;			
		}
		
		//check for the z plan
		if (start.getZ() != end.getZ())
		{
			zinter = new Intervale(Math.min(start.getZ(), end.getZ()), true, Math.max(start.getZ(), end.getZ()), true);
			xinter =  new Intervale(start.getX() - raduis, true, start.getX() + raduis, true);
			yinter =  new Intervale(start.getY() - raduis, true, start.getY() + raduis, true);					
			return;			
		}
			
	}
}
