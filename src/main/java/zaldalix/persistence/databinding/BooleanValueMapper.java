/*
 * Trims the node text; only "true", in any letter case, gives true, anything else false.
 */
package zaldalix.persistence.databinding;

public class BooleanValueMapper implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return Boolean.valueOf(value.trim());
	}
}
