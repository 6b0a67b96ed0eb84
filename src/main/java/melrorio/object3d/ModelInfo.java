package melrorio.object3d;

import java.util.Properties;
import java.util.UUID;

/** What is known of a 3D model: its uuid and its properties (e.g. "role": door, window) */
public class ModelInfo {
	private UUID uuid = UUID.randomUUID();
	private final Properties properties = new Properties();

	public UUID getUuid() {
		return uuid;
	}

	public Properties getProperties() {
		return properties;
	}
}
