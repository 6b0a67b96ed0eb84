package zaldalix.persistence.databinding;

/**
 * Returns the constant of clazz named exactly by the trimmed text; unknown names throw.
 */
public class EnumMapper<T extends Enum> implements CustomValueMapper {

	@Override
	public Object read(String value, Class clazz) {
		return Enum.valueOf(clazz, value.trim());
	}
}
