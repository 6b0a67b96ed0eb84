package melrorio.fabs3d;

import melrorio.object3d.WorldObject;

/** A wood covering panel (habillage) placed in the scene */
public class WoodCovering extends WorldObject {
}
