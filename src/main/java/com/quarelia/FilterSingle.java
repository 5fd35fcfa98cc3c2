package com.quarelia;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Line geometry of a placemark (a KML line string): the coordinates of its points in order.
 */
public class FilterSingle extends WrappedException2
{
	private CustomTag tag;

	FilterSingle()
	{
		super("LineString", "coordinates");
	}

	@Override
	public Set<GeometryType> getSupportedTypes()
	{
		return EnumSet.of(GeometryType.LINE, GeometryType.POLYLINE);
	}

	/**
	 * @return the coordinates read by the last load, or null if none were read.
	 */
	public CustomTag getTag()
	{
		return tag;
	}

	@Override
	void load(Element element) throws IOException
	{
		tag = findTag(element);
	}
}
