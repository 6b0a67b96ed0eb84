package melrorio.object3d;

import dressing.model.DesignObject3D;

import java.util.UUID;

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

	/** a modeled object of the scene made of a 3D instance: its model, its centre and size in the world */
	public static WorldObject create(Object3D object) {
		ModeledObject modeled = new ModeledObject();
		modeled.uuid = UUID.randomUUID();
		modeled.setModel(new ObjectModel(object.model, new ModelInfo()));
		modeled.setRealWorldPosition(object.getPosition().cpy());
		modeled.setRealWorldDimension(object.getDimension());
		return modeled;
	}

	/** the family of the unit by its caisson type: 1 base (BAS), 2 column, 3 wall (HAUT), 0 none */
	public static int getDesignFamily(KitchenElement element) {
		if (element.getDesignObject() == null)
			return 0;
		String type = element.getDesignObject().getDesignCaissonType().toUpperCase();
		return type.contains("HAUT") ? 3 : type.contains("BAS") ? 1 : type.contains("COL") ? 2 : 0;
	}
}
