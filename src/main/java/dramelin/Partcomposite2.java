/*
 * Part controls built as in the parent class, with the extrusion count taken from
 * nombreextrusion.y whenever an accessory is given.
 */
package dramelin;

import org.eclipse.swt.widgets.Composite;

/** The second part of an accessory: as Partcomposite3, on nombreextrusion.y. */
public class Partcomposite2 extends Partcomposite3 {

	public Partcomposite2(Composite parent, int style, Accessoirdefinition accessoirbuild) {
		super(parent, style, accessoirbuild);
		if (accessoirbuild != null) {
			// Math.round of a float gives an int: 2.5 becomes 3 and 2.4 becomes 2.
			setNumburExtrusion(Math.round(accessoirbuild.nombreextrusion.y));
		}
	}

	@Override
	public void reconstruireComposite(Accessoirdefinition accessoirebuild) {
		if (accessoirebuild != null) {
			setNumburExtrusion(Math.round(accessoirebuild.nombreextrusion.y));
		}
		createControle(accessoirebuild);
	}
}
