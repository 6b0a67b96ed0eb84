/*
 * Keeps one user preference object per run, read from userpreference.xml through the XML mapper on
 * first access and written back by save; the properties, the backup limit and the scene
 * preferences are what it holds.
 */
package dressing.config;

import dressing.model.persistence.mappers.MapperProvider;

import melrorio.scenes.ScenePreferences;

import java.io.File;
import java.util.Properties;

/** Preferences of the user, saved as xml in the workspace's configuration folder */
public class UserPreference {
	private static final File FILE = new File(WorkspaceConfiguration.getDefaultConfDir(), "userpreference.xml");
	private static UserPreference preference;

	private Properties properties = new Properties();
	private int maxProjectBackUps = 10;
	private ScenePreferences scenePreferences = new ScenePreferences();

	public static UserPreference getPreference() {
		if (preference == null) {
			try {
				preference = FILE.exists() ? MapperProvider.getXmlMapper().fromXml(FILE, UserPreference.class) : new UserPreference();
			} catch (Exception e) {
				e.printStackTrace();
				// A file the mapper cannot read is printed and replaced by defaults rather than
				// leaving the preference unset.
				preference = new UserPreference();
			}
		}
		return preference;
	}

	public void save() {
		try {
			// Creates the configuration folder before writing; write errors are only printed, so
			// the caller is not told when a save fails.
			FILE.getParentFile().mkdirs();
			MapperProvider.getXmlMapper().write(this, FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Properties getProperties() {
		return properties;
	}

	public int getMaxProjectBackUps() {
		return maxProjectBackUps;
	}

	public ScenePreferences getScenePreferences() {
		return scenePreferences;
	}

	public void setScenePreferences(ScenePreferences scenePreferences) {
		this.scenePreferences = scenePreferences;
	}
}
