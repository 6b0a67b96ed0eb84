/*
 * A world object of type MODELED whose model is fetched by uuid from ModelProvider on first
 * request and then cached.
 */
package melrorio.object3d;

import dressing.model.ModelProvider;
import dressing.model.persistence.dpos.ModeledObjectDPO;
import dressing.model.persistence.mappers.Persistable;

@Persistable(persistableForm = ModeledObjectDPO.class)
public class ModeledObject extends WorldObject {
	
	public ModeledObject(){
		type = ObjectType.MODELED;
	}

	@Override
	public ObjectModel getModel(){
		if(model == null){
			model = ModelProvider.get3DObjectModel(uuid);				
		}
		return model;
	}
	
	
	
	
}
