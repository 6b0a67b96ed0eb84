/*
 * Holds boolean options in one lazily created instance, loaded once from reporting.properties if
 * that file exists, and written back only when save is called.
 */
package dressing.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * The report and CAM output options (report.accessoire, report.quicaillerie, DXF.*, user.dev), kept as a
 * properties file in the workspace's configuration folder.
 */
public class ReportingPreferences {

	private static ReportingPreferences instance;
	private final File file = new File(WorkspaceConfiguration.getDefaultConfDir(), "reporting.properties");
	private final Properties properties = new Properties();

	private ReportingPreferences() {
		// A missing file leaves the properties empty, so every getProperty returns its default; a
		// read error is printed and ignored.
		if (file.exists())
			try (FileReader reader = new FileReader(file)) {
				properties.load(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public static ReportingPreferences getInstance() {
		if (instance == null)
			instance = new ReportingPreferences();
		return instance;
	}

	public boolean getProperty(String key, boolean defaultValue) {
		// Any stored value other than "true", in any case, reads as false.
		return Boolean.parseBoolean(properties.getProperty(key, String.valueOf(defaultValue)));
	}

	public void setProperty(String key, boolean value) {
		properties.setProperty(key, String.valueOf(value));
	}

	public void save() throws IOException {
		// Creates the configuration folder first, because FileWriter fails when the parent folder
		// is missing.
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			properties.store(writer, "Dressing report preferences");
		}
	}
}
