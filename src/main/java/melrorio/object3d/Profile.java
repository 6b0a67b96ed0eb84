package melrorio.object3d;

/** A handle that runs along a front's edge (a profile) instead of a knob. */
public class Profile extends DoorHandle {
}
