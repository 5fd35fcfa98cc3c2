package com.quarelia;

import java.io.IOException;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A geometry of a placemark read from an XML (KML) document: it knows the element it stands
 * for and loads its values from that element's coordinates tag.
 */
public abstract class WrappedException2
{
	/** The name of the element that this geometry is read from. */
	private final String elementName;

	/** The name of the child tag that holds the coordinates. */
	private final String coordinatesTag;

	protected WrappedException2(final String elementName, final String coordinatesTag)
	{
		this.elementName = elementName;
		this.coordinatesTag = coordinatesTag;
	}

	/** @return the geometry types that this geometry can stand for. */
	public abstract Set<GeometryType> getSupportedTypes();

	/** Reads the values of this geometry from its element. */
	abstract void load(Element element) throws IOException;

	/**
	 * @return the first coordinates tag inside the given element, or null if it holds none.
	 */
	CustomTag findTag(final Element element)
	{
		final NodeList tags = element.getElementsByTagName("*");
		for (int i = 0; i < tags.getLength(); i++)
		{
			final String name = ((Element) tags.item(i)).getTagName();
			if (name.substring(name.indexOf(':') + 1).equals(coordinatesTag))
				return new CustomTag((Element) tags.item(i));
		}
		return null;
	}
}
