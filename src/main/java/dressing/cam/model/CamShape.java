package dressing.cam.model;

/** The outline of a machining on one face of its piece, in that face's coordinates. */
public abstract class CamShape {
	protected Usinage usin;
	protected PlanUsinage plan;
	protected double xPos, yPos;

	protected CamShape() {
	}

	public CamShape(PlanUsinage plan, Usinage usin) {
		this.plan = plan;
		this.usin = usin;
	}

	public double getxPos() {
		return xPos;
	}

	public void setxPos(double xPos) {
		this.xPos = xPos;
	}

	public double getyPos() {
		return yPos;
	}

	public void setyPos(double yPos) {
		this.yPos = yPos;
	}

	public Usinage getUsin() {
		return usin;
	}

	public PlanUsinage getPlan() {
		return plan;
	}

	public abstract String getGcode();

	protected abstract void init();
}
