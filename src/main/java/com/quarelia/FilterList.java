package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Area geometry of a placemark (a KML polygon): its rings, the outer boundary first, then the holes, each the
 * coordinates of one ring.
 */
public class FilterList extends WrappedException2
{
	private final List<CustomTag> tags = new ArrayList<CustomTag>();

	FilterList()
	{
		super("Polygon", "coordinates");
	}

	@Override
	public Set<GeometryType> getSupportedTypes()
	{
		return EnumSet.of(GeometryType.AREA, GeometryType.POLYGON);
	}

	/**
	 * @return the rings read by the last load, in document order.
	 */
	public List<CustomTag> getTags()
	{
		return tags;
	}

	@Override
	void load(Element element) throws IOException
	{
		tags.clear();
		final NodeList rings = element.getElementsByTagName("*");
		for (int i = 0; i < rings.getLength(); i++)
		{
			final Element ring = (Element) rings.item(i);
			final String name = ring.getTagName();
			if (name.substring(name.indexOf(':') + 1).equals("coordinates"))
				tags.add(new CustomTag(ring));
		}
	}
}
