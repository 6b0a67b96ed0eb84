/*
 * Parses a node's text, trimmed of surrounding whitespace, into a UUID.
 */
package zaldalix.persistence.databinding;

import java.util.UUID;

public class UUIDValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return UUID.fromString(value.trim());
	}
}
