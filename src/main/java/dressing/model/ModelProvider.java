/*
 * Holds the application's shared catalogue in static state: the loaded ModelRoot, scene design
 * objects, textures, PBR materials grouped by texture category, tiles, 3D object models and cached
 * images. Callers register entries through the add methods and look them up by UUID or name with
 * linear scans, and most lookups return the first match. The mechanic design and type definition
 * lookups read the modelroot field directly, so getModelroot or setModelroot must run before them.
 * Replacing the design object list broadcasts a data model update event.
 */
package dressing.model;

import com.ibm.icu.text.UTF16;

import dressing.config.persistence.ResourceManagers;
import dressing.events.EventDriver;
import dressing.model.types.PortType;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.SceneTexture.CATEGORY;

import melrorio.object3d.ObjectModel;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.PbrMaterial;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

import param.DesignClasse;
import param.MaterialType;
import param.MechanicDesign;
import param.MechanicDesignGroup;
import param.ModelRoot;
import param.TypeDef;

public class ModelProvider {

	private static ModelProvider instance;
	private static ModelRoot modelroot;

	/**
	 * Lazily creates the single instance under the class lock; all catalogue state is static, so
	 * the instance only serves the instance methods getTypePortelist and getTile.
	 */
	public static synchronized ModelProvider getIntance() {
		if (instance == null) {
			instance = new ModelProvider();
		}
		return instance;
	}

	private static ProjectParent pparent = new ProjectParent();
	private static ArrayList<Chant> listChant = new ArrayList<>();
	private static List<WorldObject> designObjects = new ArrayList<>();

	
	/**
	 * Maps each texture category to the list that addPbrMaterial appends to; a category's list is
	 * created on its first insert.
	 */
	public final static HashMap<SceneTexture.CATEGORY, List<PbrMaterial>> materials =new HashMap<SceneTexture.CATEGORY, List<PbrMaterial>>();
	public final static ArrayList<ObjectModel> objectModels =new ArrayList<ObjectModel>();
	/**
	 * Every texture added through addTexture, in insertion order, including those whose path was
	 * registered again.
	 */
	public static ArrayList<SceneTexture> textures =new ArrayList<SceneTexture>();

	public final static ArrayList<PbrMaterial> tiles =new ArrayList<PbrMaterial>();

	/**
	 * Image cache keyed by name; callers fill it through getBufferedImagesHashMap.
	 */
	private final static HashMap<String, BufferedImage> bufferedImagesHashMap = new HashMap<>() ;
	public static HashMap<UUID, DesignObject3D> libraryArticles = new HashMap<>();
	
	/**
	 * Returns the shared ProjectParent and creates a new one only if the field is null.
	 */
	public  static ProjectParent RootInstance() {
		if (pparent != null)
			return pparent;
		pparent = new ProjectParent();
		return pparent;
	}

	/**
	 * Builds a raw list of every PortType constant in declaration order.
	 */
	public  List getTypePortelist() {
		ArrayList l = new ArrayList();
		for (PortType val : PortType.values()) {
			l.add(val);
		}
		return l;
	}

	


	public static ArrayList<Chant> getListChant() {
		return listChant;
	}

	public static void setListChant(ArrayList<Chant> listChant) {
		ModelProvider.listChant = listChant;
	}
	/**
	 * Loads the root from ResourceManagers on the first call and caches it; a root set earlier
	 * with setModelroot is returned instead.
	 */
	public static ModelRoot getModelroot() {
		if(modelroot == null)
			modelroot = ResourceManagers.getIntance().getModelroot();
		return modelroot;
	}

	public static void setModelroot(ModelRoot rootmodel) {
		ModelProvider.modelroot = rootmodel;
	}


	public static List<WorldObject> getDesignObjects() {
		return designObjects;
	}


