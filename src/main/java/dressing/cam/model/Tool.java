package dressing.cam.model;

/** A machining tool, as given to a Usinage. */
public class Tool {
}
