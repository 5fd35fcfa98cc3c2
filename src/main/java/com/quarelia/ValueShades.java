package com.quarelia;

import java.awt.Color;
import java.text.Format;
import java.util.Date;

import com.quarelia.util.ColorRamp;

/**
 * The shades of a breakdown's column (ColumnValues.getLayout): a gradient spread over the range of the column's values.
 * NumericColumnValues colours its items and bins with it and writes their text in the column's format.
 */
public class ValueShades {

	private final DataTable2 table;
	private final int column;

	public ValueShades(DataTable2 table, int column) {
		this.table = table;
		this.column = column;
	}

	/** The gradient that the table's values are shaded along ({@link ComponentFactory2#strokeStyleOf(PanelSource)}). */
	public GradientSettings getGradient() {
		return ComponentFactory2.strokeStyleOf(table);
	}

	/** A shade of the gradient, placed along it by {@link Shade#withValue}. */
	public Shade getStyle(GradientSettings gradient) {
		return new Shade(gradient);
	}

	/** A shade of the gradient, as {@link #getStyle(GradientSettings)}. */
	public Shade withBase(GradientSettings gradient) {
		return getStyle(gradient);
	}

	private static double numericValue(Object value) {
		return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
	}

	/** One shade of the gradient. */
	public class Shade {

		private final GradientSettings gradient;
		private float fraction;

		Shade(GradientSettings gradient) {
			this.gradient = gradient;
		}

		/** The format of the column's values. */
		public Format getFormat() {
			return table.getSchema(column).getFormat();
		}

		/** Places the shade at the fraction (0 to 1) along the gradient. */
		public Shade withValue(float fraction) {
			this.fraction = fraction;
			return this;
		}

		/** Places the shade where the value lies between the least and the greatest of the column's values. */
		public Shade withValue(Object value) {
			double low = Double.POSITIVE_INFINITY;
			double high = Double.NEGATIVE_INFINITY;
			for (int row = 0; row < table.getRowCount(); row++) {
				final Object cell = table.getValue(column, row);
				if (cell instanceof Number || cell instanceof Date) {
					low = Math.min(low, numericValue(cell));
					high = Math.max(high, numericValue(cell));
				}
			}
			this.fraction = high > low ? (float) ((numericValue(value) - low) / (high - low)) : 0f;
			return this;
		}

		/** The colour of the shade, as GradientEllipseRenderer reads a gradient's ramp. */
		public Color build() {
			return new ColorRamp(gradient.gradStartColour, gradient.gradMidColourSpecified ? gradient.gradMidColour : null,
					gradient.gradEndColour).getShade(fraction).toColor();
		}
	}
}
