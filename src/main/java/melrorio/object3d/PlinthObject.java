package melrorio.object3d;

/** The plinth (socle) under the base units */
public class PlinthObject extends WorldObject {
}
