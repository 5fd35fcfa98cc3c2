/*
 * Turns each event's node tree into saved coordinate rows. When the overlay has a filter data
 * type, only nodes that support it are kept. handle first counts tag entries to decide whether
 * rows carry a running index. It then walks the tree with visitNode, saving one row per coordinate
 * triple, and registers listeners only for geometry types that pass the filter. The fields
 * matchCount and index are shared by the recursive walk. A branch that yields no coordinates falls
 * back to the null-node case.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.CoordinateSystem;
import com.quarelia.CustomTag;
import com.quarelia.Event;
import com.quarelia.EventHandler;
import com.quarelia.FilterGroup3;
import com.quarelia.FilterList;
import com.quarelia.FilterSingle;
import com.quarelia.GeometryType;
import com.quarelia.OverlayParseOptions;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.PointCoordinates;
import com.quarelia.WrappedException2;
import com.quarelia.util.Triple;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds overlay records from events, keeping only the geometry that matches the overlay's filter data type.
 */
class FilteredRecordBuilder extends OverlayRecordBuilder implements EventHandler
{
	public FilteredRecordBuilder(FormatSettings lf,OverlayParseOptions config)
	{
		super(lf, config);
	}

	/**
	 * Passed as the record number for the current event's rows and incremented only after that
	 * event matches, so the first matching event's rows get 0.
	 */
	private long matchCount=0;
	/**
	 * Null when the event has at most one entry. Otherwise it starts at 0 and advances once per
	 * tag visited.
	 */
	private Long index=null;
	@Override
	public void handle(Event event)
	{
		WrappedException2 node = event.getNode();
		// For example, a FilterList of three tags gives rows indexed 0, 1 and 2, while a lone
		// FilterSingle or point gives a null index.
		if (countEntries(node) > 1)
		{
			this.index = 0L;
		}
		else
		{
			this.index = null;
		}
		boolean matches = visitNode(node, (LinkedHashMap) event.getValues());
		if (matches)
		{
			matchCount++;
		}

		// Runs after the walk whether or not it matched; addListener then drops non-matching
		// types.
		for (GeometryType geomType : event.getGeometryTypes())
		{
			this.addListener(geomType);
		}
	}

	@Override
	protected void addListener(GeometryType geomType)
	{
		// A null filter type accepts every geometry type.
		if (overlay.filterDataType == geomType || overlay.filterDataType == null)
		{
			super.addListener(geomType);
		}
	}

	private boolean visitNode(WrappedException2 node, LinkedHashMap<String, Object> procable)
	{
		// With a filter set, a null node fails here. The null-node fallbacks below then return
		// false without saving a row.
		if (!matchesFilter(node))
		{
			return false;
		}

		if (node == null)
		{
			// Saves a placeholder row with no coordinates, only when no filter type is set.
			saveValues(matchCount, null, null, null, null, procable);
			return true;
		}
		else if (node instanceof FilterList)
		{
			List<CustomTag> tags = ((FilterList) node).getTags();
			boolean hasGeom = false;
			if (!tags.isEmpty())
			{
				for (CustomTag tag : tags)
				{
					for (Triple value : tag)
					{
						Double x = (Double) value.first;
						Double y = (Double) value.second;
						Double z = (Double) value.third;
						this.saveValues(matchCount, this.index, x, y, z, procable);
						hasGeom = true;
					}
					// Advances after every tag, even an empty one, so all rows of one tag share an
					// index.
					if(index != null)
					{
						index++;
					}
				}
			}
			if (!hasGeom)
			{
				return visitNode(null, procable);
			}
			else
			{
				return true;
			}
		}
		else if (node instanceof FilterSingle)
		{
			CustomTag tag = ((FilterSingle) node).getTag();
			boolean hasGeom = false;
			// A null or empty tag leaves index unchanged and falls through to the null-node case.
			if (tag != null && tag.size() > 0)
			{
				for (Triple value : tag)
				{
					Double x = (Double) value.first;
					Double y = (Double) value.second;
					Double z = (Double) value.third;
					this.saveValues(matchCount, this.index, x, y, z, procable);
					hasGeom = true;
				}
				if(index != null)
				{
					index++;
				}
			}
			if (!hasGeom)
			{
				return visitNode(null, procable);
			}
			else
			{
				return true;
			}
		}
		else if (node instanceof PointCoordinates)
		{
			PointCoordinates pt = (PointCoordinates) node;
			// Points always get a null index; countEntries counts them as zero entries.
			this.saveValues(matchCount, null, pt.getXValue(), pt.getYValue(), pt.getZValue(), procable);
			return true;
		}
		else if (node instanceof FilterGroup3)
		{
			List<WrappedException2> childNodes = ((FilterGroup3) node).getChildren();
			boolean passes = false;
			if(!childNodes.isEmpty())
			{
				for(WrappedException2 childNode : childNodes)
				{
					// The non-short-circuit |= visits every child, so later children still save
					// rows after an earlier one passes.
					passes |= visitNode(childNode, procable);
				}
			}
			if (!passes)
			{
				return this.visitNode(null, procable);
			}
			else
			{
				return true;
			}
		}
		else
		{
			// Any other node type is rejected rather than ignored.
			throw new IllegalStateException(strings[0] + node);
		}
	}

