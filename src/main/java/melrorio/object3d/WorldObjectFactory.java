package melrorio.object3d;

import dressing.model.DesignObject3D;

/** Makes the scene objects of designs */
public class WorldObjectFactory {
	private static WorldObjectFactory factory;

	public static synchronized WorldObjectFactory getFactory() {
		if (factory == null) {
			factory = new WorldObjectFactory();
		}
		return factory;
	}

	public WorldObject createObjectFromDefinition(DesignObject3D design) {
		return new KitchenElement(design);
	}
}
