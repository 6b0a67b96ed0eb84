/*
 * Maps runtime classes to their DPO persistence classes and supplies value mappers for field
 * types. A singleton, created on first use, fills its lookup tables once. Persistable classes
 * found by scanning, plus Color and Matrix4, map to DPO types. Classes with a PersistenceValue
 * field map to that field, and primitive, boxed, UUID, date-time and enum types map to value
 * mappers. getPersistableType and getRuntimeType translate in both directions over the same
 * conversion table. getValueTypeMapper tries an exact key, then a supertype key, then a naive
 * mapper.
 */
package dressing.model.persistence.mappers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;

import dressing.model.persistence.dpos.ColorDPO;
import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.dpos.Matrix4DPO;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import zaldalix.persistence.databinding.BooleanValueMapper;
import zaldalix.persistence.databinding.CustomValueMapper;
import zaldalix.persistence.databinding.DateTimeValueMapper;
import zaldalix.persistence.databinding.DoubleValueMapper;
import zaldalix.persistence.databinding.EnumMapper;
import zaldalix.persistence.databinding.FloatValueMapper;
import zaldalix.persistence.databinding.IntegerValueMapper;
import zaldalix.persistence.databinding.NaiveValueMapper;
import zaldalix.persistence.databinding.UUIDValueMapper;
import zaldalix.persistence.databinding.XmlMapper;
import zaldalix.runtime.AnnotationScanner;
import zaldalix.runtime.ReflectionUtils;

/**
 * Provide DPO converters and value mappers
 */
public class MapperProvider {
	/**
	 * Runtime class to DPO class, filled by the scan and two fixed entries and read in both
	 * directions.
	 */
	private Map<Class, Class<? extends DPO>> conversionMap = new HashMap<Class, Class<? extends DPO>>();
	/**
	 * For each source class, its first field marked PersistenceValue.
	 */
	private Map<Class, Field> reductionMap = new HashMap<Class, Field>();
	/**
	 * Keyed by both the primitive and the boxed class, so a field declared either way finds the
	 * same kind of mapper.
	 */
	private Map<Class, CustomValueMapper> valueMappers = new HashMap<Class, CustomValueMapper>();
	private ArrayList<Class> forbiddenClasses = new ArrayList<Class>();
	/**
	 * Set only after every registration step, so the scan runs once per instance.
	 */
	private boolean ready = false;

	private MapperProvider() {
		registerMappersAndModule();
	}

	/**
	 * Idempotent through ready. The scan runs before the fixed entries, so Color and Matrix4
	 * replace any scanned mapping for those classes.
	 */
	public void registerMappersAndModule() {
		if (!ready) {
			scanAnnotation();
			conversionMap.put(Color.class, ColorDPO.class);
			conversionMap.put(Matrix4.class, Matrix4DPO.class);
			registerCustomValueMappers();
			forbiddenClasses.add(Quaternion.class);
			ready = true;
		}
	}

	private void registerCustomValueMappers() {
		// add the various mappers required
		valueMappers.put(int.class, new IntegerValueMapper());
		valueMappers.put(Integer.class, new IntegerValueMapper());
		valueMappers.put(float.class, new FloatValueMapper());
		valueMappers.put(Float.class, new FloatValueMapper());
		valueMappers.put(double.class, new DoubleValueMapper());
		valueMappers.put(Double.class, new DoubleValueMapper());
		valueMappers.put(boolean.class, new BooleanValueMapper());
		valueMappers.put(Boolean.class, new BooleanValueMapper());
		valueMappers.put(UUID.class, new UUIDValueMapper());
		valueMappers.put(LocalDateTime.class, new DateTimeValueMapper());
		// No concrete enum is a key, so a type such as PieceType reaches this entry only through
		// the assignability fallback in getValueTypeMapper.
		valueMappers.put(Enum.class, new EnumMapper<Enum>());
	}

	private void scanAnnotation() {
		// get all class marked as Persistable
		ArrayList<Class> persistables = AnnotationScanner.findClassesWithAnnotations(Persistable.class, "dressing", "melrorio");
		for (Class clazz : persistables) {
			Persistable persistable = (Persistable) clazz.getAnnotation(Persistable.class);
			conversionMap.put(clazz, persistable.persistableForm());
		}
		for (Class clazz : ReflectionUtils.getSrcClasses()) {
			ArrayList<Field> persistenceFields = AnnotationScanner.findAnnotatedFields(PersistenceValue.class, clazz);
			// Only the first annotated field is kept, and classes without one get no entry.
			if (!persistenceFields.isEmpty())
				reductionMap.put(clazz, persistenceFields.get(0));
		}
	}

	public Class<? extends DPO> getPersistableType(Class type) {
		if (type == null)
			return null;
		// Makes sure the tables are filled before the lookup.
		registerMappersAndModule();
		Class<? extends DPO> persistenceType = conversionMap.get(type);
		if (persistenceType == null) {
			// Covers annotated classes that are absent from the table, for example ones outside
			// the scanned packages.
			if (type.isAnnotationPresent(Persistable.class)) {
				persistenceType = ((Persistable) type.getAnnotation(Persistable.class)).persistableForm();
			}
		}
		return persistenceType;
	}

	/** Not very straight forward but do the job*/
	public Class getRuntimeType(Class<? extends DPO> persistenceForm) {
		// If no entry maps to this DPO class, the DPO class itself is returned.
		Class runtimeClass = persistenceForm;
		// If several runtime classes share one DPO, the last one met wins, and HashMap iteration
		// order is unspecified.
		for (Map.Entry<Class, Class<? extends DPO>> entry : conversionMap.entrySet()) {
			if (entry.getValue() == persistenceForm)
				runtimeClass = entry.getKey();
		}
		return runtimeClass;
	}

	public static XmlMapper getXmlMapper( ) {
		// Builds a new mapper on every call.
		return new XmlMapper( );
		}

	public CustomValueMapper getValueTypeMapper(Class<? extends Object> clazz) {
		// Runs on every call, replacing each entry with a new instance while the key set stays the
		// same.
		registerCustomValueMappers();
		CustomValueMapper mapper = valueMappers.get(clazz);
		if (mapper == null) {
			Class assignable = null;
			// All other keys are primitives or final classes, so in practice only Enum matches
			// here, giving enums the EnumMapper.
			for (Class type : valueMappers.keySet()) {
				if (type.isAssignableFrom(clazz)) {
					assignable = type;
					break;
				}
			}
			if (assignable != null)
				mapper = valueMappers.get(assignable);
		}
		// Any other type, for example String, gets the shared naive mapper.
		return mapper == null ? NaiveValueMapper.getInstance() : mapper;
	}

	private static MapperProvider instance;

	/**
	 * Created on the first call, which triggers the full scan and registration.
	 */
	public static MapperProvider getInstance( ) {
		if (instance == null) {
			instance = new MapperProvider();
		}
		return instance;

	}
}
