/*
 * Works out the colour of each laid-out item from the breakdown type in the chart's tag colour
 * options, and fills the colour legend as it goes. layoutItems clears the legend and computes
 * colours for a first batch of items with legend entries turned on. colourFor serves later
 * requests without touching the legend. Both paths go through one cache keyed by the item's owner
 * attribute, so the legend only shows owners that were first coloured during layoutItems. The
 * public static computeColour picks one shading method per breakdown type and falls back to a
 * table default when that method yields null. Many loops and branches also depend on whether
 * ItemLayoutView.getStrings() returns null.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.ColoredTagSet;
import com.quarelia.ComponentFactory2;
import com.quarelia.DataTable2;
import com.quarelia.Breakdown;
import com.quarelia.IndexedItem;
import com.quarelia.IndexedItem2;
import com.quarelia.ModelFactory;
import com.quarelia.ListItemBuilder;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.ColourLegend;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * Computes and caches the colours of laid out items, using the
 * tag/colour settings that the user has chosen, and fills the
 * colour legend.
 * 
 **/
public class LayoutDataSet
{
	private final ItemLayoutView view;
	private final Random random = new Random(1);
	/**
	 * One colour per owner attribute, so items that share an owner share a colour. Nothing here
	 * removes entries, so the first colour computed for an owner stays for the life of this
	 * object.
	 */
	private HashMap<Attribute2, Color> colourCache = new HashMap<Attribute2, Color>();	

	LayoutDataSet(ItemLayoutView view)
	{		
		this.view = view;
		
		// When no registry instance exists, a new five-element array is installed through
		// ItemLayoutView.setStrings. Later code branches on ItemLayoutView.getStrings().
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
			ItemLayoutView.setStrings(new String[5]);
	}


	/**
	 * Clears the legend and pre-computes the colours of the first items.
	 * 
	 * @param items
	 */
	void layoutItems(List<ShapeLayout> items)
	{
		String[] strings = ItemLayoutView.getStrings();

		// An empty list returns before the legend is cleared, so the previous legend stays in
		// place.
		if (items.size() == 0)
			return;
		
		// Clearing the legend does not clear colourCache, so owners already cached are not
		// recomputed below and get no new legend entry.
		view.context.colours.clear();

		int max = 500;

        /* 
         * Pre-compute the colours for first few items so we 
         * start with a colour legend.
         */
		int maxColourPoints = 1;
		// If the holder finds the root, the batch stays at one unless the strings array is
		// non-null. Otherwise it is capped at 500. For example, 800 items with no lookup result
		// give 500, and a lookup result with null strings gives 1.
		if (view.getSettings().getHolder().lookup(view.getRoot()) != null)
		{
			if (strings != null)
				maxColourPoints = Math.min(max, items.size());
		}
		else
			maxColourPoints = Math.min(max, items.size());

		for (int i=0; i<maxColourPoints; i++)
		{
			cachedColour(items.get(i), true);			
			// With a non-null strings array, only the first item is coloured, whatever
			// maxColourPoints is.
			if (strings != null)
				break;
		}
		
	}



	///
	/// Grab the colour of an item
	///

	Color colourFor(ShapeLayout item)
	{
		// With breakdown NONE, the fixed colour or the table default is returned directly. It is
		// not cached and adds nothing to the legend. Every other type goes through the cache with
		// legend entries off.
		TagColourOptions coloursOptions = view.getChart().tagOptions.colourByOptions;
		if (coloursOptions.breakdownType == BreakdownType.NONE)
			return coloursOptions.fixedColour != null 
			? coloursOptions.fixedColour
			: com.quarelia.Constants.defaultColourFor(view.context.getContext());
			else
				return cachedColour(item, false);
	}

	/**
	 * The colour is computed only on a cache miss, so addToLegend has an effect only the first
	 * time an owner is seen.
	 */
	private Color cachedColour(ShapeLayout item, boolean addToLegend)
	{
		Color c = colourCache.get(item.owner);
		if (c == null)
		{
			c = computeColour(view, item, random, addToLegend);
			colourCache.put(item.owner, c);
		}
		return c;
	}

