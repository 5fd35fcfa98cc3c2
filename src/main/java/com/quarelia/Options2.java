package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.SortableName;

/**
 * The options of the statistics of a field: the centre that the smoothed values and the hinges are taken at,
 * the mean, the mean weighted with the midrange, or the midrange (the default).
 */
public class Options2 {

	public static final SortableName MEAN = new SortableName("mean");
	public static final SortableName WEIGHTED = new SortableName("weighted");
	public static final SortableName MIDRANGE = new SortableName("midrange");

	/** The names NumericStatistics reads the same options under. */
	public static final SortableName MEAN_MODE = MEAN;
	public static final SortableName MEDIAN_MODE = WEIGHTED;

	/** The key of the centre option, per style or options (and per statistics within them). */
	public static final ExactRestriction<String> CENTRE = new ExactRestriction<String>("statistics", "centre", 8, MIDRANGE.getKey());

	/** The centres that can be chosen, in the order a choice box offers them (KeySettingsPanel). */
	public static final List<SortableName> CHOICES = Collections.unmodifiableList(Arrays.asList(MEAN, WEIGHTED, MIDRANGE));

	/** The centre option ({@link #CENTRE}) under the name that the settings panel (KeySettingsPanel) stores the choice with. */
	public static final ExactRestriction<String> CHOICE_KEY = CENTRE;

	/** The mark of a row of a table that is its primary key (KeySettingsPanel reads and clears it per row). */
	public static final OptionValue<Object> PRIMARY_KEY = new OptionValue<Object>("primary_key");

	/** The mark of a row of a table that is a secondary key. */
	public static final OptionValue<Object> SECONDARY_KEY = new OptionValue<Object>("secondary_key");

	/** The key of the centre that the statistics take within the style. */
	public static String resolve(DefaultValue style, NumericStatistics statistics) {
		return CENTRE.resolve(style, statistics);
	}

	/** The key of the centre that the hinges of the statistics are taken at, within the options. */
	public static String getHingeType(Object options, DescriptiveStatistics statistics) {
		return CENTRE.resolve(options, statistics);
	}

	/** Whether the change sets the statistics options (the centre), so that what shows them is built anew. */
	public static boolean isOptionChange(ChangeEvent2 update) {
		return update.affects(CENTRE);
	}
}
