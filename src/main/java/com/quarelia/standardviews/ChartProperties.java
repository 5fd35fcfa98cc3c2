/*
 * Holds the chart view's setting keys as static constants, so that code which reads or writes a
 * setting uses one shared key object. The constants fall into three groups by the type of value
 * they hold: string, integer and boolean. Each key's name is "chart." followed by the field's
 * name.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.IntegerPreference;
import com.quarelia.StringPreference;

/**
 * The settings of a chart view, kept per view in its table: the ones that the chart renderer (MouseHandler2) reads
 * into the chart and writes back from it, and the ones that StandardViewBuilder sets on a new chart. Field settings
 * hold a field's name.
 */
public final class ChartProperties {

	/**
	 * Private, so the class only holds these constants and is never instantiated.
	 */
	private ChartProperties() {
	}

	/**
	 * None of the nine string keys here takes a third argument, unlike some of the integer and
	 * boolean keys below.
	 */
	public static final StringPreference BREAKDOWN_SPLIT = new StringPreference("chart.BREAKDOWN_SPLIT", null);
	public static final StringPreference PANE_H_BREAKDOWN = new StringPreference("chart.PANE_H_BREAKDOWN", null);
	public static final StringPreference PANE_V_BREAKDOWN = new StringPreference("chart.PANE_V_BREAKDOWN", null);
	public static final StringPreference MEASURE = new StringPreference("chart.MEASURE", null);
	public static final StringPreference BREAKDOWN_STACK = new StringPreference("chart.BREAKDOWN_STACK", null);
	public static final StringPreference POS_NEG_TYPE = new StringPreference("chart.POS_NEG_TYPE", null);
	public static final StringPreference ANNOTATION = new StringPreference("chart.ANNOTATION", null);
	public static final StringPreference CHART_LABEL = new StringPreference("chart.CHART_LABEL", null);
	public static final StringPreference CHART_VALUE = new StringPreference("chart.CHART_VALUE", null);

	/**
	 * MIN_SPLIT_WIDTH is the only integer key given a third argument: 50, boxed as an Integer.
	 * HISTOGRAM_RANGES takes only two.
	 */
	public static final IntegerPreference MIN_SPLIT_WIDTH = new IntegerPreference("chart.MIN_SPLIT_WIDTH", null, Integer.valueOf(50));
	public static final IntegerPreference HISTOGRAM_RANGES = new IntegerPreference("chart.HISTOGRAM_RANGES", null);

	/**
	 * LABELLED and SORT_SPLITS take two arguments. The five keys after them are each given a
	 * Boolean: TRUE for NORMALISE_PANES and SHOW_PIE_PERCENTS, FALSE for the other three.
	 */
	public static final BooleanOption LABELLED = new BooleanOption("chart.LABELLED", null);
	public static final BooleanOption SORT_SPLITS = new BooleanOption("chart.SORT_SPLITS", null);
	public static final BooleanOption NORMALISE_PANES = new BooleanOption("chart.NORMALISE_PANES", null, Boolean.TRUE);
	public static final BooleanOption SHOW_OVERLAY_LABEL = new BooleanOption("chart.SHOW_OVERLAY_LABEL", null, Boolean.FALSE);
	public static final BooleanOption SHOW_PIE_PERCENTS = new BooleanOption("chart.SHOW_PIE_PERCENTS", null, Boolean.TRUE);
	public static final BooleanOption SHOW_PIE_VALUES = new BooleanOption("chart.SHOW_PIE_VALUES", null, Boolean.FALSE);
	public static final BooleanOption PIE_PERCENT_DECIMAL_PLACES = new BooleanOption("chart.PIE_PERCENT_DECIMAL_PLACES", null, Boolean.FALSE);
}
