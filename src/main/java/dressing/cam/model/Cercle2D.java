package dressing.cam.model;

import com.badlogic.gdx.math.Vector2;

/** A hole seen from a face: its centre and radius. */
public class Cercle2D extends CamShape {
	private double radius;

	public Cercle2D() {
	}

	public Cercle2D(Trou trou, PlanUsinage plan) {
		super(plan, trou);
		init();
	}

	@Override
	protected void init() {
		xPos = Util.getXcenter((Trou) usin, plan);
		yPos = Util.getYcenter((Trou) usin, plan);
		// The radius is half of the hole's diameter.
		radius = ((Trou) usin).getDiameter() / 2;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getDiameter() {
		return radius * 2;
	}

	public Vector2 getCenter() {
		return new Vector2((float) xPos, (float) yPos);
	}

	/** drills the hole: move over its centre, down to its depth, back up */
	@Override
	public String getGcode() {
		// Each move is on its own line. The retract to Z20 is the same for every hole, whatever
		// the piece.
		return "X" + xPos + " Y" + yPos + "\n" + "Z" + Util.getDepth((Trou) usin, plan) + "\n" + "Z" + 20 + "\n";
	}
}
