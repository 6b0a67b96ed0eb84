/*
 * Loads and caches the rendering assets shared by the 3D scene and the SWT UI through one eager
 * singleton. It builds PBR materials from the EMF model and from a JSON file on disk, and
 * registers picture-folder files with ModelProvider as SceneTexture entries. It also loads icons,
 * generates a default texture, and lazily loads the UI skin and wall styles. init() must run on a
 * thread with a live GL context, because it creates textures, before getters such as
 * getDefaultTexture or getIcon return anything useful. Texture lookups check ModelProvider's
 * path-keyed cache first and fall back to the default texture or region when a path cannot be
 * resolved.
 */
package melrorio.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.io.IOUtilities;
import dressing.io.ImageLabelLoader;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.engine3d.SceneTexture;

import melrorio.shaders.PbrMaterial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import param.MaterialType;

public class AssetsTextures implements Disposable, AssetErrorListener {
	private static final String TAG = AssetsTextures.class.getName();
	private AssetManager assetManager;

	/**
	 * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
	 */
	private static AssetsTextures instance = new AssetsTextures();
	/**
	 * Keyed by MaterialType name and filled by loadMaterialsfromEMF; getMaterial hands out cpy()
	 * results rather than these entries.
	 */
	private Map<String, PbrMaterial> materials = new HashMap<String, PbrMaterial>();
	private final HashMap<String, Image> labelsImages = new HashMap<String, Image>();
	private final HashMap<String, Image> previewImages = new HashMap<String, Image>();

	private final HashMap<String, Texture> icons = new HashMap<String, Texture>();
	private HashMap<String, Cursor> cursors;
	private BitmapFont uiFonts;
	private TextureAtlas uiAtlas;
	private Skin skin;
	/**
	 * Set at the end of init so the folder scans and file loads run only once per instance.
	 */
	private boolean loaded = false;
	private Texture defaultTexture;
	private TextureRegion defaultTextureRegion;
	private SceneTexture defaultSceneTexture;

	private ArrayList<PbrMaterial> pbrMaterials;
	private HashMap<String, String> wallStyles;

	private Image zaldaLixLogo;
	public static Texture smallTexture;

	private AssetsTextures() {
	}

	public void init() {
		assetManager = new AssetManager(new AbsoluteFileHandleResolver());
		assetManager.setErrorListener(this);

		if (loaded == false) {

			loadMaterialsfromEMF();
			loadMaterialsFromDisk();
			File file_png = new File(WorkspaceConfiguration.getDefaultConfDir() + "/pictures2d");
			File[] listOfPbrFiles2d = file_png.listFiles();

			for (File imgageFile : listOfPbrFiles2d) {

				SceneTexture tex = new SceneTexture(imgageFile.getAbsolutePath());
				tex.setCategory(SceneTexture.CATEGORY.VIEW);
				ModelProvider.addTexture(imgageFile.getAbsolutePath(), tex);
			}

			File wall2d = new File(WorkspaceConfiguration.MATERIALSWall);
			File[] wallMaterialFiles2d = wall2d.listFiles();
			for (File imgageFile : wallMaterialFiles2d) {

				SceneTexture tex = new SceneTexture(imgageFile.getAbsolutePath());
				tex.setCategory(SceneTexture.CATEGORY.WALL);
				ModelProvider.addTexture(imgageFile.getAbsolutePath(), tex);
			}

			loadDefaultTexture();
			// parseBoolean returns false for a missing property or any value other than "true"
			// (case-insensitive), so element pictures and label loading run by default.
			if (Boolean.parseBoolean(ProjectManager.getProperties().getProperty("performance.mode")) == false) {
				loadImages();

			}

			loadIcons();
			loaded = true;

		}
	}

	/**
	 * Every file in the icons folder becomes a Texture keyed by its bare file name, e.g. a file
	 * "save.png" is fetched with getIcon("save.png"); nothing is loaded when the folder does not
	 * exist.
	 */
	private void loadIcons() {
		File iconsFile = new File(WorkspaceConfiguration.ICONS);
		if (iconsFile.exists()) {

			for (File file : iconsFile.listFiles()) {
				Texture texture = new Texture(file.getAbsolutePath());
				String name = file.getName();
				icons.put(name, texture);
			}

		}
	}

