package zaldalix.scene.object2d;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object2D;

/** The 2D actor of a kitchen unit */
public class KitchenElement2D extends Object2D {

	public KitchenElement2D(KitchenElement element) {
		super(element);
	}
}
