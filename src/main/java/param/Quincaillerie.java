/*
 * An Article that also exposes a UUID model id.
 */
package param;

import java.util.UUID;

public interface Quincaillerie extends Article {
	UUID getModelId();
}
