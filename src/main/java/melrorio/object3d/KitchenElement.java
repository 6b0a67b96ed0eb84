package melrorio.object3d;

import java.util.HashMap;

import com.badlogic.gdx.math.Vector3;

import dressing.model.Copyable;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.MechanicDesign;

import zaldalix.provider.FacadeHandleProvider;
import zaldalix.scene.object2d.KitchenElement2D;

/** A parametric unit of the kitchen placed in the scene: its size is the size of its design (mm) in metres */
public class KitchenElement extends WorldObject implements Copyable {
	private transient DesignObject3D designObject;
	private final HashMap<String, DoorHandle> doorHandles = new HashMap<>();

	public KitchenElement() {
		type = ObjectType.DEFINED;
	}

	public KitchenElement(DesignObject3D designObject) {
		this();
		this.designObject = designObject;
		name = designObject.getName();
		setRealWorldDimension(new Vector3((float) designObject.getLongeurext(), (float) designObject.getHauteurext(),
				(float) designObject.getProfondeurext()).scl(0.001f));
	}

	public DesignObject3D getDesignObject() {
		return designObject;
	}

	/** the element this unit shows, linked again after a reopen */
	public void setDesignObject(DesignObject3D designObject) {
		this.designObject = designObject;
	}

	public MechanicDesign getMechanicDesign() {
		return designObject == null ? null : designObject.getMechanicDesignDefinition();
	}

	/** the knob of the front of that name; at first a copy of the first handle of the workspace */
	public DoorHandle getDoorHandle(String facade) {
		return doorHandles.computeIfAbsent(facade, name -> {
			DoorHandle handle = new DoorHandle();
			if (!FacadeHandleProvider.getInstance().getHandlers().isEmpty()) {
				DoorHandle model = FacadeHandleProvider.getInstance().getHandlers().get(0);
				handle.setModelId(model.getModelId());
				handle.setName(model.getName());
				handle.setPrice(model.getPrice());
				handle.setPreviewPath(model.getPreviewPath());
				handle.setDimension(model.getDimension().x, model.getDimension().y, model.getDimension().z);
			}
			return handle;
		});
	}

	@Override
	public Object2D create2DObject() {
		return new KitchenElement2D(this);
	}

	/** a new unit built from a copy of the definition, at the same place */
	@Override
	public Object copy() {
		try {
			MechanicDesign definition = EcoreUtil.copy(getMechanicDesign());
			DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
					definition, MechanicDesignCreator.create, false);
			WorldObject element = WorldObjectFactory.getFactory().createObjectFromDefinition(design);
			element.setRealWorldPosition(realWorldPosition == null ? null : realWorldPosition.cpy());
			element.setRotation(rotation);
			return element;
		} catch (DesignException | GeometricEngineException e) {
			throw new IllegalStateException(e);
		}
	}
}
