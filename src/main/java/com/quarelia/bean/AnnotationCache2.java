/*
 * Memoizes, per class, the annotation that AnnotationCache.findFieldAnnotation returns for the
 * enum given at construction. Absent results are cached as empty Optionals so they are not
 * searched again, and annotationFor turns them back into null.
 */
package com.quarelia.bean;

import com.quarelia.util.StrictConcurrentHashMap;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

class AnnotationCache2
{
	private Map<Class, Optional<Annotation>> cache = new StrictConcurrentHashMap<Class, Optional<Annotation>>();
    private final Function<Class, Optional<Annotation>> loader;

	AnnotationCache2(Enum ann)
	{
		loader = (k) -> Optional.ofNullable(AnnotationCache.findFieldAnnotation(ann, k));
	}
	
	Annotation annotationFor(Class key)
	{
		return cache.computeIfAbsent(key, loader).orElse(null);
	}

}
