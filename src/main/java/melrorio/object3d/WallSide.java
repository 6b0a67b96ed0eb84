package melrorio.object3d;

/** One 3D part of a wall: a straight fragment or an arc */
public class WallSide extends WorldObject {

	public WallSide(Wall wall) {
		type = ObjectType.MODELED;
		name = wall.getName();
		moveable = false;
		staticobject = true;
	}
}
