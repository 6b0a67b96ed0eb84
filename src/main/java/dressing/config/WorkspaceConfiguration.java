/*
 * Builds every workspace path by joining names under one absolute root, which is fixed when the
 * class loads; the constant paths are computed at that time too, so setting the system property
 * later changes none of them.
 */
package dressing.config;

import java.io.File;

/**
 * Files and folders of the workspace. Its root is the system property "dressing.workspace", by default the folder
 * "workspace" of the working directory.
 */
public class WorkspaceConfiguration {
	/**
	 * Must stay above the constants that call path: static fields are initialised in textual
	 * order, so if ROOT came later it would still be null when they are built, and every path
	 * would start with "null".
	 */
	private static final String ROOT = new File(System.getProperty("dressing.workspace", "workspace")).getAbsolutePath();

	private static String path(String... names) {
		// Example with root /w and / as separator: path("config", "app.config") gives
		// /w/config/app.config, path("textures", "") gives /w/textures/ with a trailing separator,
		// and path() with no names gives /w/.
		return ROOT + File.separator + String.join(File.separator, names);
	}

	public static final String APP_CONFIG = path("config", "app.config");
	public static final String COMPANY_CONFIG = path("config", "company.org");
	public static final String APP_PREFERENCE = path("config", "preferences.pref");
	public static final String SETTING_PATH = path("config", "settings.properties");
	public static final String BIBLIOTEQUEAccessoire = path("accessoires");
	public static final String ICONS = path("icons");
	/** ends with a separator: some callers append a relative path directly */
	public static final String TEXTURES_FOLDER = path("textures", "");
	public static final String MATERIALS_FOLDER = path("materials");
	public static final String MATERIALS_FILE = path("materials", "materials.json");
	public static final String MATERIALSWall = path("materials", "walls");
	public static final String WALL_STYLES = path("materials", "wallstyles.json");
	public static final String UI_SKIN = path("skin", "uiskin.json");
	public static final String SHADERS_PATH = path("shaders");
	public static final String HANDLES_FOLDER = path("handles");
	public static final String ELEMENT_FOOT_PATH = path("models", "foot.obj");
	public static final String ELEMENT_KNOB_PATH = path("models", "knob.obj");

	public static String getDefaultConfDir() {
		// This is the same folder as the config constants, without a trailing separator.
		return path("config");
	}

	public static String getConfigurationPreferencePath() {
		return APP_PREFERENCE;
	}

	public static String getProjectsPath() {
		return path("projects");
	}

	/** without a trailing separator: callers append one */
	public static String getTexturesFolder() {
		return path("textures");
	}

	public static String getLibraryPath() {
		// All library data files sit side by side in the library folder; each getter builds a new
		// string on every call.
		return path("library", "ModelParam.library");
	}

	public static String getAccessoiresPath() {
		return path("library", "accessoires.data");
	}

	public static String getQuincailleriesPath() {
		return path("library", "quincailleries.data");
	}

	public static String getARTICLE_FAMILIES() {
		return path("library", "articlefamilies.data");
	}

	public static String getGestionsPath() {
		return path("library", "gestion.data");
	}

	public static String getMaterialsPath() {
		return path("library", "materials.data");
	}

	public static String getSystemMaterialsPath() {
		return path("library", "systemmaterials.data");
	}

	public static String getMaterialsTypesPath() {
		return path("library", "materialtypes.data");
	}

	public static String getChantsPath() {
		return path("library", "chants.data");
	}
}
