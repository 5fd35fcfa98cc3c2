package com.quarelia.datamodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name of an XML attribute as a step of a {@link NodePath}. Names are interned, so one
 * attribute name is always the same instance.
 */
public final class InternedName implements PathAnnotation
{
	private static final Map<String, InternedName> names = new ConcurrentHashMap<>();


	private final String label;

	private InternedName(String label)
	{
		this.label = label;
	}

	public static InternedName intern(String label)
	{
		return names.computeIfAbsent(label, InternedName::new);
	}

	public static String[] emptyNames()
	{
		// nothing in this program sets this flag: it reads as unset
		return null;
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
