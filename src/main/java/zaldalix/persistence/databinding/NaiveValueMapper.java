package zaldalix.persistence.databinding;

/** Fallback: the text itself (strings; the unmarshaller parses it for long fields) */
public class NaiveValueMapper implements CustomValueMapper {
	private static final NaiveValueMapper instance = new NaiveValueMapper();

	public static NaiveValueMapper getInstance() {
		return instance;
	}

	@Override
	public Object read(String value, Class clazz) {
		return value;
	}
}