	private static Color computeColour (ItemLayoutView view, ShapeLayout item, Random ra, boolean addToLegend)
	{
		// Pulls the table, chart items, weighted holder, its config and the legend out of the view
		// for the static overload.
		WeightedCache<TagColourOptions> holder = view.getSettings().getHolder();
		return computeColour(
				view.context.getContext(),
				view.context.items,
				holder,
				item.owner,
				holder.config,
				addToLegend,
				view.context.colours);
	}

	/**
	 * A breakdown type that none of the branches handles, such as NONE, leaves result null and
	 * gets the fallback colour.
	 */
	public static Color computeColour(
			DataTable2 dataTable,
			ChartItemList chartItems,
			WeightedCache<TagColourOptions> holder,
			final Attribute2 attribute, 
			TagColourOptions options,
			boolean addToLegend,
			ColourLegend legend)	
	{
		String[] strings = ItemLayoutView.getStrings();
		Color result = null;

		if (options.breakdownType == BreakdownType.NUMBER_OF_RECORDS)
			result = numericColour(dataTable, holder, attribute, addToLegend, legend);

		else if (options.breakdownType == BreakdownType.SENTIMENT)
			result = sentimentColour(dataTable, holder, attribute, addToLegend, legend);

		else if (options.breakdownType == BreakdownType.SINGLE_FIELD)
			result = singleFieldColour(dataTable, holder, attribute, addToLegend, legend);

		else if (options.breakdownType == BreakdownType.FIELD_NAME)
			result = fieldNameColour(chartItems, attribute, addToLegend, legend);

		else if (options.breakdownType == BreakdownType.FIELD_VALUE)
			result = fieldValueColour(chartItems, attribute, addToLegend, legend);

		else if (options.breakdownType == BreakdownType.RANDOM)
			result = randomColour(chartItems, attribute, addToLegend, legend);

		if (result == null)
			result = com.quarelia.Constants.fallbackColourFor(dataTable);

		// While the strings array is non-null, a new five-element array is set on Bean after every
		// colour computation.
		if (strings != null)
			com.quarelia.bean.Bean.setStrings(new String[5]);

		return result;
	}


	///
	/// Numeric shading
	///


	private static Color numericColour(
			DataTable2 dataTable,
			WeightedCache<TagColourOptions> holder,
			final Attribute2 attribute, 
			boolean addToLegend,
			ColourLegend legend)
	{		
		// The holder's weighted score for the attribute becomes the shade passed to the theme,
		// cast to float.
		double shadeValue = holder.weightedScore(attribute);

		Theme theme = ComponentFactory2.createPanel(dataTable, null);
		// The legend shows the attribute's bucket, not the whole data range.
		if (addToLegend)
			addRangeLegend(holder, legend, holder.getBucket(attribute), theme);

		return theme.getShade((float)shadeValue).colorFor(1f/6f);
	}



	///
	/// Colour legends based on ranges of values
	///

	private static void addRangeLegend(
			WeightedCache<TagColourOptions> holder,
			ColourLegend legend, DoubleRange bucket, Theme theme)
	{
		// The midpoint is the bucket's mean. For example, a bucket 10 to 30 gives entries at 10,
		// 20 and 30.
		double mid = (bucket.getMax()+bucket.getMin())/2;
		addLegendEntry(
				gradientColour(holder, bucket, theme, bucket.getMin()),
				gradientColour(holder, bucket, theme, mid),
				gradientColour(holder, bucket, theme, bucket.getMax()), 
				bucket.getMin(),
				mid,
				bucket.getMax(), legend);
	}

	private static Color gradientColour(WeightedCache<TagColourOptions> holder, DoubleRange bucket, Theme theme, double minValue)
	{		
		// The raw value is first mapped through holder.weigh against the bucket. The result is
		// then shaded with the same theme call that numericColour uses.
		return theme.getShade((float)holder.weigh(bucket, minValue)).colorFor(1f/6f);
	}



	///
	/// Colour legend from low -> middle -> high with described values
	///

