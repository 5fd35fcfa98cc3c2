/*
 * Translates crosstab view settings in both directions between per-item stored properties and a
 * SharedView model, using a single shared instance. prepare registers the property groups and
 * wraps the filter property, and getChildren lists the same properties for the container.
 * renderItem reads stored values for one item and fills the SharedView's measure, panes, style,
 * number format, sorting, colouring, hover plot and font size. update walks the same sections in
 * reverse and writes the SharedView state back to the item, usually skipping null values so that
 * earlier stored values survive. Pane sorting depends on the pane breakdowns that renderItem built
 * first.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode2;
import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.Breakdown;
import com.quarelia.BreakdownDefaults;
import com.quarelia.BreakdownFactory;
import com.quarelia.CacheKey;
import com.quarelia.Constants;
import com.quarelia.Constants2;
import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ExactRestriction;
import com.quarelia.FieldRef;
import com.quarelia.Expression;
import com.quarelia.HoverPlotType;
import com.quarelia.Key2;
import com.quarelia.KeyedList;
import com.quarelia.MessageAction;
import com.quarelia.NumberFormatSpec;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownRenderer;
import com.quarelia.standardviews.common.azalea.AxisSortOptions;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.BreakdownOptions;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.GradientType;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class CrosstabViewSettings extends AbstractBreakdownRenderer {

	/**
	 * Only instance; the constructor is private and the static initializer creates it after
	 * lookupStrings is filled.
	 */
	public static final CrosstabViewSettings INSTANCE;
	/**
	 * Built in the static initializer from message keys and text taken from lookupStrings entries
	 * 1 and 4.
	 */
	public static final AbstractNode2 descriptor;
	/**
	 * Built in the static initializer from lookupStrings entries 2 and 3.
	 */
	public static final MessageAction dataSource;

	@Override
	public void prepare(Container2 container) {
		super.prepare(container);
		EvaluatorRegistry.PROPERTIES.register(container);
		BreakdownDefaults.register(container);
		SortDefaults.register(container);
		HoverPlotFields.register(container);
		SharedProperties.FILTER_PROPERTY.register(container);
		Expression nullFilterExpression = SharedProperties.FILTER_PROPERTY.getFilter();
		// Replaces the current filter with a MatchOrFallbackPredicate built from this renderer,
		// the container and the previous filter, so the earlier expression is kept inside the new
		// one.
		SharedProperties.FILTER_PROPERTY.setFilter(new MatchOrFallbackPredicate(this, container, nullFilterExpression));
	}
	
	@Override
	protected List<ExactRestriction> getChildren(Container2 container) {
		// Properties are added in a fixed order: registry properties, then hover plot properties,
		// then the filter property.
		final List<ExactRestriction> result = new ArrayList<ExactRestriction>();
		result.addAll(EvaluatorRegistry.PROPERTIES.getProperties());
		boolean includeNullPairedProperty = false;
		boolean requireSequence = false;
		// Both flags are passed as false, so the paired-null property and the sequence requirement
		// are left out of the hover plot properties.
		result.addAll(HoverPlotFields.getProperties(container, includeNullPairedProperty, requireSequence)); 
		result.add(SharedProperties.FILTER_PROPERTY);
		return result;
	}

	@Override
	public void renderItem(
		DataTable2 context,
		DefaultValue forDefaultValue, Key2 forItem, 
		SharedView sharedView
	) {
		
		// Measure
		{
			// A negative index means the stored measure field is absent from this table, and the
			// default measure options are used instead.
			int measureIndex = context.indexOf(EvaluatorRegistry.MEASURE.field.getString(forDefaultValue, forItem));
			if(measureIndex < 0) {
				// default
				sharedView.measures.add( sharedView.attach(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildDefault()) );
			} else {
				// override
				String functionName = EvaluatorRegistry.MEASURE.function.getString(forDefaultValue, forItem);

				// The measure is built from the column found above and the stored aggregation
				// function name, then attached to the SharedView.
				AzaleaSingleMeasureOptions measure = sharedView.attach(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(context, measureIndex, functionName));
				
				int weightFieldIndex = context.indexOf(EvaluatorRegistry.MEASURE.weightField.getString(forDefaultValue, forItem));
				// Only a positive index sets the weight, so a weight field resolved to index 0
				// leaves weightField unset.
				if(weightFieldIndex > 0) {
					measure.weightField = new FieldRef(context.getFieldName(weightFieldIndex));
				}
				
				sharedView.measures.add( measure );
			}
		}
			
		
		// Paning
		Breakdown paningH = loadBreakdown(
			context, forDefaultValue, forItem, 
			EvaluatorRegistry.PANE_H_FIELD, EvaluatorRegistry.PANE_H_INCLUDE_ALL, sharedView.paning.panedHorizontallyBreakdown);
		// Each call may clear and refill the levels of its pane; the returned breakdowns are
		// reused below for pane sorting.
		Breakdown paningV = loadBreakdown(
			context, forDefaultValue, forItem, 
			EvaluatorRegistry.PANE_V_FIELD, EvaluatorRegistry.PANE_V_INCLUDE_ALL, sharedView.paning.panedVerticallyBreakdown);
		
	
		// Style
		{
			boolean showTooltips = EvaluatorRegistry.SHOW_TOOLTIPS.getBoolean(forDefaultValue, forItem);
			sharedView.style.showTooltips = showTooltips; 
			
			boolean showValues = EvaluatorRegistry.SHOW_VALUES.getBoolean(forDefaultValue, forItem);
			sharedView.style.showValues = showValues;
		}
		
		
		// Number format
		{
			// The larger of the two stored counts is taken, and -1 means unset. Example: primary 2
			// and secondary -1 give 2, while both -1 give -1 and no override.
			int decimalPlaces = Math.max(
				EvaluatorRegistry.DECIMAL_PLACES.getInt(forDefaultValue, forItem),
				EvaluatorRegistry.SECONDARY_DECIMAL_PLACES.getInt(forDefaultValue, forItem));
			if(decimalPlaces != -1) {
				// Only the first measure gets the override, and it is skipped when there is none.
				AzaleaSingleMeasureOptions measure = sharedView.measures.getFirst();
				if(measure != null) {
					NumberFormatSpec options = new NumberFormatSpec();
					options.fixedDecimalPlaces = decimalPlaces;
					measure.formatOptionsOverride = options;
				}
			}
		}
		
		
		// Sorting
		{
			AxisSortOptions sortAxisPaneH = loadSort(
				context, forDefaultValue, forItem, 
				EvaluatorRegistry.SORT_PANE_H_FIELD, EvaluatorRegistry.SORT_PANE_H_ASCENDING, 
				paningH);
			// loadSort returns null when no sort field is stored or the pane has no breakdown, and
			// the existing sort axis is then left unchanged.
			if(sortAxisPaneH != null) {
				sharedView.sorting.setSortAxis(false, sortAxisPaneH);
			}
		}
		{
			AxisSortOptions sortAxisPaneV = loadSort(
				context, forDefaultValue, forItem, 
				EvaluatorRegistry.SORT_PANE_V_FIELD, EvaluatorRegistry.SORT_PANE_V_ASCENDING, 
				paningV);
			if(sortAxisPaneV != null) {
				sharedView.sorting.setSortAxis(true, sortAxisPaneV);
			}
		}

		
		// ColourBy
		{
			// This shared object is changed in place. Field and colourTotals are reset on each
			// call before the stored mode is matched.
			final ColourByOptions cBy = sharedView.userViewColourBy;
			cBy.field = null;
			cBy.colourTotals = true;
			
			String colourBy = EvaluatorRegistry.COLOUR_BY.getString(forDefaultValue, forItem);
			// The stored mode is compared with each known constant. A value that matches none of
			// them leaves colourByType and gradientType as they already were.
			if(ValueUtils.equalObjects(colourBy, EvaluatorRegistry.COLOUR_BY_NONE.getValue())) {
				// No colouring
				cBy.colourByType = ColourByType.NONE;
			
			} else if(ValueUtils.equalObjects(colourBy, EvaluatorRegistry.COLOUR_BY_VALUE_FIELD.getValue())) {
				// Value field
				cBy.colourByType = ColourByType.MEASURE_VALUE;
				cBy.gradientType = GradientType.ACCORDING_TO_VALUE_FIELD;
				
			} else if(ValueUtils.equalObjects(colourBy, EvaluatorRegistry.COLOUR_BY_ALL_CELLS.getValue())) {
				// All cells
				cBy.colourByType = ColourByType.MEASURE_VALUE;
				cBy.gradientType = GradientType.RELATIVE_TO_ALL_CELLS;
	
			} else if(ValueUtils.equalObjects(colourBy, EvaluatorRegistry.COLOUR_BY_ROW.getValue())) {
				// All rows
				cBy.colourByType = ColourByType.MEASURE_VALUE;
				cBy.gradientType = GradientType.RELATIVE_TO_ROW;
			
			} else if(ValueUtils.equalObjects(colourBy, EvaluatorRegistry.COLOUR_BY_COLUMN.getValue())) {
				// All columns
				cBy.colourByType = ColourByType.MEASURE_VALUE;
				cBy.gradientType = GradientType.RELATIVE_TO_COLUMN;
				
			}

			// The stored flag is inverted to fill colourTotalsSeparately.
			cBy.colourTotalsSeparately = !EvaluatorRegistry.COLOUR_TOTALS_TOGETHER.getBoolean(forDefaultValue, forItem);
		}
		
		
		// HoverPlot
		{
			
			String hoverPlotType = Constants.HOVER_PLOT_TYPE.getString(forDefaultValue, forItem);
			// A hover plot is created only when the stored type differs from the missing-value
			// text. Otherwise sharedView.hoverPlot is left as it was.
			if(!ValueUtils.equalObjects(hoverPlotType, Constants.MissingValue.getText())) {
				sharedView.hoverPlot = new AzaleaHoverPlotOptions();
				sharedView.hoverPlot.showHoverPlot = true;
				if(ValueUtils.equalObjects(hoverPlotType, Constants.HOVER_PLOT_BAR)) {
					sharedView.hoverPlot.hoverPlotType = HoverPlotType.BAR;
				} else {
					// Any type other than the bar constant is treated as a pie.
					sharedView.hoverPlot.hoverPlotType = HoverPlotType.PIE;
				}
			
				String hoverPlotValueField = HoverPlotFields.VALUE_FIELD.getString(forDefaultValue, forItem);
				// A null value field keeps the default in the new options, but the split field
				// below is always assigned, even when it is null.
				if(hoverPlotValueField != null) {
					sharedView.hoverPlot.valueField = hoverPlotValueField;
				}
			
				String hoverPlotSplitField = HoverPlotFields.SPLIT_FIELD.getString(forDefaultValue, forItem);
				sharedView.hoverPlot.splitField = hoverPlotSplitField;

				boolean aggregateData = EvaluatorRegistry.HOVER_PLOT_AGGREGATED.getBoolean(forDefaultValue, forItem);
				sharedView.hoverPlot.aggregatedData = aggregateData;
			} 
		}


		//FontSize
		{
			// The font size is read through Constants using the table and item rather than the
			// default-value pair.
			int baseFontSize = Constants.getBaseFontSize(context, forItem);
			sharedView.layout.baseFontSize = baseFontSize;
		}
	}
	
	
	/**
	 * Returns the single breakdown now configured for the pane, or null. A null field reference
	 * leaves the existing levels untouched, while a reference missing from the table clears the
	 * levels and returns null.
	 */
	private Breakdown loadBreakdown(
		DataTable2 context,
		DefaultValue forDefaultValue, Key2 forItem, 
		ExactRestriction panedFieldProperty, ExactRestriction includeHeadingsProperty,
		MultilevelBreakdownOptions paneOptions) {
		
		String fieldRef = panedFieldProperty.getString(forDefaultValue, forItem);
		if(fieldRef != null) {
			// Levels are cleared before the lookup, so a pane never keeps an old level next to the
			// new one.
			paneOptions.levels.clear();
			int fieldIndex = context.indexOf(fieldRef);
			if(fieldIndex >= 0) {
				Breakdown breakdown = BreakdownFactory.forField(context, fieldIndex);
				// includeAll comes from the paired heading property of the same pane.
				breakdown.includeAll = includeHeadingsProperty.getBoolean(forDefaultValue, forItem);
				paneOptions.levels.add(breakdown);
				return breakdown;
			}
		}
		return null;
	}
	
	/**
	 * Builds the sort address for one pane axis, or returns null when no sort field is stored or
	 * the pane has no breakdown to sort against.
	 */
	private AxisSortOptions loadSort(
		DataTable2 context, DefaultValue forDefaultValue, Key2 forItem,
		ExactRestriction sortAxisField, ExactRestriction sortAxisAscending,
		Breakdown panedOnBreakdown){
		String sortAxisMeasureRef = sortAxisField.getString(forDefaultValue, forItem);
		if(sortAxisMeasureRef != null && panedOnBreakdown != null) {
			boolean sortAxisAscendingValue = sortAxisAscending.getBoolean(forDefaultValue, forItem);

			BreakdownOptions axis = new BreakdownOptions();
			// A reference equal to the first lookup string gives an empty address with no
			// breakdowns and no identifiers.
			if(ValueUtils.equalObjects(sortAxisMeasureRef, lookupStrings[0])) {
				axis.breakdownOptions = new Breakdown[0];
				axis.identifiers = new Object[0];				
			} else {
				axis.breakdownOptions = new Breakdown[] {panedOnBreakdown};
				// Otherwise the address has one breakdown and one KeyedList identifier keyed by
				// the stored reference. update reads exactly this one-element shape back.
				axis.identifiers = new Object[] {new KeyedList(context, panedOnBreakdown.field.getIndex(context), sortAxisMeasureRef)};				
			}
				
			return new AxisSortOptions(axis, sortAxisAscendingValue);
		}
		return null;
	}

	
	@Override
	public void update(SharedView sharedView, DataTable2 context, Key2 forItem) {
		
		AzaleaSingleMeasureOptions measure = sharedView.measures.getFirst();
		
		// Measure
		if(measure != null) {
			if(measure.field != null) {
				EvaluatorRegistry.MEASURE.field.setValue(context, forItem, measure.field.fieldName); 
			}
			if(measure.functionName != null) {
				EvaluatorRegistry.MEASURE.function.setValue(context, forItem, measure.functionName); 
			}
			if(measure.weightField != null) {
				EvaluatorRegistry.MEASURE.weightField.setValue(context, forItem, measure.weightField.fieldName); 
			}
		}

		
		// Paning
		Breakdown paningH = sharedView.paning.panedHorizontallyBreakdown.getFirstLevel();
		// Only the field name of the first level is stored. Deeper levels are not written back.
		if(paningH != null && paningH.field != null) {
			EvaluatorRegistry.PANE_H_FIELD.setValue(context, forItem, paningH.field.fieldName);
		}
		Breakdown paningV = sharedView.paning.panedVerticallyBreakdown.getFirstLevel();
		if(paningV != null && paningV.field != null) {
			EvaluatorRegistry.PANE_V_FIELD.setValue(context, forItem, paningV.field.fieldName);
		}

		
		// Style
		{
			EvaluatorRegistry.SHOW_TOOLTIPS.setBoolean(context, forItem, sharedView.style.showTooltips);
			EvaluatorRegistry.SHOW_VALUES.setBoolean(context, forItem, sharedView.style.showValues);
		}
		
		
		// Number formats
		{
			// The same value is written to both decimal properties, so the next renderItem takes
			// their max and gets the same number back.
			if(measure != null && measure.formatOptionsOverride != null && measure.formatOptionsOverride.fixedDecimalPlaces != -1) {
				EvaluatorRegistry.DECIMAL_PLACES.setInt(context, forItem, measure.formatOptionsOverride.fixedDecimalPlaces);
				EvaluatorRegistry.SECONDARY_DECIMAL_PLACES.setInt(context, forItem, measure.formatOptionsOverride.fixedDecimalPlaces);
			}
		}

		
		// Sort vertical pane
		final AxisSortOptions sortAxisPaneV = sharedView.sorting._sortAxisPaneV; 
		if(sortAxisPaneV != null && sortAxisPaneV.address != null) {
			final Object[] identifiers = sortAxisPaneV.address.identifiers; 
			// Only one-element addresses holding a KeyedList are stored, which is the non-empty
			// shape loadSort builds. The empty address is not written back.
			if(identifiers != null && identifiers.length == 1) {
				final Object identifier = identifiers[0];
				if(identifier instanceof KeyedList) {
					final KeyedList keyedList = (KeyedList)identifier;
					// The first key of the list becomes the stored sort field.
					final Object key = keyedList.getKeys().get(0);
					EvaluatorRegistry.SORT_PANE_H_FIELD.setValue(context, forItem, key);
					EvaluatorRegistry.SORT_PANE_H_ASCENDING.setValue(context, forItem, sortAxisPaneV.ascending);
				}
			}
		}

		
		// Sort horizontal pane
		final AxisSortOptions sortAxisPaneH = sharedView.sorting._sortAxisPaneH; 
		if(sortAxisPaneH != null && sortAxisPaneH.address != null) {
			final Object[] identifiers = sortAxisPaneH.address.identifiers;
			if(identifiers != null && identifiers.length == 1) {
				final Object identifier = identifiers[0];
				if(identifier instanceof KeyedList) {
					final KeyedList keyedList = (KeyedList)identifier;
					final Object key = keyedList.getKeys().get(0);
					EvaluatorRegistry.SORT_PANE_V_FIELD.setValue(context, forItem, key);
					EvaluatorRegistry.SORT_PANE_V_ASCENDING.setValue(context, forItem, sortAxisPaneH.ascending);
				}
			}
		}


		final ColourByOptions colourBy = sharedView.getColourBy();
		
		
		// ColourBy
		if(colourBy != null && colourBy.colourByType == ColourByType.NONE) {
			EvaluatorRegistry.COLOUR_BY.setValue(context, forItem, EvaluatorRegistry.COLOUR_BY_NONE.getValue());
		}
		EvaluatorRegistry.COLOUR_TOTALS_TOGETHER.setBoolean(context, forItem, colourBy.colourTotalsSeparately);


		// Include-all flags are written only for panes that have a first level.
		if(paningH != null) {
			EvaluatorRegistry.PANE_H_INCLUDE_ALL.setBoolean(context, forItem, paningH.includeAll);
		}
		if(paningV != null) {
			EvaluatorRegistry.PANE_V_INCLUDE_ALL.setBoolean(context, forItem, paningV.includeAll);
		}
		
		
		// HoverPlot
		{
			if(sharedView.hoverPlot != null) {
				// A type that is neither bar nor pie leaves the stored hover plot type unchanged.
				if(sharedView.hoverPlot.hoverPlotType == HoverPlotType.BAR) {
					Constants.HOVER_PLOT_TYPE.setValue(context, forItem, Constants.HOVER_PLOT_BAR.getValue());
				} else if(sharedView.hoverPlot.hoverPlotType == HoverPlotType.PIE) {
					Constants.HOVER_PLOT_TYPE.setValue(context, forItem, Constants.HOVER_PLOT_PIE.getValue());
				}
				
				if(sharedView.hoverPlot.valueField != null) {
					HoverPlotFields.VALUE_FIELD.setValue(context, forItem, sharedView.hoverPlot.valueField);
				}
				
				if(sharedView.hoverPlot.splitField != null) {
					HoverPlotFields.SPLIT_FIELD.setValue(context, forItem, sharedView.hoverPlot.splitField);
				}
				
				EvaluatorRegistry.HOVER_PLOT_AGGREGATED.setBoolean(context, forItem, sharedView.hoverPlot.aggregatedData);
			}
		}
		
		
		//FontSize
		{
			Constants.setBaseFontSize(context, forItem, sharedView.layout.baseFontSize);
		}
	}

	
	/**
	 * Private so that INSTANCE stays the only instance.
	 */
	private CrosstabViewSettings() {}
	
	/**
	 * Filled once in the static initializer before any field that reads it. Index 0 is used in
	 * loadSort and indexes 1 to 4 in the descriptor fields.
	 */
	private static final String[] lookupStrings;

	// Reverses the XOR masking of one string: per-block key combined with a 7-value cycle
	private static String unmask(String chunk, int key) {
		// Each char is XORed with key combined with a mask picked by position mod 7. For example,
		// position 8 uses the same mask as position 1.
		char[] chars = chunk.toCharArray();
		int i = 0;
		// The do-while touches index 0 before testing the length, so the chunk needs at least one
		// char.
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// The result is interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
     
    static {
        // Up to five decoded strings fit. A sixth would throw ArrayIndexOutOfBoundsException.
        final String[] strings = new String[5];
        int count = 0;
        // Each block is a run of length-prefixed masked strings
        String block = "";
        int length = block.length();
        // The first chunk's length comes from this char's code. Later chunks read their length
        // from a prefix char in the block.
        char chunkLength = '\r';
        int key = 21;
        boolean secondBlock = false;
        int pos = -1;
        if (block.length() != 0) while (true) {
            // Moving pos forward by one skips the length prefix. On the first pass it moves pos
            // from -1 to 0.
            pos++;
            strings[count++] = unmask(block.substring(pos, pos + chunkLength), key);
            // After the chunk is taken, pos points at the next length prefix if the block has any
            // chars left.
            if ((pos += chunkLength) < length) {
                chunkLength = block.charAt(pos);
            } else if (!secondBlock) {
                // When the first block runs out, reading switches to the second block with its own
                // first length and key. The loop ends when the second block is exhausted.
                block = "";
                length = block.length();
                chunkLength = '9';
                key = 52;
                secondBlock = true;
                pos = -1;
            } else {
                break;
            }
        }
        // Assigned before INSTANCE, descriptor and dataSource, which read it.
        lookupStrings = strings;
        
        INSTANCE = new CrosstabViewSettings();
        descriptor = new AbstractNode2<>(Messages.get(lookupStrings[1]), lookupStrings[4], Constants2.defaultHint, true, true);
        dataSource = new ChangeNotifyingItem(Messages.get(lookupStrings[2]), lookupStrings[3]);
    }

}
