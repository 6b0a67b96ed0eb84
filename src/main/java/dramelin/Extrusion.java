/*
 * Abstract holder of an extrusion's type plus its Cercle2D and Rainure shapes.
 */
package dramelin;

import dressing.cam.model.Cercle2D;
import dressing.cam.model.Rainure;

public abstract class Extrusion {

	public Enum extrusiontype;
	public Cercle2D cerceextrusion;
	public Rainure rectextrusion;

}
