/*
 * Heatmap view whose values come from a series selector. resolveSource asks the selector for an
 * attribute's calculator. getColor looks up that calculator's series position in the table, passes
 * it as the angle for value-field gradients, and converts the resulting theme colour to an AWT
 * colour.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.GradientType;
import com.quarelia.standardviews.common.azalea.SeriesBase;
import com.quarelia.standardviews.common.azalea.SeriesSelector;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;

import java.awt.Color;

public class ColorScaleView extends AbstractHeatmapView {
	private static final String VIEW_NAME;

	static {
		// Restored with this class's own unscramble, not the base class's.
		VIEW_NAME = unscramble("");
	}

	public ColorScaleView(AxisModelFactory axisModelFactory, SharedView col, SeriesSelector s) {
		super(VIEW_NAME, axisModelFactory, col);
		this.source = s;
	}
	@Override
	protected ValueCalculator resolveSource(final Attribute2 a) {
		return source.getViewOrCombined(a);
	}

	private final SeriesSelector source;

	/** @return the colour of the cell, or null if it has none */
	public Color getColor(DataTable2 table,
			Attribute2 attribute, GradientType type, boolean enable2Colors, boolean byFirst, double d) {
		// findColorIndex runs on every call, even for gradient types that ignore the angle.
		return toColor(colorForCell(table, attribute, type, findColorIndex(table, attribute), d, enable2Colors, byFirst));
	}

	public int findColorIndex(DataTable2 table, Attribute2 attribute) {
		ValueCalculator dt = source.getViewOrCombined(attribute);
		int res = -1;
		// Only SeriesBase calculators carry a series index; any other calculator, or null, gives
		// -1.
		if (dt instanceof SeriesBase) {
			int seriesIndex = ((SeriesBase)dt).seriesIndex;
			// Position of the series index among the table's series keys, as reported by
			// findIndex.
			res = table.findIndex(table.getSeriesKeys(), seriesIndex);
		}
		return res;
	}

	/** Restores a string that is stored in scrambled form. */
	private static String unscramble(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 67;
				break;
			case 3:
				mask = 124;
				break;
			case 4:
				mask = 44;
				break;
			case 5:
				mask = 41;
				break;
			default:
				mask = 92;
				break;
			}
			// Same XOR scheme as the base class, but with its own seven-entry cycle and constant
			// 95.
			chars[i] = (char) (chars[i] ^ (95 ^ mask));
		}
		return new String(chars).intern();
	}
}
