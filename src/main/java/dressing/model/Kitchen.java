/*
 * Holds one kitchen of a project: its size, three materials, the mechanic design definitions with
 * the 3D design objects built from them, a 3D scene, and accessory definitions with the accessory
 * and hardware models derived from them. Materials are kept twice, as objects and as UUIDs; only
 * the UUIDs survive as plain fields, and init resolves the objects back from them. After init and
 * setElementDefinitions, buildElements turns each definition into a design object, links scene
 * units to those objects, then rebuilds the accessory and hardware lists. Element changes are
 * forwarded to the owning project through propagatePropertyChangeEvent, and the kitchen also acts
 * as a tree node whose children are its elements. copy produces an independent kitchen by
 * deep-copying the designs found in the scene.
 */
package dressing.model;

import dressing.config.persistence.ResourceManagers;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneManager;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.AccessoireInstance;
import param.MechanicDesign;
import param.QuincaillerieInstance;
import param.impl.MaterialImpl;

@XmlRootElement(name = "Kitchen")
public class Kitchen extends ObservableEntity implements TreeElement {

	private UUID uuid;
	private String name;
	private float width;
	private float height;
	/**
	 * The material object is transient; the matching id field below is what keeps the choice, and
	 * init looks the object up again from that id.
	 */
	private transient MaterialImpl primaryMaterial = null;
	private transient MaterialImpl backMaterial = null;
	private transient MaterialImpl faceMaterial = null;
	/**
	 * Changing an id through its setter does not touch the material object until init runs again.
	 */
	private UUID idPrimaryMaterial = null;
	private UUID idbackMaterial = null;
	private UUID idFaceMaterial = null;
	private transient ZaldaLixProject project = null;

	/**
	 * Source definitions for the elements list; buildElements constructs one design object per
	 * entry, and removeElement drops the definition together with its element.
	 */
	private transient List<MechanicDesign> elementDefinitions;
	private transient List<DesignObject3D> elements;
	/**
	 * Created eagerly, but setScene may replace it with null; getOrCreateNewScene then makes a
	 * fresh empty scene.
	 */
	private transient Scene scene = new Scene();
	private String screenshotPath;
	private transient ArrayList<ModelAccessoire> accessoires = new ArrayList<ModelAccessoire>(); // A construire à chaque modification des elements
	private transient ArrayList<ModelQuincaillerie> quincailleries = new ArrayList<ModelQuincaillerie>();// A construire à chaque modification des elements
	/**
	 * Only accessory list not marked transient; buildAccessoires reads it to refill the two model
	 * lists above.
	 */
	private ArrayList<AccessoireInstance> accessoiresDefinition = new ArrayList<AccessoireInstance>(); // sauvegardé avec la cuisine

	/**
	 * Leaves elements and elementDefinitions null, so init must run before any method that
	 * iterates them.
	 */
	public Kitchen() {
	}

	/**
	 * Does not register the kitchen in the project's kitchen list; setProject does that.
	 */
	public Kitchen(ZaldaLixProject project) {
		elementDefinitions = new ArrayList<>();
		elements = new ArrayList<>();
		this.project = project;
	}

	/**
	 * Drops any elements and definitions held so far, keeps an existing accessoiresDefinition,
	 * resolves the three materials from their ids, and installs a new PropertyChangeSupport, which
	 * starts with no listeners.
	 */
	public void init() {
		elementDefinitions = new ArrayList<>();
		elements = new ArrayList<>();
		accessoires = new ArrayList<ModelAccessoire>();
		quincailleries = new ArrayList<ModelQuincaillerie>();
		if (this.accessoiresDefinition == null) {
			accessoiresDefinition = new ArrayList<>();
		}

		faceMaterial = (MaterialImpl) ResourceManagers.getIntance().getMaterial(idFaceMaterial);
		primaryMaterial = (MaterialImpl) ResourceManagers.getIntance().getMaterial(idPrimaryMaterial);
		backMaterial = (MaterialImpl) ResourceManagers.getIntance().getMaterial(idbackMaterial);

		propertyChangeSupport = new PropertyChangeSupport(this);

	}

