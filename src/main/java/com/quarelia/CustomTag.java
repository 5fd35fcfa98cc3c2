package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import com.quarelia.util.Triple;

/**
 * A coordinates tag of a geometry element: its text holds tuples "x,y[,z]" separated by white space.
 * Iterates the tuples in order; z is null where a tuple has only two values.
 */
public class CustomTag implements Iterable<Triple<Double, Double, Double>>
{
	private final List<Triple<Double, Double, Double>> tuples = new ArrayList<>();

	public CustomTag(final Element element)
	{
		final String text = element.getTextContent();
		if (text == null)
			return;
		for (final String tuple : text.trim().split("\\s+"))
		{
			if (tuple.isEmpty())
				continue;
			final String[] values = tuple.split(",");
			final Double x = Double.valueOf(values[0].trim());
			final Double y = values.length > 1 ? Double.valueOf(values[1].trim()) : null;
			final Double z = values.length > 2 ? Double.valueOf(values[2].trim()) : null;
			tuples.add(new Triple<>(x, y, z));
		}
	}

	/** @return the first tuple, or null if the tag holds none. */
	public Triple<Double, Double, Double> getTriple()
	{
		return tuples.isEmpty() ? null : tuples.get(0);
	}

	public int size()
	{
		return tuples.size();
	}

	@Override
	public Iterator<Triple<Double, Double, Double>> iterator()
	{
		return tuples.iterator();
	}
}
