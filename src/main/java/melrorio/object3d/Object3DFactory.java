/*
 * Builds the renderable Object3D for a kitchen element: a body model generated from its vertices,
 * plus add-ons for handles and, for design families 1 and 2, four feet under the base piece.
 * Handle add-ons are either knob meshes copied per facade from the element's door handle or, for
 * handle-less designs, J-pull or Gola profile strips that reuse the element's profile model. Piece
 * and cavity measurements are multiplied by 0.001 before use as scene positions, and one lazily
 * loaded foot model is shared by every foot.
 */
package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.config.WorkspaceConfiguration;
import dressing.model.Cavity;
import dressing.model.Piece2D;
import dressing.model.Space3DFree;
import dressing.model.types.PoigneeType;

import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class Object3DFactory {
	
	private static Model footModel;
	
	/**
	 * The ObjectModel is set on the element before new Object3D(kElt), so the element already
	 * carries its model when wrapped; handles are attached first, then feet for families 1 and 2
	 * only.
	 */
	public static Object3D create3DObject(KitchenElement kElt){
		Model mod = DesignModelFactory.getFactory().createModelFromVertices(kElt);
		ObjectModel model = new ObjectModel(mod, new ModelInfo());
		kElt.setModel(model);
		Object3D object3D = new Object3D(kElt);
		object3D.addOns(createHandlers(kElt).toArray(new Object3D[0]));
		int elementFamily = WorldObjectFactory.getDesignFamily(kElt);
		if(elementFamily == 1 || elementFamily == 2) object3D.addOns(createFeet(kElt).toArray(new Object3D[0]));
		return object3D;
	}
	

	private static List<Object3D> createFeet(KitchenElement kElt) {
		List<Object3D> feet = new ArrayList<>();
		// Only the first piece whose type is a base is used; with no base piece the list stays
		// empty and no feet are added.
		Optional<Piece2D> socle = kElt.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isBase()).findFirst();
		if(socle.isPresent()) {
			Piece2D piece = socle.get();
			// 0.0004 is 0.4 times the 0.001 scale, so each foot sits 40% of the piece size from
			// the centre; e.g. size (600, 100, 560) gives offsets (0.24, 0, 0.224) around the
			// centre.
			Vector3 size = piece.getSize().scl(0.0004f);
			Vector3 pos = piece.getCenter().scl(0.001f);
			List<Vector3> positions = new ArrayList<>();
			positions.add(pos.cpy().add(size.cpy().scl(1f, 0f, 1f)));
			positions.add(pos.cpy().add(size.cpy().scl(1f, 0f, -1f)));
			float y;
			// For a COINS_L caisson the third foot's z factor becomes 0, moving it from a corner
			// to mid-depth on the -x side.
			if(kElt.getDesignObject().getDesignCaissonType().contains("COINS_L"))  y = 0;
			else y = 1;
			positions.add(pos.cpy().add(size.cpy().scl(-1f, 0f, y)));
			positions.add(pos.cpy().add(size.cpy().scl(-1f, 0f, -1f)));
			
			for(Vector3 position : positions) {
				Object3D foot = new Object3D(getFootModel());
				// Scales the shared foot model uniformly so it ends up 0.15 units tall, whatever
				// its native height.
				float s = 0.15f/foot.getDimension().y;
				// Lowers the position by half the 0.15 foot height; this mutates the list entry,
				// which is not reused afterwards.
				position.sub(0, 0.075f, 0);
				// A zero-angle quaternion is the identity, so feet are placed and scaled but never
				// rotated.
				Matrix4 mat = new Matrix4(position, new Quaternion(Vector3.Y, 0), new Vector3(1,1,1).scl(s));
				foot.transform.set(mat);
				feet.add(foot);
			}
		}
		return feet;
	}


	public static List<Object3D> createHandlers(KitchenElement kElt) {
		PoigneeType handlerType = kElt.getDesignObject().getPoigneeType();
		// SANS_POIGNEE means no knobs, so profile strips stand in for handles; every other type
		// gets knobs.
		if(handlerType == PoigneeType.SANS_POIGNEE) {
			return createProfiles(kElt);
		}else {
			return createKnobs(kElt);
		}
	}
	
	private static List<Object3D> createKnobs(KitchenElement kElt){
		List<Piece2D> fronts = kElt.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isFacade()).toList();
		List<Object3D> handlers = new ArrayList<>();
		for(Piece2D front : fronts) {
			Matrix4 transform = DefaultHandlePositioner.getPositioner().calculateHandlerTransform(front, kElt);
			// Fronts for which the positioner returns null get no handle.
			if(transform != null) {
				DoorHandle dh = kElt.getDoorHandle(front.getName());
				Model mod = dh.getModel();
				ModelBuilder builder = new ModelBuilder();
				builder.begin();
				Node node = builder.node();
				node.id = "handle_"+UUID.randomUUID();
				// The first mesh part's mesh is copied into a new model with a random node id, so
				// each handle owns its geometry instead of sharing the door handle's mesh.
				MeshPart meshpart = new MeshPart("part"+node.id, mod.meshParts.first().mesh.copy(false), mod.meshParts.first().offset, mod.meshParts.first().size, GL20.GL_TRIANGLES);
				meshpart.update();
				PbrMaterial mtl = dh.getMaterial();
				// The material is prepared only once; later handles reuse the ready state.
				if(!mtl.isReady())mtl.prepare();
				builder.part(meshpart, mtl);				
				Model model = builder.end();
				Object3D handler = new Object3D(model);
				handler.transform.set(transform);
				handlers.add(handler);
			}
		}
		return handlers;
	}
	
	private static List<Object3D> createProfiles(KitchenElement kElt){
		Profile profil = kElt.getProfile();
		if(profil instanceof GolaProfile) {
			return createGolaProfiles(kElt);
		}else if(profil instanceof JPullProfile) {
			return createJpullProfiles(kElt);
		}else {
			// Any other profile type yields no add-ons.
			return new ArrayList<>();
		}
	}
	
	
	private static List<Object3D> createJpullProfiles(KitchenElement kElt){
		List<Object3D> profiles = new ArrayList<>();
		List<Piece2D> fronts = kElt.getDesignObject().getListPieces().stream().filter(p -> p.getPiecetype().isFacade()).toList();
		ProfilePositioner positioner = new ProfilePositioner();
		// The positioner must be initialised before calculateProfileTransform is called.
		positioner.init();
		JPullProfile profil = (JPullProfile) kElt.getProfile();
		for(Piece2D front : fronts) {
			Matrix4 transform = positioner.calculateProfileTransform(front, kElt);
			Object3D profile = new Object3D(profil.getModel());
			profile.transform.set(transform);
			profiles.add(profile);
		}
		return profiles;
	}
	
	private static List<Object3D> createGolaProfiles(KitchenElement kElt){
		ArrayList<Object3D> profils = new ArrayList<>();
		// Gola profiles need cavities from getUsinages, so the design object must be a Space3DFree
		// or this cast throws.
		Space3DFree designObj = (Space3DFree)kElt.getDesignObject();
		HashMap<Cavity, Cavity> profilsMap = new HashMap<>();
		List<Cavity> cavities = new ArrayList<>(designObj.getUsinages(designObj).stream()
				.filter(u -> u instanceof Cavity && u.getName().contains("extrution sans poignee"))
				.map(u->(Cavity)u).toList());
		float tolerance = 0.01f;
		// Pairs cavities whose height and y position match within 0.01 and repeats until a pass
		// finds no pair; e.g. A and B at y 700 pair, while a lone C at y 100 is dropped.
		while(true) {
			boolean noChange = true;
			for(int i = 0; i< cavities.size() -1 ; i++) {
				Cavity cav = cavities.get(i);
				Vector3 size = cav.getSize();
				Vector3 pos = cav.getPosition();
				Cavity sym = null;
				for(int j = i+1; j< cavities.size(); j++) {
					Cavity cav2 = cavities.get(j);
					if((Math.abs(cav2.getSize().y - size.y) < tolerance && Math.abs(cav2.getPosition().y - pos.y) < tolerance)){
						sym = cav2;
						break;
					}
				}
				if(sym != null) {
				 noChange = false;
					profilsMap.put(cav, sym);
					cavities.remove(cav);
					cavities.remove(sym);
					// Removal shifts the indices, so the scan restarts from the beginning.
					break;
				}
			}
			if(noChange)break;
		}
		Profile profil = kElt.getProfile();
		// The model must exist before its dimension and getModel are read below.
		profil.createModel();
		Vector3 profilDimension = profil.getDimension();
		for(Map.Entry<Cavity, Cavity> pair : profilsMap.entrySet()) {
			Cavity cav1 = pair.getKey();
			Cavity cav2 = pair.getValue();
			Piece2D piece1 = (Piece2D) cav1.getMother();
			Piece2D piece2 = (Piece2D) cav2.getMother();
			// Half the first cavity's size in scene units; it is added to both cavity positions,
			// turning corners into centres.
			Vector3 xzSize1 = cav1.getSize().scl(0.001f/2f);
			Vector3 pos1 = cav1.getPosition().scl(0.001f).add(xzSize1);
			pos1.add(piece1.getPosition().scl(0.001f));
			Vector3 pos2 = cav2.getPosition().scl(0.001f).add(xzSize1);
			pos2.add(piece2.getPosition().scl(0.001f));
			
			Vector3 ort = pos2.cpy().sub(pos1);
			// xVect keeps the x and y offset between the centres and zVect the y and z offset,
			// giving up to two segments joined at a corner.
			Vector3 xVect = ort.cpy().scl(1,1,0);
			Vector3 zVect = ort.cpy().scl(0,1,1);
			Vector3 middle = null;
			// Adds the smaller of the cavity's x and z extents to each segment length, so a strip
			// overhangs each end by half of it.
			float width = Math.min(xzSize1.x, xzSize1.z)*2f;
			if(xVect.len() > tolerance) {
				middle = pos1.cpy().add(xVect);
				Vector3 center = middle.cpy().add(pos1).scl(0.5f);
				// E.g. centres 0.6 apart in x give a strip 0.6 + width long, divided by the
				// profile's x dimension to become a scale factor.
				Vector3 scale = new Vector3((xVect.len() + width)/profilDimension.x, xzSize1.y*2f/profilDimension.y, xzSize1.z*2f/profilDimension.z);
				Matrix4 transform = new Matrix4().translate(center)
						.scale(scale.x, scale.y, scale.z);
				Object3D profil1 = new Object3D(profil.getModel());
				profil1.transform.set(transform);
				profils.add(profil1);
			}
			if(zVect.len() > tolerance) {
				// without an x segment the z segment starts at the first cavity
				if(middle == null) middle = pos1;
				Vector3 end = middle.cpy().add(zVect);
				Vector3 center = end.cpy().add(middle).scl(0.5f);
				Vector3 scale = new Vector3((zVect.len() + width)/profilDimension.x, xzSize1.y*2f/profilDimension.y, xzSize1.z/profilDimension.z);
				// The rotation is applied to model vertices before the scale and translation.
				Matrix4 transform = new Matrix4().translate(center).scale(scale.x, scale.y, scale.z).rotate(Vector3.Y, -90f);
				Object3D profil2 = new Object3D(profil.getModel());
				profil2.transform.set(transform);
				profils.add(profil2);
			}
		}		
		return profils;
	}
	
	public static void loadFootModel() {
		ObjLoader loader = new ObjLoader();
		// Gdx.files must be initialised, as the path is resolved through it.
		footModel = loader.loadModel(Gdx.files.absolute(WorkspaceConfiguration.ELEMENT_FOOT_PATH));
	}
	
	public static Model getFootModel() {
		// Loads on first use only; every foot then shares this Model.
		if(footModel == null) loadFootModel();
		return footModel;
	}
}