	/**
	 * force la mise à jour des modèle d'usinage qui composent les objets 3D dans la
	 * scene (regénère les pieces avec les nouvelles définition des élements)
	 */
	public void generateElementsUsinage() {
		// The try wraps the whole loop, so the first failing refresh, or a ClassCastException for
		// an element that is not a Space3DFree, stops the remaining elements and shows a single
		// dialog.
		try {
			for (DesignObject3D designObject : elements) {
				((Space3DFree) designObject).refresh();
			}
		} catch (Exception e) {
			// Needs the SWT display; the dialog blocks until closed, and its return value is
			// ignored, so OK and Cancel behave the same.
			MessageBox dialog = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR | SWT.OK | SWT.CANCEL);
			dialog.setText("Error");
			dialog.setMessage("un erreur est servenue lors de mise à jour du model à cause de :" + e.getMessage());
			// open dialog and await user selection
			dialog.open();
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan without early exit: if several elements share the id, the last one is returned;
	 * null when none matches.
	 */
	public DesignObject3D getElement(UUID id) {
		DesignObject3D element = null;
		for (DesignObject3D e : elements) {
			if (e.getID().equals(id)) {
				element = e;
			}
		}
		return element;
	}

	/**
	 * Spaces not in the list are ignored with no event; otherwise the event carries the list as
	 * old value and null as new value.
	 */
	public void removeElement(Space3D space) {
		if (elements.contains(space)) {
			if (elementDefinitions.contains(space.getMechanicDesignDefinition())) {
				elementDefinitions.remove(space.getMechanicDesignDefinition());
			}
			elements.remove(space);
			propagatePropertyChangeEvent("elements", elements, null);
			System.gc();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Fired before assignment so listeners receive the previous and new names.
		firePropertyChangeEvent("name", this.name, name);
		this.name = name;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		firePropertyChangeEvent("width", this.width, width);
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		firePropertyChangeEvent("height", this.height, height);
		this.height = height;
	}

	public MaterialImpl getPrimaryMaterial() {
		if (primaryMaterial != null)
			return primaryMaterial;
		return null;
	}

	/**
	 * Passing null clears the object but keeps the previous id, so a later init restores the old
	 * material.
	 */
	public void setPrimaryMaterial(MaterialImpl primaryMaterial) {
		firePropertyChangeEvent("primaryMaterial", this.primaryMaterial, primaryMaterial);
		this.primaryMaterial = primaryMaterial;
		if (this.primaryMaterial != null) {
			idPrimaryMaterial = this.primaryMaterial.getModelId();
		}
	}

	public MaterialImpl getFaceMaterial() {
		return faceMaterial;
	}

	public void setFaceMaterial(MaterialImpl faceMaterial) {
		firePropertyChangeEvent("faceMaterial", this.faceMaterial, faceMaterial);
		this.faceMaterial = faceMaterial;
		if (this.faceMaterial != null) {
			idFaceMaterial = this.faceMaterial.getModelId();
		}
	}

	public MaterialImpl getBackMaterial() {
		if (backMaterial != null)
			return backMaterial;
		return null;
	}

	public void setBackMaterial(MaterialImpl backMaterial) {
		firePropertyChangeEvent("backMaterial", this.backMaterial, backMaterial);
		this.backMaterial = backMaterial;
		if (this.backMaterial != null) {
			idbackMaterial = this.backMaterial.getModelId();
		}
	}

	public UUID getIdPrimaryMaterial() {
		return idPrimaryMaterial;
	}

	public void setIdPrimaryMaterial(UUID idPrimaryMaterial) {
		this.idPrimaryMaterial = idPrimaryMaterial;
	}

	public UUID getIdbackMaterial() {
		return idbackMaterial;
	}

	public void setIdbackMaterial(UUID idbackMaterial) {
		this.idbackMaterial = idbackMaterial;
	}

	public UUID getIdFaceMaterial() {
		return idFaceMaterial;
	}

	public void setIdFaceMaterial(UUID idFaceMaterial) {
		this.idFaceMaterial = idFaceMaterial;
	}

	public String getScreenshotPath() {
		return screenshotPath;
	}

	public void setScreenshotPath(String screenshotPath) {
		this.screenshotPath = screenshotPath;
	}

	public ZaldaLixProject getProject() {
		return project;
	}

	/**
	 * The project must be non-null; the contains check keeps repeated calls from adding the
	 * kitchen twice.
	 */
	public void setProject(ZaldaLixProject project) {
		firePropertyChangeEvent("project", this.project, project);
		this.project = project;
		if (!this.project.getKitchens().contains(this)) {
			this.project.getKitchens().add(this);
		}
	}

	public List<MechanicDesign> getElementDefinitions() {
		return elementDefinitions;
	}

	/**
	 * Only replaces the list; elements stay as they were until buildElements runs.
	 */
	public void setElementDefinitions(List<MechanicDesign> elementDefinitions) {
		firePropertyChangeEvent("elementDefinitions", this.elementDefinitions, elementDefinitions);

		this.elementDefinitions = elementDefinitions;
	}

	/**
	 * Elements are cleared without an event and rebuilt with the open mode; each addElement fires
	 * its own child-added event, and linking and accessory building run only after every
	 * definition is processed.
	 */
	public void buildElements() {
		elements.clear();
		if (elementDefinitions != null) {
			for (MechanicDesign md : elementDefinitions) {
				try {
					DesignObject3D designobject = MechanicDesignCreator.getInstance().constructObject(
							ModelProvider.getModelroot(), null, null, md, MechanicDesignCreator.open, false);
					addElement(designobject);
				} catch (DesignException | GeometricEngineException e) {
					e.printStackTrace();
				}
			}
		}
		linkSceneElements();

		buildAccessoires();
	}

	/**
	 * links each unit of the scene to the element it shows, which the scene does not keep: the first element not
	 * yet linked with its name, of its width if there is one
	 */
	private void linkSceneElements() {
		// Working copy of the elements; a design is removed once linked, so no two units share one
		// design.
		List<DesignObject3D> free = new ArrayList<>(elements);
		for (WorldObject object : getOrCreateNewScene().getSceneObjects()) {
			// Units that already have a design keep it.
			if (object instanceof KitchenElement && ((KitchenElement) object).getDesignObject() == null) {
				KitchenElement unit = (KitchenElement) object;
				// Candidates must have exactly the unit's name; among them the one whose external
				// length, scaled by 0.001, is closest to the unit's x size wins. Example: two
				// designs named B60 of length 600 and 800 and a unit with x 0.6 give differences 0
				// and 0.2, so the 600 one is linked. No candidate, or a unit without name, leaves
				// the unit unlinked.
				DesignObject3D design = free.stream().filter(d -> unit.getName() != null && unit.getName().equals(d.getName()))
						.min(Comparator.comparing(d -> Math.abs(d.getLongeurext() * 0.001 - unit.getRealWorldDimension().x)))
						.orElse(null);
				if (design != null) {
					unit.setDesignObject(design);
					free.remove(design);
				}
			}
		}
	}

	/**
	 * With no definitions the method returns before clearing, so previously built accessory and
	 * hardware models remain.
	 */
	public void buildAccessoires() {
		if (accessoiresDefinition == null || accessoiresDefinition.size() <= 0)
			return;
		getAccessoires().clear();
		getQuincailleries().clear();
		for (AccessoireInstance accessoire : accessoiresDefinition) {
			// Entries without an accessory model are skipped, along with their hardware.
			if (accessoire != null && accessoire.getAccessoire() != null) {
				ModelAccessoire model = new ModelAccessoire(accessoire);
				model.setId(accessoire.getAccessoire().getModelId());
				model.setName(accessoire.getAccessoire().getName());
				model.setNumber(accessoire.getNombreFix());
				this.addAccessoire(model);
				// Hardware is read only when the accessory has a non-null, non-empty hardware
				// list.
				if (accessoire.getAccessoire().getQuincailleries() != null
						&& accessoire.getAccessoire().getQuincailleries().getQuincailleries() != null
						&& accessoire.getAccessoire().getQuincailleries().getQuincailleries().size() > 0) {
					
					EList<QuincaillerieInstance> quincailleries = accessoire.getAccessoire().getQuincailleries().getQuincailleries();
					for (QuincaillerieInstance quincaillerie : quincailleries) {
						if (quincaillerie != null && quincaillerie.getQuincaillerie() != null) {
							ModelQuincaillerie modelquincaillerie = new ModelQuincaillerie(quincaillerie, model);
							modelquincaillerie.setId(quincaillerie.getQuincaillerie().getModelId());
							modelquincaillerie.setName(quincaillerie.getName());
							// Hardware count scales with the accessory count: 4 per accessory with
							// 2 accessories gives 8.
							modelquincaillerie.setNumber(quincaillerie.getNombreFix() * model.getNumber());
							this.addQuincaillerie(modelquincaillerie);
						}
					}
				}
			}
		}
	}

	/**
	 * Lazily recreates the list, so buildAccessoires always clears and fills a real list.
	 */
	public ArrayList<ModelAccessoire> getAccessoires() {
		if (accessoires == null)
			accessoires = new ArrayList<>();
		return accessoires;
	}

	public void setAccessoires(ArrayList<ModelAccessoire> accessoires) {
		this.accessoires = accessoires;
	}

	public ArrayList<ModelQuincaillerie> getQuincailleries() {
		if (quincailleries == null)
			quincailleries = new ArrayList<>();
		return quincailleries;
	}

	public void setQuincailleries(ArrayList<ModelQuincaillerie> quincailleries) {
		this.quincailleries = quincailleries;
	}

	/**
	 * Null items are ignored, and so is everything when the list was set to null.
	 */
	public void addAccessoire(ModelAccessoire accessoire) {
		if (accessoires != null && accessoire != null)
			accessoires.add(accessoire);
	}

	public void addQuincaillerie(ModelQuincaillerie quincaillerie) {
		if (quincailleries != null && quincaillerie != null)
			quincailleries.add(quincaillerie);
	}

	@Override
	public Object getDirectParent() {
		return project;
	}

	@Override
	public boolean hasChildren() {
		if (elements == null)
			return false;
		if (elements.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object[] getChildren() {
		// Returns a new array; changing it does not change the element list.
		return elements.toArray();
	}

	@Override
	public String getNodeName() {
		if (name != null) {
			return name;
		}
		return "unnamed kitchen";
	}

	@Override
	public String getLabelIconPath() {
		return "icon-cuisine.png";
	}

	// -------------------------------------- getters/settres
	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	
	public List<DesignObject3D> getElements() {
		return elements;
	}
	
	/**
	 * Keeps elements whose caisson type is not exactly FAUSSE_FACADE (case-sensitive), in list
	 * order; with getElementsFausseFacades it splits the list in two.
	 */
	public List<DesignObject3D> getElementsWithoutFausseFacades() {
		List<DesignObject3D> objects=new ArrayList<DesignObject3D>();
		for (DesignObject3D object :elements) {
			if(!object.getDesignCaissonType().contentEquals("FAUSSE_FACADE")) {
				objects.add(object);
			}
		}
		return objects;
	}
	public List<DesignObject3D> getElementsFausseFacades() {
		List<DesignObject3D> objects=new ArrayList<DesignObject3D>();
		for (DesignObject3D object :elements) {
			if(object.getDesignCaissonType().contentEquals("FAUSSE_FACADE")) {
				objects.add(object);
			}
		}
		return objects;
	}
	/**
	 * The listener forwards every change of the child except selected (any case) up the chain as
	 * project.modify; the child is then added, linked back to this kitchen, and announced as
	 * project.child.added.
	 */
	public void addElement(DesignObject3D child) throws DesignException {
		if (child == null)
			throw new DesignException("Impossible d'ajouter un child null");
		child.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (!evt.getPropertyName().equalsIgnoreCase("selected")) {
					propagatePropertyChangeEvent("project.modify", null, child);
				}
			}
		});
		elements.add(child);
		child.setKitchen(this);
		propagatePropertyChangeEvent("project.child.added", null, child);
	}

	public void setElements(List<DesignObject3D> elements) {
		this.elements = elements;
	}

	/**
	 * Fires on this kitchen first, then on the project, both directly and through the project's
	 * own propagation.
	 */
	@Override
	public void propagatePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		firePropertyChangeEvent(propertyName, oldValue, newValue);
		Object parent = getDirectParent();
		if (parent != null && parent instanceof ObservableEntity) {
			((ObservableEntity) parent).firePropertyChangeEvent(propertyName, oldValue, newValue);
			((ObservableEntity) parent).propagatePropertyChangeEvent(propertyName, oldValue, newValue);
		}
		return;
	}

