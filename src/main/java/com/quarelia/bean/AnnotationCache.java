/*
 * Finds annotations on the public constant fields that declare enum values. getAnnotation2 builds
 * one AnnotationCache2 per constant on first use and keeps it in a shared concurrent map, while
 * findFieldAnnotation asks reflection on every call.
 */
package com.quarelia.bean;

import com.quarelia.util.StrictConcurrentHashMap;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.function.Function;

public class AnnotationCache {

	private static final Map<Enum, AnnotationCache2> CACHE = new StrictConcurrentHashMap<>();
	private static final Function<Enum, AnnotationCache2> FACTORY = e -> new AnnotationCache2(e);

	public static <T extends Annotation> T getAnnotation2(Enum e, Class<T> annotationType) {
		return (T) CACHE.computeIfAbsent(e, FACTORY).annotationFor(annotationType);
	}

	/**
	 * Unlike {@link #getAnnotation2(Enum, Class)}, this version does not cache the return value.
	 * 
	 * @return The annotation or <code>null</code>.
	 */
	static <T extends Annotation> T findFieldAnnotation(Enum e, Class<T> annotationType) {
		Class enumClass = e.getClass();
		// A constant with its own body is an instance of an anonymous subclass, so the field is
		// looked up on the enum superclass instead.
		if (enumClass.getSuperclass() != null)
			if (enumClass.getSuperclass().isEnum())
				enumClass = enumClass.getSuperclass();
		try {
			return enumClass.getField(e.name()).getAnnotation(annotationType);
		} catch (NoSuchFieldException e1) {
			throw new RuntimeException(e1);
		}
	}

}