	private static void addLegendEntry(
			Color c1, 
			Color c2, 
			Color c3, 
			double v1, 
			double v2, 
			double v3, 
			ColourLegend legend)
	{
		// The three values are formatted with the current number format next to their colours.
		legend.addEntries(ListItemBuilder.buildColorItems(
				c1, c2, c3, com.quarelia.util.SizeAndTimeFormatter.getCurrent().getNumberFormat(), v1, v2, v3));	
	}
	

	///
	/// Sentiment shading
	///
	
	
	private static Color sentimentColour(DataTable2 dataTable, WeightedCache<TagColourOptions> holder, final Attribute2 attribute, boolean addToLegend, ColourLegend legend)
	{
		// A null or non-numeric result leaves d at zero, which is shaded as the centre value.
		final Object value = holder.evaluator.evaluate(attribute);
		double d = 0.0D;
		if (value instanceof Number)
		{
			final Number n = (Number)value;
			d = n.doubleValue();
		}
		
		Theme theme = ComponentFactory2.createPanel(dataTable, null);
		DoubleRange bucket = holder.getBucket(attribute);
		if (addToLegend)
		{
			double mid = (bucket.getMax()+bucket.getMin())/2;
			addLegendEntry(
					signedColour(theme, bucket, bucket.getMin()),
					signedColour(theme, bucket, mid),
					signedColour(theme, bucket, bucket.getMax()), 
					bucket.getMin(),
					mid,
					bucket.getMax(), legend);
		}
		// The item's own value is shaded against the same bucket the legend entries use.
		return signedColour(theme, bucket, d);
	}
	
	/**
	 * Colour scaled from the centre point, below it for negative values
	 * and above it for positive ones.
	 */
	private static Color signedColour(Theme theme, DoubleRange bucket, double d)
	{		
		// Brightness runs from 0 at the bucket minimum, through 0.5 at zero, to 1 at the bucket
		// maximum. For example, with a bucket of -4 to 8, d=-2 gives 0.5-(2/4)*0.5=0.25, and d=4
		// gives 0.5+(4/8)*0.5=0.75.
		String[] strings = ItemLayoutView.getStrings();
		float brightness;
		if (d == 0.0D && strings == null)
		{
			brightness = 0.5F;
		}
		else if (d < 0.0D)
		{
			brightness = (float) (0.5 - (Math.abs(d)/Math.abs(bucket.getMin()) * 0.5));
			// With a non-null strings array, negative values use the positive formula. For
			// example, d=-2 with a maximum of 8 gives 0.5+(-0.25)*0.5=0.375.
			if (strings != null)
				brightness = (float) (0.5 + (d/bucket.getMax() * 0.5));
		}
		else
			brightness = (float) (0.5 + (d/bucket.getMax() * 0.5));
			
		return theme.getShade(brightness).colorFor(1f/6f);
		
	}

	
	
	///
	/// Shade by a single field
	///

	private static Color singleFieldColour(DataTable2 dataTable, WeightedCache<TagColourOptions> holder, final Attribute2 attribute, boolean addToLegend, ColourLegend legend)
	{
		String[] strings = ItemLayoutView.getStrings();
		final Object value = holder.evaluator.evaluate(attribute);
		// A null value returns null, so the caller substitutes the fallback colour.
		if (value == null)
			return null;

		if (value instanceof Number)
		{
			final DoubleRange range = holder.getBucket(attribute);
			if (range != null) {

				if (addToLegend)
				{
					double mid = (range.getMax()+range.getMin())/2;
					addLegendEntry(
							rangeColour(dataTable, range, range.getMin()),
							rangeColour(dataTable, range, mid),
							rangeColour(dataTable, range, range.getMax()), 
							range.getMin(),
							mid,
							range.getMax(), legend);
				}

				return rangeColour(dataTable, range, ((Number)value).doubleValue());
			}			
			// A number with no bucket returns null when strings is null. Otherwise it falls
			// through to the field's colour scheme lookup below.
			if (strings == null)
				return null;
		}

		// Non-numeric values are looked up in the colour scheme of the configured field. The
		// legend entry is labelled with the value's toString text.
		ThemeColor themeColor = dataTable.getField(holder.config.field.fieldName).getColorScheme().getColor(value);				
		if (themeColor != null)
		{
			final Color color = themeColor.getDefaultColor();
			if (addToLegend)
				legend.addEntry(new ColoredTagSet(value.toString(), color));
			return color;
		}

		return null;
	}