	public boolean containsElement(Space3DFree o) {
		if (elements != null)
			return (elements.contains(o));
		return false;
	}

	/**
	 * Delegates to the SceneManager singleton; the scene field of this kitchen is not assigned
	 * here.
	 */
	public void loadScene(String path) {

		SceneManager.instance.loadScene(path);
	}

	public Scene getScene() {
		return scene;
	}

	public Scene getOrCreateNewScene() {
		if (scene == null) {
			scene = new Scene();
		}
		return scene;

	}

	public String getKitchenpath() {
		String projectPath = ProjectManager.getManager().getCurrentProjectDirectory();
		String kitchenPath = projectPath + "/" + getName();
		File file = new File(kitchenPath);
		String path="";
		try {
			path = "file://" + file.toURL().getPath();
		} catch (MalformedURLException e) {
			// On a malformed URL a fixed marker string is returned instead of a path.
			path ="Not Foud";
			e.printStackTrace();
		}
		return path;
	}
	/**
	 * Pieces are concatenated element by element in list order.
	 */
	public List<Piece2D>getListPieces(){
		List<Piece2D>pieces=new ArrayList<Piece2D>();
		for (DesignObject3D design:getElements()) {
			pieces.addAll(design.getListPieces());
		}
		return pieces;
	}
	
