/*
 * Translates chart preference values into the state of a SharedView and back again, through the
 * single shared INSTANCE. renderItem reads each supported property for a DefaultValue and Key2,
 * looks up the configured field name as a column of the DataTable2, and fills split, pane, stack
 * and measure breakdowns plus sorting, layout and style settings. update walks the same SharedView
 * parts and writes their current values back as properties. Both methods branch on the key's root
 * type, so stack and split-width settings apply only to bar charts and pie styling only to pie
 * charts, and each reads getPending() once at its start.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.BreakdownFactory;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.Measure;
import com.quarelia.PanelSource;
import com.quarelia.PosNegType;
import com.quarelia.PreferenceAccessor;
import com.quarelia.SettingRegistry;
import com.quarelia.StringPreference;
import com.quarelia.ValueHolder3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.pub.Catalog2;
import com.quarelia.standardviews.ChartProperties;
import com.quarelia.standardviews.FieldExclusions;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MouseHandler2 extends AbstractBreakdownRenderer {

	public static final MouseHandler2 INSTANCE = new MouseHandler2();

	/**
	 * Properties this renderer handles; getChildren returns this list unchanged, so a property
	 * added here is also advertised to callers of getChildren.
	 */
	private static final List supportedFields = Arrays.asList(
		new ExactRestriction[] {
			ChartProperties.MIN_SPLIT_WIDTH,
			ChartProperties.BREAKDOWN_SPLIT,
			ChartProperties.PANE_H_BREAKDOWN,
			ChartProperties.PANE_V_BREAKDOWN,
			ChartProperties.MEASURE,
			ChartProperties.HISTOGRAM_RANGES,
			ChartProperties.BREAKDOWN_STACK,
			ChartProperties.SORT_SPLITS,
			ChartProperties.NORMALISE_PANES,
			ChartProperties.POS_NEG_TYPE,
			ChartProperties.SHOW_OVERLAY_LABEL,
			ChartProperties.SHOW_PIE_PERCENTS,
			ChartProperties.SHOW_PIE_VALUES,
			ChartProperties.PIE_PERCENT_DECIMAL_PLACES,
			ChartProperties.ANNOTATION,
			Constants.RenderHelper,
			Constants.STATISTIC_FUNCTIONS,
			ChartProperties.LABELLED,
			Constants.SHOW_PIE_OUTSIDE_LABELS_COLOURED,
		}
	);
	/**
	 * Copy of supportedFields used only by hasValueForAnyField; the copy is needed because the
	 * list from Arrays.asList is fixed-size and its remove would throw if the element were
	 * present.
	 */
	private static final List filteredFields = new ArrayList(supportedFields);

	static {
		// List.remove(Object) drops only the first match and does nothing when the excluded field
		// is not in the list.
		filteredFields.remove(FieldExclusions.EXCLUDED_FIELD);
	}

	/**
	 * Private so that INSTANCE stays the only instance.
	 */
	private MouseHandler2() {
	} // singleton

	@Override
	protected List /* of ExactRestriction */<ExactRestriction> getChildren(Container2 container) {
		return supportedFields;
	}

	@Override
	public void renderItem(DataTable2 dataTable, DefaultValue dv, Key2 dt, SharedView az) {

		// Read once so every pending-dependent branch below sees the same answer.
		final boolean IS_PENDING = getPending() != 0;

		// Quick bail check to make sure that we have a value for something!
		// If none of the fields we're interested in have a value, don't apply
		// anything at all.
		if (!hasValueForAnyField(dv, dt)) {
			return;
		}

		// Breakdowns
		int bkdnCol = dataTable.findColumn(ChartProperties.BREAKDOWN_SPLIT.getString(dv, dt));
		// findColumn gives a negative result when the configured name matches no column, so an
		// unset split leaves the existing split levels untouched, while a match replaces them with
		// exactly one level.
		if (bkdnCol >= 0) {
			az.breakdownSplits.levels.clear();
			final Breakdown bd = BreakdownFactory.forField(dataTable, bkdnCol);
			if (isPieChart(dt)) {
				// The labelled flag comes from preferences only for pie charts; other chart types
				// keep what BreakdownFactory produced.
				bd.labelled = ChartProperties.LABELLED.getValue(dv, dt, ChartProperties.LABELLED.getDefaultValue());
			}
			az.breakdownSplits.levels.add(bd);
		}
		int bkdnHCol = dataTable.findColumn(ChartProperties.PANE_H_BREAKDOWN.getString(dv, dt));
		// Unlike the split, pane levels are appended without clearing the levels already present.
		if (bkdnHCol >= 0) az.paning.panedHorizontallyBreakdown.levels.add(BreakdownFactory.forField(dataTable, bkdnHCol));
		int bkdnVCol = dataTable.findColumn(ChartProperties.PANE_V_BREAKDOWN.getString(dv, dt));
		if (bkdnVCol >= 0) az.paning.panedVerticallyBreakdown.levels.add(BreakdownFactory.forField(dataTable, bkdnVCol));

		// Measure
		int msrCol = dataTable.findColumn(ChartProperties.MEASURE.getString(dv, dt));
		// With no matching measure column a default measure is added; with a match, a field
		// measure for that column is built under the registry's default option name.
		if (msrCol < 0) {

			// If MEASURE is none set
			// then setting measure to the default option
			az.measures.add(az.newMeasure(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildDefault()));
			if (IS_PENDING) {
				az.measures.add(az.newMeasure(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(dataTable, msrCol, SettingRegistry.DEFAULT_OPTION.getDefaultName())));
			}
		} else {
			az.measures.add(az.newMeasure(AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(dataTable, msrCol, SettingRegistry.DEFAULT_OPTION.getDefaultName())));
		}

		// Sorting changes only when SORT_SPLITS has a value; with panes, applySort runs twice,
		// with first argument true and then false, and without panes only sortSplits is set.
		if (ChartProperties.SORT_SPLITS.hasValue(dv, dt)) {
			if (az.paning.panedHorizontallyBreakdown.hasLevels() || az.paning.panedVerticallyBreakdown.hasLevels()) {
				az.sorting.applySort(true, true);
				az.sorting.applySort(false, true);
				if (IS_PENDING) {
					//sort splits
					az.sorting.sortSplits = true;
				}
			} else {
				az.sorting.sortSplits = true;
			}
		}

		if (isBarChart(dt)) {

			// Stacks
			if (az.hasActiveBreakdownStacks()) {
				// The histogram range count goes onto the first stack level, read before the
				// configured stack level below is appended, so it reaches only a stack level that
				// was already active.
				int maxHistogramRanges = ChartProperties.HISTOGRAM_RANGES.getInt(dv, dt, ChartProperties.HISTOGRAM_RANGES.getDefaultValue());
				az.breakdownStacks.levels.get(0).maxHistogramRanges = maxHistogramRanges;
			}

			int bkdnStkCol = dataTable.findColumn(ChartProperties.BREAKDOWN_STACK.getString(dv, dt));

			if (bkdnStkCol >= 0) az.breakdownStacks.levels.add(BreakdownFactory.forField(dataTable, bkdnStkCol));

			// Falls back to 50 when MIN_SPLIT_WIDTH has no value.
			az.layout.minSplitWidth = ChartProperties.MIN_SPLIT_WIDTH.getInt(dv, dt, 50);
		}

		//Specific Settings for pie Chart
		if (isPieChart(dt)) {
			//Paint Grid if panes are configured
			if (bkdnHCol >= 0 || bkdnVCol >= 0) {
				// Either pane orientation switches on the pane grid and sets alignment to 1.
				az.style.paintPaneAndClusterGrid = true;
				az.sorting.alignment.alignment = 1;
			}
			//show label on top only if horizontal panes are configured
			if (bkdnHCol >= 0) {
				az.layout.columnLabelPosition = ColumnLabelPosition.TOP;
			}
			if (Constants.RenderHelper.hasValue(dv, dt)) {
				// Statistic names are copied into an array and given to each field measure; a null
				// or empty list leaves every measure unchanged, and when pending the loop stops
				// after the first measure whether or not it was a field.
				StringList existingStats = Constants.STATISTIC_FUNCTIONS.getValue((PanelSource) dv, dt, (StringList) null);
				if (existingStats != null && existingStats.size() > 0) {
					final String[] stats = existingStats.asUnmodifiableList().toArray(new String[0]);
					for (Iterator it = az.measures.measures.iterator(); it.hasNext();) {
						Measure m = (Measure) it.next();
						if (m.isField()) {
							m.statisticsFunctionNames = stats;
						}
						if (IS_PENDING) {
							break;
						}
					}
				}
			}
			az.style.showPiePercents = ChartProperties.SHOW_PIE_PERCENTS.getBoolean(dv, dt, true);
			az.style.showPiePercentDecimalPlaces = ChartProperties.PIE_PERCENT_DECIMAL_PLACES.getBoolean(dv, dt, false);
			az.style.showPieValues = ChartProperties.SHOW_PIE_VALUES.getBoolean(dv, dt, false);
			az.style.showOverlayLabel = ChartProperties.SHOW_OVERLAY_LABEL.getBoolean(dv, dt, false);
			az.style.showPieOutsideLabelsColoured = Constants.SHOW_PIE_OUTSIDE_LABELS_COLOURED.getBoolean(dv, dt, false);

			PosNegType posNegType = null;
			// Defaults to the POSITIVE_OPTION value when unset; a string matching neither option
			// leaves posNegType null, so no measure is changed.
			final String posNegTypeStr = (String) ((ValueHolder3) ChartProperties.POS_NEG_TYPE).getOr((PanelSource) dv, dt, (Object) Constants.POSITIVE_OPTION.getValue());
			if (Constants.POSITIVE_OPTION.getValue().equals(posNegTypeStr)) posNegType = PosNegType.POSITIVE;
			else
				if (Constants.NEGATIVE_OPTION.getValue().equals(posNegTypeStr)) posNegType = PosNegType.NEGATIVE;
			if (posNegType != null) {
				for (Iterator it = az.measures.measures.iterator(); it.hasNext();) {
					AzaleaSingleMeasureOptions m = (AzaleaSingleMeasureOptions) it.next();
					if (m.isFieldType()) {
						final Class messureClass = dataTable.getColumn(m.field.fieldName).getJavaClass();
						// Only measures whose column class is DOUBLE_TYPE or INTEGER_TYPE take the
						// sign type; a measure on a column of any other class keeps its existing
						// posNegType.
						final boolean isMeasureNumberValue = (messureClass == TypeTokens.DOUBLE_TYPE || messureClass == TypeTokens.INTEGER_TYPE);
						if (isMeasureNumberValue) {
							m.posNegType = posNegType;
						}
					}
					if (IS_PENDING) {
						break;
					}
				}
			}
			// Pane normalisation defaults to true for pie charts.
			az.paning.normalisePanes = ChartProperties.NORMALISE_PANES.getBoolean(dv, dt, true);
			// base font scale
			az.layout.baseFontSize = Constants.getBaseFontSize(dataTable, dt);

			az.measures.showOverallValueInDataTitles = true;
		}
	}

	/**
	 * Ask the provided DVR if it has a value for *any* of the fields this class is interested in.
	 * 
	 * @param dv
	 *            The DVR to query
	 * @param dt
	 *            The key to query
	 */
	private static boolean hasValueForAnyField(DefaultValue dv, final Key2 dt) {
		// With pending zero, checkAll is false and the loop inspects only the first entry of
		// filteredFields, ignoring appliesTo, then breaks; otherwise it skips fields that do not
		// apply to the key and returns true at the first non-null value.
		final boolean checkAll = getPending() != 0;
		for (Iterator it = filteredFields.iterator(); it.hasNext();) {
			final ExactRestriction field = (ExactRestriction) it.next();
			if (!field.appliesTo(dt) && checkAll) {
				continue;
			}
			final Object valueObj = PreferenceAccessor.getValueOrDefault(dv, field, dt, null);
			if (valueObj != null) {
				return true;
			}
			if (!checkAll) {
				break;
			}
		}
		return false;
	}

	private boolean isBarChart(final Key2 dt) {
		// Bar and pie detection compares the key's root with the catalog type via equals, so a key
		// can match at most one of the two.
		return dt.getRoot().equals(Catalog2.BAR.typeDvr);
	}

	private boolean isPieChart(final Key2 dt) {
		return dt.getRoot().equals(Catalog2.PIE.typeDvr);
	}

	@Override
	public void update(final SharedView az, final DataTable2 dt, final Key2 dvr) {

		final boolean IS_PENDING = getPending() != 0;

		// The split is written only when its level has a field; otherwise BREAKDOWN_SPLIT and
		// LABELLED keep their stored values, whereas the panes and stack below are cleared to
		// null.
		Breakdown level = az.breakdownSplits.getLevel();
		if ((level != null) && level.hasField()) {
			ChartProperties.BREAKDOWN_SPLIT.setString(dt, dvr, level.field.fieldName);
			ChartProperties.LABELLED.setValue(dt, dvr, level.labelled);
		}
		//
		level = az.paning.panedVerticallyBreakdown.getLevel();
		if ((level != null) && level.hasField()) {
			ChartProperties.PANE_V_BREAKDOWN.setString(dt, dvr, level.field.fieldName);
			if (IS_PENDING) {
				Bean.setStrings(new String[4]);
				ChartProperties.PANE_V_BREAKDOWN.setString(dt, dvr, null);
			}
		} else {
			ChartProperties.PANE_V_BREAKDOWN.setString(dt, dvr, null);
		}
		//
		level = az.paning.panedHorizontallyBreakdown.getLevel();
		if ((level != null) && level.hasField()) {
			ChartProperties.PANE_H_BREAKDOWN.setString(dt, dvr, level.field.fieldName);
			if (IS_PENDING) {
				ChartProperties.PANE_H_BREAKDOWN.setString(dt, dvr, null);
			}
		} else {
			ChartProperties.PANE_H_BREAKDOWN.setString(dt, dvr, null);
		}
		//
		AzaleaSingleMeasureOptions m = az.measures.measures.get(0);
		if (m.isFieldType()) {
			ChartProperties.MEASURE.setString(dt, dvr, m.field.fieldName);

			if (isPieChart(dvr)) {
				if (m.statisticsFunctionNames != null && m.statisticsFunctionNames.length > 0) {
					Constants.RenderHelper.setBoolean(dt, dvr, true);
					Constants.STATISTIC_FUNCTIONS.setValue(dt, dvr, new StringList(m.statisticsFunctionNames));
					if (IS_PENDING) {
						ChartProperties.MEASURE.setString(dt, dvr, Constants.NONE_OPTION.getValue());
					}
				}
			}
		} else {
			ChartProperties.MEASURE.setString(dt, dvr, Constants.NONE_OPTION.getValue());
		}
		// A result that is neither NEGATIVE nor POSITIVE leaves POS_NEG_TYPE as stored.
		PosNegType posNegType = PosNegMeasureUtils.findPosNegType(az.measures.measures, dt);

		if (posNegType == PosNegType.NEGATIVE) {
			ChartProperties.POS_NEG_TYPE.setString(dt, dvr, Constants.NEGATIVE_OPTION.getValue());
		} else if (posNegType == PosNegType.POSITIVE) {
			ChartProperties.POS_NEG_TYPE.setString(dt, dvr, Constants.POSITIVE_OPTION.getValue());
		}
		
        // Written for every chart type; for pie charts it is overwritten below with
        // az.paning.normalisePanes.
        ChartProperties.NORMALISE_PANES.setBoolean(dt, dvr, az.isNormalisePanes());
        // Mirrors renderItem: with panes the stored flag is true if either pane sort is on,
        // without panes it is sortSplits.
        if (az.paning.panedHorizontallyBreakdown.hasLevels() || az.paning.panedVerticallyBreakdown.hasLevels()) {
            ChartProperties.SORT_SPLITS.setBoolean(dt, dvr, az.sorting.sortPaneH || az.sorting.sortPaneV);
            if (IS_PENDING) {
                ChartProperties.SORT_SPLITS.setBoolean(dt, dvr, az.sorting.sortSplits);
            }
        } else {
            ChartProperties.SORT_SPLITS.setBoolean(dt, dvr, az.sorting.sortSplits);
        }

		if (isBarChart(dvr)) {
			//stacks
			level = az.breakdownStacks.getLevel();
			if ((level != null) && level.hasField()) {
				ChartProperties.BREAKDOWN_STACK.setString(dt, dvr, level.field.fieldName);
				if (IS_PENDING) {
					ChartProperties.BREAKDOWN_STACK.setString(dt, dvr, null);
				}
			} else {
				ChartProperties.BREAKDOWN_STACK.setString(dt, dvr, null);
			}
			//
			ChartProperties.MIN_SPLIT_WIDTH.setInt(dt, dvr, az.layout.minSplitWidth);
			//
			if (az.hasActiveBreakdownStacks()) {
				// Only the first stack level's range count is stored, matching renderItem, which
				// reads it back into that same level.
				final int maxHistogramRanges = az.breakdownStacks.levels.get(0).maxHistogramRanges;
				ChartProperties.HISTOGRAM_RANGES.setInt(dt, dvr, maxHistogramRanges);
			}
		}
		if (isPieChart(dvr)) {
			ChartProperties.SHOW_PIE_PERCENTS.setBoolean(dt, dvr, az.style.showPiePercents);
			ChartProperties.PIE_PERCENT_DECIMAL_PLACES.setBoolean(dt, dvr, az.style.showPiePercentDecimalPlaces);
			ChartProperties.SHOW_PIE_VALUES.setBoolean(dt, dvr, az.style.showPieValues);
			ChartProperties.SHOW_OVERLAY_LABEL.setBoolean(dt, dvr, az.style.showOverlayLabel);
			Constants.SHOW_PIE_OUTSIDE_LABELS_COLOURED.setBoolean(dt, dvr, az.style.showPieOutsideLabelsColoured);

			ChartProperties.NORMALISE_PANES.setBoolean(dt, dvr, az.paning.normalisePanes);
			// base font scale
			Constants.setBaseFontSize(dt, dvr, az.layout.baseFontSize);
		}
	}

}
