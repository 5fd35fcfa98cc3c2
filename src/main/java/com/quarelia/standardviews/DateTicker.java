package com.quarelia.standardviews;

import com.quarelia.DateValueAxis;
import com.quarelia.standardviews.common.GeometryTween;
import com.quarelia.standardviews.common.GridlineType;
import com.quarelia.standardviews.common.GuideLines;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The ticks of a date axis: gridlines at whole calendar units (seconds up to years), the unit chosen so that the
 * ticks stand at least the axis' main size apart on the chart canvas.
 */
class DateTicker extends GeometryTween<GraphGridline> {

	/** The calendar fields the ticks step by, from the smallest unit to the largest. */
	private static final int[] FIELDS = { Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH,
			Calendar.MONTH, Calendar.YEAR };

	/** The steps of each field, in its units. */
	private static final int[][] STEPS = { { 1, 5, 15, 30 }, { 1, 5, 15, 30 }, { 1, 3, 6, 12 }, { 1, 7, 14 }, { 1, 3, 6 },
			{ 1, 2, 5, 10, 20, 50, 100 } };

	/** The (average) length of one unit of each field, in milliseconds. */
	private static final long[] UNIT_MILLIS = { 1000L, 60000L, 3600000L, 86400000L, 2629746000L, 31556952000L };

	/** At most this many ticks are added. */
	private static final int MAX_TICKS = 1000;

	private final DateValueAxis axis;
	private final ChartCanvas canvas;
	private int fieldIndex = -1;
	private int step;

	DateTicker(final GuideLines<GraphGridline> guides, final DateValueAxis axis, final ChartCanvas canvas) {
		super(guides);
		this.axis = axis;
		this.canvas = canvas;
	}

	@Override
	public void updateRange(final GraphGridline startGeometry, final GraphGridline endGeometry) {
		super.updateRange(startGeometry, endGeometry);
		fieldIndex = -1;
		final long span = Math.abs(axis.toMillis((float) endGeometry.sourceValue) - axis.toMillis((float) startGeometry.sourceValue));
		final float pixels = Math.abs(endGeometry.pixelValue - startGeometry.pixelValue);
		if (span == 0 || pixels == 0) {
			return;
		}
		final double pixelsPerMilli = pixels / (double) span;
		final float minimumGap = sourceGrid.scale.getMainSize();
		for (int f = 0; f < FIELDS.length && fieldIndex < 0; f++) {
			for (int s = 0; s < STEPS[f].length; s++) {
				if (STEPS[f][s] * UNIT_MILLIS[f] * pixelsPerMilli >= minimumGap) {
					fieldIndex = f;
					step = STEPS[f][s];
					break;
				}
			}
		}
		if (fieldIndex < 0) {
			// wider than the largest step: step by as many years as keep the gap
			fieldIndex = FIELDS.length - 1;
			step = (int) Math.ceil(minimumGap / (UNIT_MILLIS[fieldIndex] * pixelsPerMilli));
		}
	}

	@Override
	public void update() {
		if (fieldIndex < 0) {
			return;
		}
		final long start = Math.min(axis.toMillis((float) startGeometry.sourceValue), axis.toMillis((float) endGeometry.sourceValue));
		final long end = Math.max(axis.toMillis((float) startGeometry.sourceValue), axis.toMillis((float) endGeometry.sourceValue));
		final Calendar calendar = startOfUnit(start);
		final double stepValue = getProgress();
		for (int count = 0; count < MAX_TICKS && calendar.getTimeInMillis() <= end; count++) {
			final long time = calendar.getTimeInMillis();
			if (time >= start) {
				final GraphGridline item = sourceGrid.createAtValue(axis.millisToValue(time), stepValue, false);
				item.type = GridlineType.MAJOR;
				sourceGrid.addNotifying(item);
			}
			calendar.add(FIELDS[fieldIndex], step);
		}
		canvas.repaint();
	}

	/** The step between two ticks, in the units of the axis. */
	@Override
	public double getProgress() {
		if (fieldIndex < 0) {
			return 0;
		}
		final long start = axis.toMillis((float) startGeometry.sourceValue);
		return Math.abs(axis.millisToValue(start + step * UNIT_MILLIS[fieldIndex]) - axis.millisToValue(start));
	}

	/** The calendar at the start of the tick unit that holds {@code millis}, on a multiple of the step. */
	private Calendar startOfUnit(final long millis) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		for (int f = 0; f < fieldIndex; f++) {
			if (FIELDS[f] == Calendar.DAY_OF_MONTH) {
				calendar.set(Calendar.DAY_OF_MONTH, 1);
			} else {
				calendar.set(FIELDS[f], 0);
			}
		}
		calendar.set(Calendar.MILLISECOND, 0);
		final int field = FIELDS[fieldIndex];
		final int base = field == Calendar.DAY_OF_MONTH ? 1 : 0;
		final int value = calendar.get(field) - base;
		calendar.set(field, base + value - value % step);
		return calendar;
	}
}
