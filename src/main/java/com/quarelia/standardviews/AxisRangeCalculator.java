/*
 * Computes how far along one chart axis the configured guidelines or zones reach, so an axis range
 * can be stretched to include them. guidelineExtent walks the guideline list for the chosen axis
 * and zoneExtent walks each zone's range for that axis. Each position becomes a float, either from
 * a custom value converted through the axis column's ValueMapper2 or from a LegendEntry value, and
 * is folded into a running Float that starts as null. The upper flag picks maximum, otherwise
 * minimum, and -Float.MAX_VALUE marks that nothing was found. When AbstractStdDevStyles.getBeans()
 * is non-null, both loops stop after their first entry.
 */
package com.quarelia.standardviews;

import com.quarelia.AccessorFactory;
import com.quarelia.ArrayPreference;
import com.quarelia.DataTable2;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.XmlElementList;
import com.quarelia.util.TypeTokens;

import java.util.Collection;
import java.util.Iterator;

public class AxisRangeCalculator {

	public static float guidelineExtent(final ChartCanvas canvas, final boolean xAxis, final boolean upper) {
		// When set, only the first entry is processed
		final Bean[] b = AbstractStdDevStyles.getBeans();

		// Establish whether we want the X- or Y- Guidelines
		final ArrayPreference<?> pref = xAxis ? FilterOperator.primary : FilterOperator.secondary;
		canvas.applyFilter(pref);
		final DataTable2 table = canvas.getDataTable();

		// Look up the list of guidelines for this axis
		final MultipleGuidelines guides = (MultipleGuidelines) pref.lookup(table, canvas.getKey(), null);
		// With no guideline list for this axis, the same undefined marker is returned as when the
		// list yields no usable value.
		if (guides == null)
			return -Float.MAX_VALUE; // Undefined

		// The axis column's type decides which custom values count, through isValueOfType, and
		// conv turns values of that column into floats.
		final int xIndex = xAxis 
				? canvas.state.indices.getXIndex()
				: canvas.state.indices.getYIndex();
		final String name = table.getColumn(xIndex).getName();
		final Class type = table.getColumnType(xIndex);
		final ValueMapper2 conv = AccessorFactory.createAccessor(table, xIndex);
		final AbstractStdDevStyles axis = xAxis ? canvas.getStyles().xStyles : canvas.getStyles().yStyles;
		final XmlElementList array = guides.guidelinesList;
		// Null means no value has been folded in yet, so the first usable position seeds the
		// extent instead of being compared with anything.
		Float extent = null;
		for (int a = 0; a < array.size(); a++) {
			final Guideline gl = ((Guideline) array.get(a));
			final String fieldType = AbstractStdDevStyles.get(gl.field, name);

			// With b null, a position that matches one kind breaks out of this block and the later
			// instanceof tests are skipped; with b set, every test runs.
			checkPosition: {
				if (gl.guidelinePosition instanceof CustomValueGuideline) {
					extent = accumulateBound(((CustomValueGuideline) gl.guidelinePosition).value, type, extent, conv,
							upper);
					if (b == null)
						break checkPosition;
				}

				if (gl.guidelinePosition instanceof FunctionValueGuideline) {
					final FunctionValueGuideline fvg = (FunctionValueGuideline) gl.guidelinePosition;
					if (axis != null) {
						final LegendEntry legend = axis.get(fieldType, fvg.functionName);
						extent = includeValue(extent, conv, legend, type, upper);
					}
					if (b == null)
						break checkPosition;
				}

				// A unique-values legend holds a Collection, and every element is folded in, or
				// only the first when b is set.
				if (gl.guidelinePosition instanceof UniqueValuesGuideline) {
					final LegendEntry legend = axis.get(fieldType,
							UniqueValuesGuideline.uniqueValuesDescriptor.getName());
					if (legend != null || b != null) {
						final Collection c = (Collection) legend.value;
						if (c != null)
							for (final Iterator it = c.iterator(); it.hasNext();) {
								extent = accumulateValue(type, extent, it.next(), conv, upper);
								if (b != null)
									break;
							}
					}
				}
			}

			if (b != null)
				break;
		}

		// Unboxes the result, turning an extent that was never set into the undefined marker.
		return extent == null ? -Float.MAX_VALUE : extent;
	}

