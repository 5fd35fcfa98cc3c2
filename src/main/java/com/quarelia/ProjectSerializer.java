package com.quarelia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Carries the state of a project between its models (the stored project, the report model, its settings and
 * its state): each public field that both objects have under the same name, with a type that the target
 * field can take, is copied from the source to the target. Fields that only one side has stay as they are.
 */
public class ProjectSerializer {

	/** Writes the source (settings or state) into the report model. */
	public static void serialize(Object source, ReportModel target) {
		copyFields(source, target);
	}

	/** Reads the report model back into the settings or state. */
	public static void deserialize(ReportModel source, Object target) {
		copyFields(source, target);
	}

	/** Fills a project from the store. */
	public static void readInto(ProjectModel3 store, ProjectModel2 project) {
		copyFields(store, project);
	}

	/** Writes a project into the store. */
	public static void writeFrom(ProjectModel2 project, ProjectModel3 store) {
		copyFields(project, store);
	}

	private static void copyFields(Object source, Object target) {
		if (source == null || target == null) {
			return;
		}
		for (Field sourceField : source.getClass().getFields()) {
			if (Modifier.isStatic(sourceField.getModifiers())) {
				continue;
			}
			final Field targetField;
			try {
				targetField = target.getClass().getField(sourceField.getName());
			} catch (NoSuchFieldException e) {
				continue;
			}
			final int modifiers = targetField.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			if (!wrap(targetField.getType()).isAssignableFrom(wrap(sourceField.getType()))) {
				continue;
			}
			try {
				final Object value = sourceField.get(source);
				if (value == null && targetField.getType().isPrimitive()) {
					continue;
				}
				targetField.set(target, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return Void.class;
	}
}
