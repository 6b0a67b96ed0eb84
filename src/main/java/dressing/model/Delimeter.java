package dressing.model;

/** A delimiter plane of the constraint model with its extent on the two other axes. */
public class Delimeter {
	private final param.Delimeter delimeter;
	private final Intervale xint, yint, zint;

	public Delimeter(param.Delimeter delimeter, Intervale xint, Intervale yint, Intervale zint) {
		this.delimeter = delimeter;
		this.xint = xint;
		this.yint = yint;
		this.zint = zint;
	}

	public param.Delimeter getDelimeter() {
		return delimeter;
	}

	public double getPosition() {
		return delimeter.getPosition();
	}

	public Intervale getXint() {
		return xint;
	}

	public Intervale getYint() {
		return yint;
	}

	public Intervale getZint() {
		return zint;
	}
}
