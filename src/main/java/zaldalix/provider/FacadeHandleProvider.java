/*
 * Builds, on the first getInstance call, one catalogue of door handles and profiles from
 * handles.json in the workspace handles folder, then serves it as two lists and a lookup by model
 * id. The constructor reads the JSON array in order, makes a Profile or a plain DoorHandle per
 * entry and gives every one the same knob model. Any error while reading ends the load but keeps
 * the entries already added, and as the instance is kept, the file is not read again.
 */
package zaldalix.provider;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import dressing.config.WorkspaceConfiguration;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.Profile;

/**
 * The handle and profile models of the workspace, read from handles/handles.json: each entry has an id, a name, a
 * price, a preview image (relative to the handles folder), a size in mm and "profile": true for a profile.
 */
public class FacadeHandleProvider {
	private static FacadeHandleProvider instance;
	private final List<DoorHandle> handlers = new ArrayList<>();
	private final List<Profile> profiles = new ArrayList<>();

	public static FacadeHandleProvider getInstance() {
		// The instance is created without locking, by whichever thread calls first.
		if (instance == null)
			instance = new FacadeHandleProvider();
		return instance;
	}

	private FacadeHandleProvider() {
		File folder = new File(WorkspaceConfiguration.HANDLES_FOLDER);
		// Gdx.gl is null when no libGDX graphics context exists, as in headless runs; the knob
		// then stays null for every entry instead of being loaded.
		Model knob = Gdx.gl == null ? null : new ObjLoader().loadModel(Gdx.files.absolute(WorkspaceConfiguration.ELEMENT_KNOB_PATH));
		try (Reader reader = new FileReader(new File(folder, "handles.json"))) {
			for (Object entry : (JSONArray) new JSONParser().parse(reader)) {
				JSONObject json = (JSONObject) entry;
				// Only a JSON boolean true marks a profile; a missing key or the string "true"
				// gives a plain handle.
				boolean profile = Boolean.TRUE.equals(json.get("profile"));
				DoorHandle handle = profile ? new Profile() : new DoorHandle();
				handle.setModelId((String) json.get("id"));
				handle.setName((String) json.get("name"));
				// Price, width, height and depth must be JSON numbers; a missing one throws and,
				// through the catch below, stops the whole load at this entry.
				handle.setPrice(((Number) json.get("price")).doubleValue());
				handle.setPreviewPath(new File(folder, (String) json.get("preview")).getAbsolutePath());
				handle.setDimension(mm(json, "width"), mm(json, "height"), mm(json, "depth"));
				handle.setModel(knob);
				if (profile)
					profiles.add((Profile) handle);
				else
					handlers.add(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static float mm(JSONObject json, String key) {
		// JSON sizes are in mm and are divided by 1000, so a width of 128 becomes 0.128.
		return ((Number) json.get(key)).floatValue() / 1000f;
	}

	/**
	 * Returns the live list, not a copy, so changes made by one caller are seen by every later
	 * one.
	 */
	public List<DoorHandle> getHandlers() {
		return handlers;
	}

	public List<Profile> getProfiles() {
		return profiles;
	}

	/** the handle or profile of that model id, null when none */
	public DoorHandle getHandleById(String modelId) {
		// Handles are searched before profiles and the first match wins; a null modelId matches
		// nothing and gives null.
		for (DoorHandle handle : handlers)
			if (handle.getModelId().equals(modelId))
				return handle;
		for (Profile profile : profiles)
			if (profile.getModelId().equals(modelId))
				return profile;
		return null;
	}
}
