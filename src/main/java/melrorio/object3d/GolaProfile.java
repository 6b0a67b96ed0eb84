package melrorio.object3d;

/** The recessed profile milled between the fronts of a unit without knobs (1 m long by default) */
public class GolaProfile extends Profile {

	public GolaProfile() {
		setName("Gola");
		setDimension(1f, 0.05f, 0.025f);
	}
}