	/**
	 * Expects a JSON array of objects; "category" must exactly match a SceneTexture.CATEGORY
	 * constant name, otherwise valueOf throws IllegalArgumentException, which the catch below does
	 * not handle, so it propagates out of init.
	 */
	private void loadMaterialsFromDisk() {
		File jsonMtlFile = new File(WorkspaceConfiguration.MATERIALS_FILE);
		try (FileInputStream fis = new FileInputStream(jsonMtlFile)) {
			long size = jsonMtlFile.length();
			byte[] buffer = new byte[(int) size];
			fis.read(buffer);
			// Bytes are decoded with the platform default charset.
			String json = new String(buffer);
			JSONParser jsonParser = new JSONParser();
			JSONArray jsonList = (JSONArray) jsonParser.parse(json);
			for (int i = 0; i < jsonList.size(); i++) {
				JSONObject obj = (JSONObject) jsonList.get(i);
				String name = (String) obj.get("name");

				SceneTexture.CATEGORY category = SceneTexture.CATEGORY.valueOf((String) obj.get("category"));
				String albedoFile = (String) obj.get("base_color_map");
				String normalFile = (String) obj.get("normal_map");
				String roughnessFile = (String) obj.get("roughness_map");
				String metalnessFile = (String) obj.get("metalness_map");
				String aoFile = (String) obj.get("ao");

				PbrMaterial mtl = new PbrMaterial(name);

				// Only the albedo map is registered with ModelProvider as a texture; the other
				// maps are recorded as paths on the material only.
				if (albedoFile != null) {
					mtl.setAlbedoMapPath(albedoFile);
					SceneTexture tex = new SceneTexture(albedoFile);
					tex.setCategory(category);
					ModelProvider.addTexture(albedoFile, tex);
					
				}

				if (normalFile != null) {
					mtl.setNormalMapPath(normalFile);
				}
				if (roughnessFile != null) {
					mtl.setRoughnessMapPath(roughnessFile);

				}
				if (metalnessFile != null) {
					mtl.setMetalnessMapPath(metalnessFile);

				}

				if (aoFile != null) {
					mtl.setAoMapPath(aoFile);
				}

				// Each entry is registered under its category even when none of its map keys are
				// present.
				ModelProvider.addPbrMaterial(mtl, category);

			}

		} catch (IOException | ParseException e) {
			// An IO or parse failure stops the loop; materials added before the failure stay
			// registered.
			e.printStackTrace();
		}

	}

	public void loadImages() {
		File file_png = new File(WorkspaceConfiguration.getDefaultConfDir() + "/pictures");
		File[] listOfPbrFiles = file_png.listFiles();

		for (File imgageFile : listOfPbrFiles) {
			SceneTexture tex = new SceneTexture(imgageFile.getAbsolutePath());
			tex.setCategory(SceneTexture.CATEGORY.ELEMENT);
			ModelProvider.addTexture(imgageFile.getAbsolutePath(), tex);
		}
		// Label loading runs on a background thread, so init returns without waiting for it.
		Thread imgTypeLoader = new Thread(new ImageLabelLoader());
		imgTypeLoader.start();
	}

	/**
	 * Builds a 1024x1024 opaque light-grey (0.9 per channel) texture with mipmaps and repeat wrap,
	 * so it tiles under any UV range; the Pixmap is disposed once the texture has been created
	 * from it.
	 */
	public void loadDefaultTexture() {
		Pixmap pix = new Pixmap(1024, 1024, Pixmap.Format.RGB888);
		pix.setColor(.9f, .9f, .9f, 1);
		pix.fill();
		this.defaultTexture = new Texture(pix, true);
		this.defaultTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		this.defaultTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
		defaultSceneTexture = new SceneTexture("");
		defaultSceneTexture.setTexture(defaultTexture);
		defaultTextureRegion = new TextureRegion(defaultTexture);
		pix.dispose();

	}

	public SceneTexture getDefaultSceneTexture() {
		return defaultSceneTexture;
	}

	public void loadMaterialsfromEMF() {
		// Clearing first makes a repeated call replace the materials instead of keeping stale
		// names; each material's load() runs before it is stored.
		materials.clear();
		EList<MaterialType> ml = ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes();
		if (ml != null) {
			for (MaterialType mt : ml) {

				PbrMaterial mat = new PbrMaterial(mt);
				mat.load();
				materials.put(mt.getName(), mat);
			}
		}
	}

	public static AssetsTextures getInstance() {
		return instance;

	}

	public TextureAtlas getUiAtlas() {
		return uiAtlas;
	}

	public void setUiAtlas(TextureAtlas uiAtlas) {
		this.uiAtlas = uiAtlas;
	}

	/**
	 * The skin is created on first request, not by init.
	 */
	public Skin getSkin() {
		if (skin == null) {
			loadSkin();
		}
		return skin;
	}

	/**
	 * With this listener set, asset load failures are reported here and ignored instead of being
	 * thrown by the AssetManager.
	 */
	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {

	}

	/**
	 * Registers a new SceneTexture for unknown paths, so the next call hits the cache.
	 */
	public TextureRegion getTextureRegion(String path) {
		TextureRegion textureRegion = null;
		try {
			SceneTexture sceneTexture = ModelProvider.getTexture(path);
			if (sceneTexture == null) {
				sceneTexture = new SceneTexture(path);
				ModelProvider.addTexture(path, sceneTexture);
			}
			textureRegion = sceneTexture.getTextureRegion();
			// Dereferencing the region makes a null result throw, so it lands in the catch and the
			// default region is returned instead.
			textureRegion.getTexture();

		} catch (Exception e) {
			textureRegion = AssetsTextures.getInstance().getDefaultTextureRegion();
		}
		return textureRegion;
	}

