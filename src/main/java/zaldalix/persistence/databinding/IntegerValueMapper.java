/*
 * Parses trimmed text as a decimal Integer; a fraction or overflow throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class IntegerValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return Integer.valueOf(value.trim());
	}
}
