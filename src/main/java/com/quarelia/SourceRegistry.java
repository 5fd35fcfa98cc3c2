package com.quarelia;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The element types that import a source, in the order they were registered (plug-ins register
 * theirs when they start). A source is read by the first type that supports it.
 */
public final class SourceRegistry {

	static final List<ElementType2> sources = new CopyOnWriteArrayList<ElementType2>();

	private static int[] flags;

	private SourceRegistry() {
	}

	public static void register(ElementType2 type) {
		if (!sources.contains(type))
			sources.add(type);
	}

	public static List<ElementType2> getSources() {
		return Collections.unmodifiableList(sources);
	}

	/** The type whose import method has the given name, or null where none has. */
	public static ElementType2 lookup(String importMethodName) {
		for (ElementType2 type : sources) {
			if (type.getImportMethodName().equals(importMethodName))
				return type;
		}
		return null;
	}

	/** The first type that supports the source, or null where none does. */
	public static ElementType2 lookup(FieldValue source) {
		for (ElementType2 type : sources) {
			if (type.supports(source))
				return type;
		}
		return null;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		SourceRegistry.flags = flags;
	}
}
