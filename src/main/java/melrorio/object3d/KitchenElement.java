package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.config.WorkspaceConfiguration;

import dressing.mathutils.Vector4;
import dressing.model.Copyable;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.model.PieceMaterialType;
import dressing.model.ProjectManager;
import dressing.ui.engine3d.SceneTexture;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import melrorio.shaders.PbrMaterial;

import param.MechanicDesign;

import zaldalix.provider.FacadeHandleProvider;
import zaldalix.scene.object2d.KitchenElement2D;

import java.util.HashMap;

/** A parametric unit of the kitchen placed in the scene: its size is the size of its design (mm) in metres */
public class KitchenElement extends WorldObject implements Copyable {
	private static Model defaultKnob;
	private transient DesignObject3D designObject;
	/** the knob of each front, by the front's name */
	private HashMap<String, DoorHandle> doorHandles = new HashMap<>();
	/** the finish of each front, by the front's name */
	private HashMap<String, PieceMaterialType> finishes = new HashMap<>();
	/** the profile of the fronts of a unit without knobs (null: none) */
	private transient Profile profile;

	public KitchenElement() {
		type = ObjectType.DEFINED;
	}

	public KitchenElement(DesignObject3D designObject) {
		this();
		setDesignObject(designObject);
		name = designObject.getName();
		setRealWorldDimension(new Vector3((float) designObject.getLongeurext(), (float) designObject.getHauteurext(),
				(float) designObject.getProfondeurext()).scl(0.001f));
	}

	public DesignObject3D getDesignObject() {
		return designObject;
	}

	/** the element this unit shows, linked again after a reopen: its fronts take their finishes, the knobs their models */
	public void setDesignObject(DesignObject3D designObject) {
		this.designObject = designObject;
		for (Piece2D front : designObject.getListPieces())
			if (front.getPiecetype().isFacade())
				front.setMaterialType(finishes.computeIfAbsent(front.getName(), name -> front.getMaterialType()));
		for (DoorHandle handle : doorHandles.values())
			if (handle.getModel() == null)
				handle.setModel(FacadeHandleProvider.getInstance().getHandleById(handle.getModelId()).getModel());
	}

	/** the fronts' finishes and knobs of the unit this one is re-built from, by the fronts' names */
	public void setFronts(KitchenElement previous) {
		finishes.putAll(previous.finishes);
		doorHandles.putAll(previous.doorHandles);
		setDesignObject(designObject);
	}

	public MechanicDesign getMechanicDesign() {
		return designObject == null ? null : designObject.getMechanicDesignDefinition();
	}

	/** the size of the design as it is now (mm) in metres */
	@Override
	public Vector4 getRealWorldDimension() {
		if (designObject != null) {
			realWorldDimension.x = (float) designObject.getLongeurext() * 0.001f;
			realWorldDimension.y = (float) designObject.getHauteurext() * 0.001f;
			realWorldDimension.z = (float) designObject.getProfondeurext() * 0.001f;
		}
		return realWorldDimension;
	}

	/** the depth seen in the wall view */
	public float getActiveDepth() {
		return activeWidth ? realWorldDimension.x : realWorldDimension.z;
	}

	/** the knob of the front; on first use every front gets the default knob, placed by the default rules */
	public DoorHandle getDoorHandle(String frontName) {
		if (doorHandles.isEmpty() && designObject != null) {
			for (Piece2D front : designObject.getListPieces()) {
				if (front.getPiecetype().isFacade())
					doorHandles.put(front.getName(), createDefaultHandle());
			}
			DefaultHandlePositioner.getPositioner().calculateRelativeProperties(this);
		}
		return doorHandles.computeIfAbsent(frontName, name -> createDefaultHandle());
	}

	/** the knob of the workspace's model (ELEMENT_KNOB_PATH), its size that of the model */
	private static DoorHandle createDefaultHandle() {
		if (defaultKnob == null)
			defaultKnob = new ObjLoader().loadModel(Gdx.files.absolute(WorkspaceConfiguration.ELEMENT_KNOB_PATH));
		DoorHandle handle = new DoorHandle();
		handle.setName("Bouton");
		if (!FacadeHandleProvider.getInstance().getHandlers().isEmpty())
			handle.setModelId(FacadeHandleProvider.getInstance().getHandlers().get(0).getModelId());
		handle.setModel(defaultKnob);
		PbrMaterial material = new PbrMaterial("Bouton");
		material.setAlbedo(new Vector3(0.55f, 0.55f, 0.58f));
		handle.setMaterial(ModelProvider.getMaterialsByCategory(SceneTexture.CATEGORY.KNOBS).stream().findFirst().orElse(material));
		Vector3 size = defaultKnob.calculateBoundingBox(new BoundingBox()).getDimensions(new Vector3());
		handle.setDimension(size.x, size.y, size.z);
		return handle;
	}

	public Profile getProfile() {
		return profile;
	}

	/** the unit's number in the current kitchen (1 for the first), 0 when it is not in it */
	public int getDesignObjectSceneIndex() {
		if (ProjectManager.getManager().getCurrentKitchen() == null)
			return 0;
		return ProjectManager.getManager().getCurrentKitchen().getElements().indexOf(designObject) + 1;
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