	public static float zoneExtent(final ChartCanvas canvas, final StyleSource styles, final boolean xAxis, final boolean upper) {

		final DataTable2 table = canvas.getDataTable();
		final Bean[] b = AbstractStdDevStyles.getBeans();
		final MultipleZones zons = FilterOperator.findZones(table, canvas.getKey());
		if (zons == null)
			return -Float.MAX_VALUE; // Undefined

		final int xIndex = xAxis 
				? canvas.state.indices.getXIndex()
				: canvas.state.indices.getYIndex();
		final Class type = table.getColumnType(xIndex);
		final ValueMapper2 conv = AccessorFactory.createAccessor(table, xIndex);
		final String name = conv.getColumnMeta().getName();
		final XmlElementList array = zons.zones;
		// Upper and lower zone bounds are collected separately, but both use the same upper flag;
		// combine then reduces the two in that direction.
		Float min = null, max = null;
		for (int a = 0; a < array.size(); a++) {
			final Zone zone = ((Zone) array.get(a));
			// Zones with no range for this axis add nothing.
			final AxisRange range = xAxis ? zone.xRange : zone.yRange;
			if (range != null) {

				checkUpper: {
					if (range.upperBound instanceof CustomAxisPosition) {
						max = accumulateBoundValue((CustomAxisPosition) range.upperBound, type, max, conv, upper);
						if (b == null)
							break checkUpper;
					}

					if (range.upperBound instanceof FunctionAxisPosition) {
						final FunctionAxisPosition pos = (FunctionAxisPosition) range.upperBound;
						final LegendEntry upperBound = styles.resolve(
								AbstractStdDevStyles.get(range.upperBoundField, name), pos.functionName, xAxis);
						max = includeValue(max, conv, upperBound, type, upper);
					}
				}

				checkLower: {
					if (range.lowerBound instanceof CustomAxisPosition) {
						min = accumulateBoundValue((CustomAxisPosition) range.lowerBound, type, min, conv, upper);
						if (b == null)
							break checkLower;
					}

					if (range.lowerBound instanceof FunctionAxisPosition) {
						final FunctionAxisPosition pos = (FunctionAxisPosition) range.lowerBound;
						final LegendEntry lowerBound = styles.resolve(
								AbstractStdDevStyles.get(range.lowerBoundField, name), pos.functionName, xAxis);
						min = includeValue(min, conv, lowerBound, type, upper);
					}
				}
			}

			if (b != null)
				break;
		}

		return combine(upper, min, max);
	}

	/**
	 * A missing legend entry leaves the extent unchanged, so unresolved function positions are
	 * ignored.
	 */
	private static Float includeValue(final Float extent, final ValueMapper2 conv, final LegendEntry legend, final Class type,
			final boolean upper) {
		if (legend == null)
			return extent;
		return accumulateValue(type, extent, legend.value, conv, upper);
	}

	private static Float accumulateValue(final Class type, final Float extent, final Object value, final ValueMapper2 conv,
			final boolean upper) {
		final Bean[] b = AbstractStdDevStyles.getBeans();
		if (value == null)
			return extent;
		// Number-typed columns use the boxed value directly and other columns go through conv, for
		// example a Number 7 gives 7.0f.
		final float fl = type != TypeTokens.NUMBER_TYPE ? conv.toFloat(value) : ((Number) value).floatValue();
		Float result = extent;
		if (result == null) {
			result = fl;
			if (b == null)
				return result;
		}
		if (upper) {
			result = Math.max(result, fl);
			if (b == null)
				return result;
		}
		return Math.min(result, fl);
	}

	/**
	 * A value whose type does not match the column type is skipped, and the extent is returned
	 * unchanged.
	 */
	public static Float accumulateBound(final MultiTypeValue value, final Class type, final Float extent,
			final ValueMapper2 conv, final boolean upper) {
		if (value.isValueOfType(type))
			return accumulate(extent, conv.toFloat(value.getValue()), upper);
		else
			return extent;
	}

	private static Float accumulateBoundValue(final CustomAxisPosition pos, final Class type, final Float extent,
			final ValueMapper2 conv, final boolean upper) {
		if (pos.value.isValueOfType(type))
			return accumulate(extent, conv.toFloat(pos.value.getValue()), upper);
		else
			return extent;
	}

	/**
	 * With b null, the method returns after the first step that applies: extent null and value 3
	 * gives 3; extent 3, value 5 and upper gives 5; without upper it gives 3.
	 */
	private static Float accumulate(final Float extent, final float value, final boolean upper) {
		final Bean[] b = AbstractStdDevStyles.getBeans();
		Float result = extent;
		if (result == null) {
			result = value;
			if (b == null)
				return result;
		}
		if (upper) {
			result = Math.max(result, value);
			if (b == null)
				return result;
		}
		return Math.min(result, value);
	}

	// Combine two extents according to direction of interest
	private static Float combine(final boolean upper, final Float min, final Float max) {
		// Example: min 2 and max 9 give 9 for upper and 2 otherwise; if only one is set, that one
		// is returned.
		if (min == null && max == null)
			return -Float.MAX_VALUE; // 'undefined' extent
		else if (min == null && max != null)
			return max;
		else if (min != null && max == null)
			return min;
		return upper ? Math.max(min, max) : Math.min(min, max);
	}

}
