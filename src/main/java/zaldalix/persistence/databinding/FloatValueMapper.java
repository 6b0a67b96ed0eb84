/*
 * Parses trimmed node text as a Float; non-numeric text throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class FloatValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return Float.valueOf(value.trim());
	}
}
