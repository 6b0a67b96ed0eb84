package melrorio.object3d;

/** The J profile set on the top or bottom edge of each front of a unit without knobs (1 m long by default) */
public class JPullProfile extends Profile {

	public JPullProfile() {
		setName("J-Pull");
		setDimension(1f, 0.03f, 0.02f);
	}
}