	/**
	 * Replaces the list reference, then delivers UPDATE_DATAMODEL with the new list so listeners
	 * can refresh.
	 */
	public static void setDesignObjects(List<WorldObject> designObjects) {
		ModelProvider.designObjects = designObjects;
		EventDriver.getDriver().deliverEvent(SceneEvent.UPDATE_DATAMODEL, designObjects) ;
	}
	
	
	public static List<WorldObject> getDesignObjects(String categorie ,String classe ) {
		List<WorldObject> designs = new ArrayList<>() ;
		// On a null or empty list the stored reference itself is returned rather than a fresh
		// list, so the result may be null or shared.
		if(designObjects == null || designObjects.isEmpty()) return designObjects ;
		for(WorldObject wd: designObjects ) {
			String cat= wd.getProperties().getProperty("category") ;
			String clss= wd.getProperties().getProperty("class") ;
			// Both properties must be present and match exactly; objects missing either one are
			// skipped.
			if(cat!= null && cat.contentEquals(categorie) && clss!= null && clss.contentEquals(classe))
			designs.add(wd) ;
		}
		return designs  ;
	}
	public static List<WorldObject> getDesignObjects(String classe ) {
		List<WorldObject> designs = new ArrayList<>() ;
		if(designObjects == null || designObjects.isEmpty()) return designObjects ;
		for(WorldObject wd: designObjects ) {
			String clss= wd.getProperties().getProperty("class") ;
			if(clss!= null && clss.contentEquals(classe))
			designs.add(wd) ;
		}
		return designs  ;
	}
	public static List<WorldObject> getDesignObjectsByCategory(String category ) {
		List<WorldObject> designs = new ArrayList<>() ;
		if(designObjects == null || designObjects.isEmpty()) return designObjects ;
		for(WorldObject wd: designObjects ) {
			String cat= wd.getProperties().getProperty("category") ;
			if(cat!= null && cat.contentEquals(category))
			designs.add(wd) ;
		}
		return designs  ;
	}

	/**
	 * Collects distinct non-null category properties in first-seen order until the sort below.
	 */
	public static List<String> getDesignObjectsCategories() {
		List<String> categories = new ArrayList<>() ;
		if(designObjects != null && !designObjects.isEmpty()) {
			for(WorldObject wd: designObjects ) {
				String cat= wd.getProperties().getProperty("category") ;
				if(cat!= null && !categories.contains(cat))
					categories.add(cat) ;
			}
		}
		
		
		// The ICU comparator compares case-sensitively by UTF-16 code units rather than by locale,
		// so "Zinc" sorts before "acier".
		categories.sort(new UTF16.StringComparator());
		System.err.println(new Date().toLocaleString());
		
		return categories  ;
	}
	
	/**
	 * Returns a clone of the first object whose UUID matches, so callers do not get the stored
	 * instance; returns null when nothing matches.
	 */
	public static WorldObject getWorldObjectById(UUID uuid) {
		for(WorldObject wd: designObjects ) {
			if(wd.getUuid()!= null && wd.getUuid().equals(uuid))
				return wd.clone();
		}
		return null  ;
	}

	public static BufferedImage getBufferedImage(String name) {
		return getBufferedImagesHashMap().get(name) ;
	}

	private final static HashMap<String, SceneTexture> registredTextures =new HashMap<>();
	
	
//	WARNING !!!  LES CALLERS DOIVENT FAIRE ATTENTION AUX EFFETS DE BORD !!
	public static void addTexture(String path,SceneTexture texture) {
		// The list and the path map are updated together; registering a path twice leaves both
		// textures in the list while the map keeps only the later one.
		textures.add(texture) ;
		registredTextures.put(path, texture) ;
	}
	
	public static SceneTexture getSceneTexture(String name) {
		return registredTextures.get(name) ;
	}
	public static synchronized ArrayList<SceneTexture> getTextures() {
		return textures;
	}
	
	/**
	 * Filters into a new list by comparing enum identity; the shared list is left unchanged.
	 */
	public static synchronized ArrayList<SceneTexture> getTextures(CATEGORY category) {
		return (ArrayList<SceneTexture>) textures.stream().filter(s->s.getCategory()==category).collect(Collectors.toList());
	}
	public static SceneTexture getTexture(String name) {
		return getSceneTexture(name) ;
	}

	public  static HashMap<String, BufferedImage> getBufferedImagesHashMap() {
		return bufferedImagesHashMap;
	}

	/**
	 * Flattens every mechanic design across all design classes and their groups in traversal
	 * order; modelroot must already be set.
	 */
	public static List<MechanicDesign> getMechanicDesigns() {
		List<MechanicDesign> designs = new ArrayList<>() ;
		for (DesignClasse classe: modelroot.getClasses().getDesignClasse()) {
			for(MechanicDesignGroup g: classe.getCategorie()) {
				for(MechanicDesign m: g.getMechanicdesign()) {
					designs.add(m) ;
				}

			}

		}
		return designs ;
	}

