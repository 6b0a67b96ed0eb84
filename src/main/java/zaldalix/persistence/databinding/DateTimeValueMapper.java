/*
 * Parses trimmed node text as an ISO-8601 LocalDateTime; other formats throw
 * DateTimeParseException.
 */
package zaldalix.persistence.databinding;

import java.time.LocalDateTime;

public class DateTimeValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return LocalDateTime.parse(value.trim());
	}
}
