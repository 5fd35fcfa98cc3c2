package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A placemark read from an XML (KML) document: its geometry and its named values, in document order.
 */
public class Event
{
	private final WrappedException2 node;

	private final LinkedHashMap<String, String> values;

	public Event(final WrappedException2 node, final Map<String, String> values)
	{
		this.node = node;
		this.values = values == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(values);
	}

	/** @return the geometry of the placemark, or null if it has none. */
	public WrappedException2 getNode()
	{
		return node;
	}

	/** @return the named values of the placemark, in document order. */
	public Map<String, String> getValues()
	{
		return values;
	}

	/** @return the geometry types that the placemark's geometry can stand for; none if it has no geometry. */
	public Set<GeometryType> getGeometryTypes()
	{
		return node == null ? Collections.<GeometryType>emptySet() : node.getSupportedTypes();
	}
}
