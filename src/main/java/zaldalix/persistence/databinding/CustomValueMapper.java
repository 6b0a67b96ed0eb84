package zaldalix.persistence.databinding;

/** Reads a value written as the text of an xml node */
public interface CustomValueMapper {
	Object read(String value, Class clazz);
}
