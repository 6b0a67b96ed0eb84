package dressing.cam.model;

import dressing.model.DesignException;

/** One machine operation of a machining, as read by the G-code generators. */
public class Operation implements Cloneable {
	private Usinage usin;

	public Operation(Usinage usin) {
		this.usin = usin;
	}

	public Usinage getUsin() {
		return usin;
	}

	public void setUsin(Usinage usin) {
		this.usin = usin;
	}

	/** the machining's shape on its primary face */
	public CamShape getShape() {
		try {
			return usin.getShape();
		} catch (DesignException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Operation clone() throws CloneNotSupportedException {
		return (Operation) super.clone();
	}
}