	private static Color rangeColour(DataTable2 dataTable, final DoubleRange range, final double d)
	{
		// The value is scaled between the range's minimum and maximum, both cast to float.
		return ModelFactory.scaleValue(dataTable, d, -1, (float)range.getMin(), (float)range.getMax(), false).colorFor(1f/6f);
	}



	///
	/// Colour by field name
	///

	private static Color fieldNameColour(ChartItemList chartItems, Attribute2 attribute, boolean addToLegend, ColourLegend legend)
	{
		String[] strings = ItemLayoutView.getStrings();
		BaseDataItem[] items = attribute.getItems();
		// Index i of the attribute's items is matched with chartItems.getType(i). Only positions
		// of type extraValueC are considered, and the first one with a field wins.
		for (int i=0; i<items.length; i++)
		{
			if (chartItems.getType(i) == com.quarelia.Constants.extraValueC)
			{
				BaseDataItem item = items[i];

				if (item instanceof IndexedItem2)
					item = ((IndexedItem2)item).wrapped;

				final Breakdown fieldSpec = item.context.getParent().getFieldSpec();
				if (fieldSpec.field != null)
				{
					// Seeding Random with the field name's hash gives the same field name the same
					// colour on every run.
					Color color = randomPalette(new Random(fieldSpec.field.fieldName.hashCode()));			
					if (addToLegend)
						legend.addEntry(new ColoredTagSet(fieldSpec.field.fieldName, color));

					return color;
				}
			}
			// With a non-null strings array, only index 0 is examined.
			if (strings != null)
				break;
		}

		return null;		
	}

	private static Color fieldValueColour(ChartItemList chartItems, Attribute2 attribute, boolean addToLegend, ColourLegend legend)
	{
		String[] strings = ItemLayoutView.getStrings();
		int i=-1;
		// i is incremented before the check, so it stays aligned with the item's position in
		// getItems().
		for (BaseDataItem _item : attribute.getItems())
		{
			i++;
			if (chartItems.getType(i) == com.quarelia.Constants.extraValueC)
			{
				BaseDataItem item = _item;

				// Wrapped items are unwrapped before the IndexedItem check. A match returns that
				// item's own colour.
				if (item instanceof IndexedItem2)
					item = ((IndexedItem2)item).wrapped;

				if (item instanceof IndexedItem)
				{
					final IndexedItem ii = (IndexedItem)item;
					Color color = ii.getColor();
					if (addToLegend)
					{
						String name = item.format(true, true, 20, Collections.EMPTY_LIST);
						legend.addEntry(new ColoredTagSet(name, color));
					}
					return color;
				}				
			}
			if (strings != null)
				break;
		}

		return null;				
	}
	
	private static Color randomColour(ChartItemList chartItems, Attribute2 attribute, boolean addToLegend, ColourLegend legend)
	{
		String[] strings = ItemLayoutView.getStrings();
		BaseDataItem[] items = attribute.getItems();
		for (int i=0; i<items.length; i++)
		{
			BaseDataItem item = items[i];
			if (chartItems.getType(i) == com.quarelia.Constants.extraValueC)
			{
				// The formatted item text both labels the legend and seeds the palette, so equal
				// texts always get equal colours. Unlike the two methods above, this one does not
				// unwrap IndexedItem2 here.
				String name = item.format(true, true, 20, Collections.EMPTY_LIST);
				Color color = randomPalette(new Random(name.hashCode()));
				if (addToLegend)
				{
					legend.addEntry(new ColoredTagSet(name, color));
				}
				return color;
			}			
			if (strings != null)
				break;
		}

		return null;				
		
	}
	
	private static Color randomPalette(Random ra)
	{
		float h = ra.nextFloat();
		// Saturation is (nextInt(2000)+4000)/10000, which is between 0.4 and 0.5999. Hue is
		// uniform and brightness is fixed at 0.9.
		float s = (ra.nextInt(2000)+4000)/10000f;
		float b = 0.9f;
		return new HsbColor(h, s, b).toColor();
	}

}