	private int countEntries(WrappedException2 node)
	{
		// Uses the same filter test as visitNode, so non-matching subtrees add no entries.
		if (!matchesFilter(node))
		{
			return 0;
		}

		if (node == null)
		{
			return 0;
		}
		else if (node instanceof FilterList)
		{
			return ((FilterList) node).getTags().size();
		}
		else if (node instanceof FilterSingle)
		{
			// A non-null tag counts as one entry even when it holds no triples.
			return ((FilterSingle) node).getTag() != null ? 1 : 0;
		}
		else if (node instanceof PointCoordinates)
		{
			return 0;
		}
		else if (node instanceof FilterGroup3)
		{
			List<WrappedException2> childNodes = ((FilterGroup3) node).getChildren();
			int entryCount = 0;
			for(WrappedException2 childNode : childNodes)
			{
				entryCount += countEntries(childNode);
			}
			return entryCount;
		}
		else
		{
			throw new IllegalStateException(strings[1] + node);
		}
	}

	private boolean matchesFilter(WrappedException2 node)
	{
		if (this.overlay.filterDataType == null)
		{
			return true;
		}

		if (node == null)
		{
			return false;
		}

		// A node matches when its supported types include the overlay's filter type.
		return node.getSupportedTypes().contains(this.overlay.filterDataType);
	}

	@Override
	protected CoordinateSystem getOptionalFields()
	{
		return CoordinateSystem.createDefault();
	}

	private static final String[] strings = new String[2];
	static
	{
		// Uses the same chunk layout as FilterNames.unpack, with this class's own key and masks.
		unpack("", 23, 6, strings, 0);
	}

	/**
	 * Splits a block of length-prefixed chunks, decoding each chunk into out from offset.
	 * Returns the next free slot.
	 */
	private static int unpack(String block, int firstLength, int key, String[] out, int offset)
	{
		int pos = 0;
		int length = firstLength;
		if (block.length() == 0) return offset;
		while (true)
		{
			out[offset++] = decrypt(block.substring(pos, pos + length).toCharArray(), key);
			pos += length;
			if (pos >= block.length())
				return offset;
			length = block.charAt(pos++);
		}
	}

	private static String decrypt(char[] chars, int key)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 62; break;
				case 1: mask = 23; break;
				case 2: mask = 55; break;
				case 3: mask = 72; break;
				case 4: mask = 118; break;
				case 5: mask = 29; break;
				default: mask = 4; break;
			}
			// Uses the same XOR scheme as FilterNames.decrypt, but with a different mask cycle.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