	public static MechanicDesign getMechanicDesignById(UUID id ) {
		MechanicDesign mech = null ;
		for (DesignClasse classe: modelroot.getClasses().getDesignClasse()) {
			for(MechanicDesignGroup g: classe.getCategorie()) {
				// Once a match is found, these checks skip the remaining groups and designs, so
				// the first match in traversal order is returned.
				if( mech != null) break;
				for(MechanicDesign m: g.getMechanicdesign()) {
					if( mech != null) break;
					if(m.getModelId().equals(id)) {
						mech = m ;
					}}}}
		return mech ;
	}
	public static List<PbrMaterial> getMaterialsByCategory(CATEGORY category) {
		// An unknown category yields a new empty list that is not stored in the map, so adding to
		// that list registers nothing.
		List<PbrMaterial> result =  materials.get(category);
		if(result == null) result = new ArrayList<>() ;
		return result ;
	}
	public static MechanicDesign getMechanicDesignByName(String name ) {
		MechanicDesign mech = null ;
		for (DesignClasse classe: modelroot.getClasses().getDesignClasse()) {
			for(MechanicDesignGroup g: classe.getCategorie()) {
				for(MechanicDesign m: g.getMechanicdesign()) {
					if(m.getName().equals(name)) {
						mech = m ;
						// The break only leaves the innermost loop, so the scan goes on through
						// later groups and classes, and the last design with this name is
						// returned.
						break;
					}}}}
		return mech ;
	}

	public static MaterialType getMaterialTypeByName(String name) {
		MaterialType mtl = null ;
		// Returns the first material type whose name matches exactly, or null.
		for(MaterialType mType: ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes()) {
			if(mType.getName().contentEquals(name)) {
				mtl = mType;
				break;
			}
		}
		
		return mtl ;
	}
	public PbrMaterial getTile(String name) {
		PbrMaterial tile = null ;
		// Linear scan of tiles for the first exact name match; returns null if there is none.
		for(PbrMaterial mtl: tiles) {
			if(mtl.getName().contentEquals(name)) {
				tile = mtl;
				break;
			}
		}
		return tile ;
	}
	
	public static ArrayList<PbrMaterial> getTiles() {
		return tiles;
	}
	
	public static void addPbrMaterial(PbrMaterial mtl,CATEGORY texCategory) {
		List<PbrMaterial> collection = materials.get(texCategory);
		// Creates the category list on first use, so a material of a new category needs no setup.
		if(collection == null) {
			collection = new ArrayList<PbrMaterial>();
			materials.put(texCategory, collection) ;
		}
		collection.add(mtl) ;
	
	}

	public static ObjectModel get3DObjectModel(UUID uuid) {
		ObjectModel model = null ;
		for(ObjectModel model2 : objectModels) {
			// Compares against each model's info UUID and returns the first match or null.
			if(model2.getInfo().getUuid().equals(uuid)) {
				model = model2 ;
				break ;
			}
		}
		return model ;
	}
	
	public static void  addModelObject(ObjectModel model) {
		objectModels.add(model) ;
	}
	public static TypeDef getTypeDef(String key) {
		// Searches the root's type definitions for the first exact key match; returns null when
		// there is none.
		EList<TypeDef> l = modelroot.getCategorie().getTypedef();
		for(TypeDef t:l) {
			if(t.getKey().contentEquals(key)) return t ;
		}
		return null ;
	}





	public static List<PbrMaterial> getMaterials() {
		ArrayList<PbrMaterial> mtls =new ArrayList<PbrMaterial> () ;
		// Concatenates all category lists into a new list; the order of categories follows HashMap
		// iteration and is not defined.
		for(List<PbrMaterial> list: materials.values()) {
			mtls.addAll(list) ;
		}
		return mtls ;
	}

	public static PbrMaterial findMaterial(CATEGORY texCategory,String name) {
		PbrMaterial material = null ;
		// With a category, only that category's list is searched, and the first name match is
		// kept.
		if(texCategory!=null) {
			List<PbrMaterial> collection = materials.get(texCategory);
			if(collection != null) {
				for(PbrMaterial mtl:collection) {
					if(mtl.getName()!=null && mtl.getName().equals(name)) {
						material = mtl ; break;
				   }}}}
  else
	 {for (Map.Entry<CATEGORY, List<PbrMaterial>> entry : materials.entrySet()) {
	   for(PbrMaterial mtl:entry.getValue()) {
		if(mtl.getName()!=null && mtl.getName().equals(name)) {
				return mtl ;
		   }}}
	 }
		 return material ;
	}
	
	
}
