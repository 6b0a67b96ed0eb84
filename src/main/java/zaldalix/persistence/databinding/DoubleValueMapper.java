/*
 * Parses trimmed node text as a Double; non-numeric text throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class DoubleValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return Double.valueOf(value.trim());
	}
}
