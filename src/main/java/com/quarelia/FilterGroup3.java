package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Geometry of a placemark that holds several (a KML multi-geometry): points, lines, polygons or further groups.
 */
public class FilterGroup3 extends WrappedException2
{
	private final List<WrappedException2> children = new ArrayList<WrappedException2>();

	FilterGroup3()
	{
		super("MultiGeometry", "coordinates");
	}

	/**
	 * @return a new, empty geometry for an element of the given name, or null if no geometry stands for it.
	 */
	static WrappedException2 create(final String elementName)
	{
		final String name = elementName.substring(elementName.indexOf(':') + 1);
		switch (name)
		{
		case "Point":
			return new PointCoordinates();
		case "LineString":
			return new FilterSingle();
		case "Polygon":
			return new FilterList();
		case "MultiGeometry":
			return new FilterGroup3();
		default:
			return null;
		}
	}

	/** @return the types of all the geometries in the group. */
	@Override
	public Set<GeometryType> getSupportedTypes()
	{
		final Set<GeometryType> types = EnumSet.noneOf(GeometryType.class);
		for (final WrappedException2 child : children)
			types.addAll(child.getSupportedTypes());
		return types;
	}

	/**
	 * @return the geometries read by the last load, in document order.
	 */
	public List<WrappedException2> getChildren()
	{
		return children;
	}

	@Override
	void load(Element element) throws IOException
	{
		children.clear();
		final NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			final Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			final WrappedException2 child = create(node.getNodeName());
			if (child == null)
				continue;
			child.load((Element) node);
			children.add(child);
		}
	}
}
