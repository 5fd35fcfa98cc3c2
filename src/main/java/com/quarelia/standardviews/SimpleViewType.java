/*
 * View type with no primary mark layer whose createPainter always throws, so it contributes only
 * settings. When adjustSettings gets no previous view, it builds a single every-record breakdown
 * with othering capped, colours and labels by the table's first node when one exists, and sets a
 * 200 by 200 minimum pane. The static arguments array starts as one null slot and can be replaced
 * through setArguments.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.Breakdown;
import com.quarelia.BreakdownFactory;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.SettingRegistry;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ViewType;

public class SimpleViewType extends ViewType {

	public static final SimpleViewType INSTANCE = new SimpleViewType();

	@Override
	public MarkType getPrimaryLayer() {
		return null;
	}

	@Override
	public AbstractBreakdownView createPainter(ChartPanel panel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void adjustSettings(DataTable2 table, SharedView previous, SharedView sv) {
		super.adjustSettings(table, previous, sv);

		// Only fresh settings are seeded, and when a previous view exists, whatever
		// super.adjustSettings left stays as it is.
		if (previous == null) {
			sv.breakdownSplits = new MultilevelBreakdownOptions();
			final Breakdown b = BreakdownFactory.everyRecord();
			b.fitToScreen = false;
			b.limitValuesUsingOther = true;
			b.maxValuesForOthering = MAX_VALUES_FOR_OTHERING;
			sv.breakdownSplits.levels.add(b);

			{
				// When getNode(0) yields null, colour-by and the label measures keep whatever sv
				// already held.
				final AbstractNode node = table.getNode(0);
				if (node != null) {
					sv.userViewColourBy = new ColourByOptions(ColourByType.FIELD);
					sv.userViewColourBy.field = new FieldRef(node.getName());
				}

				if (node != null) {

					// The label measure reuses the aggregation code that SettingRegistry holds for
					// this node's index, so labels aggregate the field the way its registered
					// option does.
					String aggregationCode = SettingRegistry.findOption(table, node.getIndex()).getAggregationCode();

					sv.tileOptions.labelOptions = new BarViewMeasures();
					sv.tileOptions.labelOptions.measures.add(
							AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(
									table, node.getIndex(), aggregationCode));

				}
			}

			sv.layout._minPaneWidth = MIN_PANE_WIDTH;
			sv.layout._minPaneHeight = MIN_PANE_HEIGHT;
		}
	}

	public final static int MAX_VALUES_FOR_OTHERING = 5000;

	private static final int MIN_PANE_WIDTH = 200;
	private static final int MIN_PANE_HEIGHT = 200;

	private static String[] arguments;

	static {
		setArguments(new String[1]);
	}

	public static void setArguments(String[] args) {
		arguments = args;
	}

	public static String[] getArguments() {
		return arguments;
	}

}
