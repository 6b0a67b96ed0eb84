package zaldalix.runtime;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnnotationScanner {

	/** @return the program's classes, in the given packages or below, that carry the annotation */
	public static ArrayList<Class> findClassesWithAnnotations(Class<? extends Annotation> annotation, String... packages) {
		ArrayList<Class> found = new ArrayList<>();
		for (Class clazz : ReflectionUtils.getSrcClasses()) {
			for (String p : packages) {
				if (clazz.getName().startsWith(p + ".") && clazz.isAnnotationPresent(annotation)) {
					found.add(clazz);
					break;
				}
			}
		}
		return found;
	}

	/** @return the fields declared by the class that carry the annotation */
	public static ArrayList<Field> findAnnotatedFields(Class<? extends Annotation> annotation, Class clazz) {
		ArrayList<Field> found = new ArrayList<>();
		try {
			for (Field field : clazz.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotation)) {
					found.add(field);
				}
			}
		} catch (LinkageError e) {
			// a field type is not on the class path
		}
		return found;
	}
}