	public List<Piece2D>getListPiecesWithoutFausseFacades(){
		List<Piece2D>pieces=new ArrayList<Piece2D>();
		List<DesignObject3D>elts=this.getElementsWithoutFausseFacades();
		for (DesignObject3D design:elts) {
			pieces.addAll(design.getListPieces());
		}
		return pieces;
	}
	
	public List<Piece2D>getListCotes(){
		List<Piece2D>pieces=new ArrayList<Piece2D>();
		for (DesignObject3D design:getElements()) {
			pieces.addAll(design.getListCotes());
		}
		return pieces;
	}
	
	/**
	 * Only scene objects are copied: modeled objects are cloned, every other object is read as a
	 * kitchen unit whose design is deep-copied and rebuilt with the create mode. Materials are the
	 * same instances, and accessory definitions are not carried over.
	 */
	public Kitchen copy() {
		Kitchen kitchen=new Kitchen(this.getProject());
		kitchen.setUuid(UUID.randomUUID());
		// Appends 1 to the name: Cuisine becomes Cuisine1, and copying that copy gives Cuisine11.
		kitchen.setName(this.getName()+"1");
		kitchen.setWidth(this.getWidth());
		kitchen.setHeight(this.getHeight());

		kitchen.setBackMaterial(this.getBackMaterial());
		kitchen.setPrimaryMaterial(this.getPrimaryMaterial());
		kitchen.setFaceMaterial(this.getFaceMaterial());
		// copy scene

		for (WorldObject object : this.scene.getSceneObjects()) {

			KitchenElement element = null;
			if (object instanceof KitchenElement) {
				element = (KitchenElement) object;
			}

			if (object.getType().equals(WorldObject.ObjectType.MODELED)) {
				WorldObject copy = object.clone();
				kitchen.scene.addActor(copy, false);
			} else {

				// The rebuilt design gets a new world object placed at the original's position and
				// rotation and flagged for refresh; on failure that unit is missing from the copy.
				MechanicDesign mDesign = element.getMechanicDesign();

				MechanicDesign copy = EcoreUtil.copy(mDesign);
				try {
					DesignObject3D designobject = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null, copy, MechanicDesignCreator.create, false);
					kitchen.addElement(designobject);
					kitchen.elementDefinitions.add(copy);
					WorldObject wobject = WorldObjectFactory.getFactory().createObjectFromDefinition(designobject);

					wobject.setRealWorldPosition(object.getRealWorldPosition().cpy());
					wobject.setRotation(object.getRotation());
					wobject.setRequireRefrech(true);
					kitchen.scene.addActor(wobject, false);
				} catch (DesignException | GeometricEngineException e) {
					e.printStackTrace();
				}
			}

		}
		// The copy keeps the quotation mode, gets a cloned preferences object and is flagged for
		// refresh.
		kitchen.scene.setQuotationMode(this.scene.getQuotationMode());
		kitchen.scene.setPreferences(this.scene.getPreferences().clone());
		kitchen.scene.requireRefresh = true;
		return kitchen;
	}

	/**
	 * Accepts null; getScene then returns null while getOrCreateNewScene makes a new scene.
	 */
	public void setScene(Scene other) {
		this.scene = other;
	}
}