	/**
	 * Resolution order: the cache by the given path, then the file itself, then TEXTURES_FOLDER +
	 * path with no separator inserted, e.g. "wood/oak.jpg" becomes TEXTURES_FOLDER +
	 * "wood/oak.jpg"; if neither exists, the default texture is returned and nothing is cached.
	 */
	public Texture getTexture(String path) {

		SceneTexture sceneTexture = ModelProvider.getTexture(path);

		if (sceneTexture == null) {
			File file = new File(path);
			if (!file.exists()) {
				String alternativePath = WorkspaceConfiguration.TEXTURES_FOLDER + path;
				file = new File(alternativePath);
				if (file.exists()) {
					path = alternativePath;
				} else {
					return defaultTexture;
				}
			}
			sceneTexture = new SceneTexture(path);
			// Stored under the resolved path, which differs from the caller's path when the
			// alternative was used.
			ModelProvider.addTexture(path, sceneTexture);
		}

		return sceneTexture.getTexture();
	}

	/**
	 * Loads synchronously through the AssetManager; missing files and directories yield the
	 * default texture.
	 */
	public Texture loadTextureFromFile(String path, boolean genmipmap) throws FileNotFoundException {
		File f = new File(path);
		if (!f.exists() || f.isDirectory()) {
			System.err.println("can not load " + path);
			return defaultTexture;
		}

		assetManager.load(path, Texture.class);
		assetManager.finishLoading();
		// The lookup key uses forward slashes because the AssetManager normalises backslashes that
		// way when loading.
		Texture toAdd = assetManager.get(path.replace("\\", "/"));
		toAdd.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
		toAdd.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if (genmipmap) {
			// Mipmaps are generated on the GPU for the bound texture, and the filters are then
			// switched to use them.
			toAdd.bind();
			Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_2D);
			toAdd.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest);
		}
		return toAdd;
	}

	public HashMap<String, Image> getLabelsImages() {
		return labelsImages;
	}

	public HashMap<String, Cursor> getCursors() {
		return cursors;
	}

	public PbrMaterial getMaterial(String key) {

		// An unknown key makes get return null, so cpy() throws NullPointerException.
		return materials.get(key).cpy();
	}

	public Texture getDefaultTexture() {
		return defaultTexture;
	}

	public ArrayList<PbrMaterial> getPbrMaterials() {
		return pbrMaterials;
	}

	public void setPbrMaterials(ArrayList<PbrMaterial> pbrMaterials) {
		this.pbrMaterials = pbrMaterials;
	}

	@Override
	public void dispose() {
		// Only assets loaded through the AssetManager are released here; icons and the default
		// texture are created directly and are not part of it.
		assetManager.dispose();
	}

	public void prepareMaterials() {
		for (PbrMaterial mat : materials.values()) {
			// Materials already prepared are skipped, so calling this repeatedly only prepares new
			// or not-yet-ready ones.
			if (mat.isReady() == false) {
				mat.prepare();
			}
		}
	}

	public HashMap<String, Image> getPreviewImages() {

		return previewImages;
	}

	public void loadSkin() {
		skin = new Skin(Gdx.files.absolute(WorkspaceConfiguration.UI_SKIN));
		
	}

	public HashMap<String, String> getWallStyles() {
		// Loaded on first request; a missing file still leaves an empty, non-null map, so later
		// calls do not retry.
		if (wallStyles == null) {
			loadWallStyles();
		}
		return wallStyles;
	}

	private void loadWallStyles() {

		if (wallStyles == null) {
			wallStyles = new HashMap<String, String>();
		} else {
			wallStyles.clear();
		}
		File wallStyleFile = new File(WorkspaceConfiguration.WALL_STYLES);
		if (wallStyleFile.exists()) {
			try (FileInputStream fis = new FileInputStream(wallStyleFile)) {
				byte[] data = new byte[(int) wallStyleFile.length()];
				fis.read(data);
				String json = new String(data);
				// Each entry maps a style "name" to its "normalMap" path; any exception leaves the
				// map holding only the entries read so far.
				JSONArray jsonArray = (JSONArray) IOUtilities.getJsonParser().parse(json);

				for (int i = 0; i < jsonArray.size(); i++) {

					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					String name = (String) jsonObj.get("name");
					String normalMapPath = (String) jsonObj.get("normalMap");

					wallStyles.put(name, normalMapPath);

				}
			} catch (Exception e) {
				System.err.println("could not load wall styles");
			}
		}

	}

	public AssetManager getAssetManager() {
		// Lets callers get a manager even before init; init itself always replaces it with a new
		// one.
		if (assetManager == null) {
			assetManager = new AssetManager(new AbsoluteFileHandleResolver());
			assetManager.setErrorListener(this);

		}
		return assetManager;
	}

	public TextureRegion getDefaultTextureRegion() {
		return defaultTextureRegion;
	}

	public Texture getIcon(String key) {
		return icons.get(key);
	}

	public Image getZaldaLixLogo() {
		if (zaldaLixLogo == null) {
			// Created once on the SWT default display from the icons folder and reused afterwards.
			zaldaLixLogo = new Image(Display.getDefault(), WorkspaceConfiguration.ICONS + File.separator + "icon-zaldalix64.jpg");
		}
		return zaldaLixLogo;
	}

}
