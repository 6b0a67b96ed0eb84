package zaldalix.runtime;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ReflectionUtils {
	private static ArrayList<Class> srcClasses;

	/** @return the classes of the program: those beside this one (its classes folder or jar) */
	public static synchronized ArrayList<Class> getSrcClasses() {
		if (srcClasses == null) {
			srcClasses = new ArrayList<>();
			try {
				Path root = Path.of(ReflectionUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				if (Files.isRegularFile(root)) {
					root = FileSystems.newFileSystem(root).getPath("/");
				}
				try (Stream<Path> files = Files.walk(root)) {
					for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
						String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
						try {
							srcClasses.add(Class.forName(name.substring(0, name.length() - 6), false, ReflectionUtils.class.getClassLoader()));
						} catch (Throwable e) {
							// not loadable here (missing dependency): skipped
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return srcClasses;
	}

	public static Class getClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	/** @return false for arrays, collections and maps */
	public static boolean isSimpleType(Class clazz) {
		return !(clazz.isArray() || Collection.class.isAssignableFrom(clazz) || Map.class.isAssignableFrom(clazz));
	}

	/** @return the public setter of the field, null if none */
	public static Method findSetter(Field field) {
		String name = field.getName();
		try {
			return field.getDeclaringClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), field.getType());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** @return the items of an array, as a list */
	public static List getList(Object value, Class componentType) {
		List list = new ArrayList();
		for (int i = 0; i < Array.getLength(value); i++) {
			list.add(Array.get(value, i));
		}
		return list;
	}
}
