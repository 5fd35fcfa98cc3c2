/*
 * Adapts one chart axis, horizontal or vertical, to the generic gridline style. Values move
 * between data units and screen units through the owner's transform. They are boxed and unboxed
 * through the value mapper for that direction, which also formats labels and gives column type and
 * decimals. animate picks a tick generator from the column type. onTransition adds user-defined
 * guidelines for the same direction. All methods read the owner's shared model, transform, context
 * and settings.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.DataTable2;
import com.quarelia.DateValueAxis;
import com.quarelia.ValueMapper2;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GeometryTween;
import com.quarelia.standardviews.common.GridlineType;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.standardviews.common.LinearTicker;
import com.quarelia.standardviews.common.NamedHitArea;
import com.quarelia.standardviews.common.TextStyle;
import com.quarelia.standardviews.common.ViewStyle;
import com.quarelia.util.TypeTokens;

import java.util.List;

public class AxisAdapter extends ViewStyle<GraphGridline> {

	/**
	 * Chart whose model mappers, transform, context, settings and guideline styles every method
	 * reads.
	 */
	final ChartCanvas owner;

	public AxisAdapter(final ChartCanvas owner, final boolean horizontal) {
		super(horizontal);
		this.owner = owner;
	}

	@Override
	public GraphGridline buildModel(final com.quarelia.standardviews.common.GuideLines guides) {
		return new GraphGridline(guides);
	}

	@Override
	public void onAttach(final com.quarelia.standardviews.common.GuideLines guides, final GraphGridline gridline) {
		// The label text is the line's source value, boxed by the axis mapper and then formatted
		// by its column metadata.
		final Object value = boxDouble(gridline.sourceValue);
		gridline.label = new NamedHitArea(formatValue(value));
	}

	ValueMapper2 getDataSource() {
		// Chooses the mapper by the inherited horizontal flag; every data-side call below goes
		// through it.
		return horizontal ? owner.model.mappers.getHorizontal() : owner.model.mappers.getVertical();
	}

	@Override
	protected boolean accepts(final GridlineType type) {
		// Origin lines appear only when the ORIGIN filter is enabled for the owner's context and
		// settings; every other type is always accepted.
		if (type == GridlineType.ORIGIN) {
			return FilterOperator.ORIGIN.isEnabled(owner.getContext(), owner.getSettings());
		} else {
			return true;
		}
	}

	@Override
	public double toDouble(final float f) {
		return (horizontal) ? owner.transform.inverseTransformX(f) : owner.transform.inverseTransformY(f);
	}

	@Override
	public float toFloatScaled(final double d, final boolean of) {
		return horizontal ? owner.transform.transformX((float) d) : owner.transform
				.transformY((float) d);
	}

	@Override
	public float toFloat(final double d) {
		// The sign comes from d, not from the scaled result, so a negative d always gives a
		// negative length whatever sign the transform's scale returns.
		final int sign = (d < 0) ? -1 : 1;
		return sign * Math.abs(horizontal ? owner.transform.scaleX((float) d) : owner.transform.scaleY(
				(float) d));
	}

	@Override
	public Object boxDouble(final double value) {
		// The value is narrowed to float before the mapper converts it.
		return getDataSource().toNumber((float) value);
	}

	@Override
	public double unboxDouble(final Object value) {
		return getDataSource().toFloat(value);
	}

	String formatValue(final Object value) {
		return getDataSource().getColumnMeta().format(value);
	}

	TextStyle getAlignment() {
		final Class columnType = getDataSource().getKey();
		// Decimal and integer columns are right-aligned; every other column type is left-aligned.
		if (columnType == TypeTokens.DECIMAL_TYPE
				|| columnType == TypeTokens.INTEGER_TYPE) {
			return TextStyle.RIGHT;
		} else {
			return TextStyle.LEFT;
		}
	}

	@Override
	public double getScale() {
		final DataTable2 context = getDataSource().getDataSource();
		final int column = getDataSource().getColumn();
		// Non-numeric columns and columns with zero or negative decimal places step by 1.
		// Otherwise the step is 10^-decimals, e.g. 2 decimals gives about 0.01, computed as a
		// float.
		if (context.isNonNumeric(column)) {
			return 1.0f;
		}
		final int decimals = context.getStatistics(column).getDecimalPlaces();
		if (decimals <= 0) {
			return 1.0f;
		} else {
			return (float) Math.pow(10.0, -decimals);
		}
	}

	@Override
	public float getMainSize() {
		// Date axes get 25 whatever their direction; other axes get 65 when horizontal and 25 when
		// vertical.
		if (getDataSource() instanceof DateValueAxis) {
			return 25f;
		}
		if (horizontal) {
			return 65f;
		} else {
			return 25f;
		}
	}

	@Override
	public boolean isAnimated() {
		return true;
	}

	@Override
	public void animate(final GuideLines guides, final GraphGridline start, final GraphGridline end, final boolean extend) {
		// When names is null, the first matching branch runs its ticker and returns. When it is
		// non-null, matching branches only build tickers and control falls through to the last
		// ticker.
		final String[] names = StringFlags.getStrings();

		GeometryTween ticker;
		if (getDataSource() instanceof DateValueAxis) {
			ticker = new DateTicker(guides, (DateValueAxis) getDataSource(), owner);
			if (names == null) {
				ticker.setGeometries(start, end);
				ticker.update();
				return;
			}
		}

		if (getDataSource().getKey() == TypeTokens.DECIMAL_TYPE) {
			ticker = new LinearTicker(guides, 0, false, getDataSource().readAll(),
					false, extend);
			if (names == null) {
				ticker.setGeometries(start, end);
				ticker.update();
				return;
			}
		}

		if (getDataSource().getKey() == TypeTokens.INTEGER_TYPE) {
			ticker = new LinearTicker(guides, 0, true, getDataSource().readAll(),
					false, extend);
			if (names == null) {
				ticker.setGeometries(start, end);
				ticker.update();
				return;
			}
		}

		// Fallback for columns that are neither date, decimal nor integer, and the ticker that
		// runs whenever names is non-null.
		ticker = new LinearTicker(guides, Float.MAX_VALUE, false, getDataSource().readAll(), false,
				extend);
		ticker.setGeometries(start, end);
		ticker.update();

	}

	@Override
	public void onTransition(final GuideLines guides, final GraphGridline start, final GraphGridline end) {
		// A non-null names array limits the loops below to the first guideline and at most one
		// added element.
		final String[] names = StringFlags.getStrings();
		// Finds the guideline set for this direction; if the lookup gives null, nothing is added.
		final MultipleGuidelines gl = (guides.horizontal ? FilterOperator.HORIZONTAL : FilterOperator.VERTICAL).findGuidelines(
				owner.getContext(), owner.getSettings(), null);
		final ValueMapper2 source = guides.horizontal ? owner.model.mappers.getHorizontal()
				: owner.model.mappers.getVertical();
		
		final DataTable2 context = owner.getContext();
		final AbstractNode meta = source.getColumnMeta();
		final int column = meta.getIndex();
		final Class columnType = meta.getType();
		final String columnName = meta.getName();
		
		
		final StandardViewGuidelines style = guides.horizontal ? owner.getGuidelineStyles().horizontal
				: owner.getGuidelineStyles().vertical;
		if (gl != null) {
			for (final Guideline ag : gl.guidelinesList) {
				final List<ChartElement2> lines = collectGuidelines(guides, context,
						ag, source, style, column, columnName, columnType, start,
						end);
				// A null list from the position strategy is skipped rather than iterated.
				if (lines != null) {
					for (final ChartElement2 sn : lines) {
						guides.addNotifying(sn);
						if (names != null) {
							break;
						}
					}
				}
				if (names != null) {
					break;
				}
			}
		}
	}

	/**
	 * Delegates to the guideline's position strategy, passing guides, context, source, style and
	 * the start and end gridlines; the column index, name and type arguments are not forwarded.
	 */
	public static List<ChartElement2> collectGuidelines(
			final GuideLines guides, final DataTable2 context, final Guideline ag,
			final ValueMapper2 source, final StandardViewGuidelines style, final int column,
			final String columnName, final Class columnType, final GraphGridline start, final GraphGridline end) {
		return ag.guidelinePosition.createGuidelines(guides, context,
				source, ag, style, start, end);
	}
}
