/*
 * Singleton view type for tag charts. It paints with VisualisationView, turns off zooming,
 * scrolling, sizing and reordering, reports no legend and no editing, and supplies its own
 * interaction panel, style editor and state object. adjustSettings chooses one field to break down
 * by only when there is no previous view, then clears fitToScreen on the breakdown levels on every
 * call. Debug mode, read from VisualisationView, widens both the field search and the fitToScreen
 * loop.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.QueryMode;
import com.quarelia.bean.BeanFlags;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.StyleOptionsPanel;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.ViewType;
import com.quarelia.standardviews.common.azalea.ViewType2;

import java.util.List;

public class TagViewType extends ViewType {

	public static final TagViewType INSTANCE = new TagViewType();

	private TagViewType() {
	}

	@Override
	public MarkType getPrimaryLayer() {
		return MarkType.TAG;
	}

	@Override
	public AbstractBreakdownView createPainter(ChartPanel panel) {
		return new VisualisationView(panel);
	}

	private static final int MIN_PANE_WIDTH = 200;
	private static final int MIN_PANE_HEIGHT = 200;

	@Override
	protected void initSettings(InitSettings features) {
		super.initSettings(features);
		final boolean isDebugMode = VisualisationView.isDebugMode();
		features.chart.zoomable = false;
		features.chart.scrollable = false;
		features.chart.enabled = false;
		features.sizing.enabled = false;
		features.labels.selectable = false;
		features.sizing.autoFit = true;
		features.sorting.reorderable = false;
		// Outside debug mode, the BeanFlags arguments are replaced by a new five-slot array of
		// nulls.
		if (!isDebugMode) {
			BeanFlags.setArguments(new String[5]);
		}
	}

	@Override
	public void adjustSettings(DataTable2 table, SharedView previous, SharedView sv) {
		final boolean isDebugMode = VisualisationView.isDebugMode();
		super.adjustSettings(table, previous, sv);
		if (previous == null) {

			ChartType type = null;
			String field = null;
			tagsRow: {
				// Tag fields are considered only below 10000 rows, and the labelled break ends the
				// block at the first tag field, so a table of 10000 rows goes straight to the
				// category search.
				if (table.getRowCount() < 10000) {
					for (String name : table.getFieldNames()) {
						if (table.getField(name).isTagField()) {
							type = ChartType.TAGS;
							field = name;
							break tagsRow;
						}
					}
				}
			}
			// Outside debug mode, this loop and the text loop below examine only the first field
			// name and break whether or not it matched, while in debug mode they stop at the first
			// match. With fields [amount, region], where only region is a category, non-debug ends
			// up using amount as UNIQUE_VALUES and debug picks region.
			if (field == null) {
				for (String name : table.getFieldNames()) {
					if (table.getField(name).isCategoryField()) {
						type = ChartType.UNIQUE_VALUES;
						field = name;
						if (isDebugMode) {
							break;
						}
					}
					if (!isDebugMode) {
						break;
					}
				}
			}
			if (field == null) {
				for (String name : table.getFieldNames()) {
					if (table.getField(name).isTextField()) {
						type = ChartType.UNIQUE_VALUES;
						field = name;
						if (isDebugMode) {
							break;
						}
					}
					if (!isDebugMode) {
						break;
					}
				}
			}
			// The last resort is the first field, and a table with no fields leaves field null, so
			// the levels are cleared and none added.
			if (field == null && table.getFieldCount() > 0) {
				{
					type = ChartType.UNIQUE_VALUES;
					field = table.getFieldName(0);
				}
			}

			sv.breakdownSplits.levels.clear();
			if (type != null && field != null) {
				// The breakdown is created with FlagCodes.extraValueC, the same id that
				// adjustSeries checks.
				Breakdown b = sv.createBreakdown(table, FlagCodes.extraValueC);
				b.includeNulls = false;
				b.type = type;
				b.field = new FieldRef(field);
				sv.breakdownSplits.levels.add(b);
			}

			sv.tagOptions.sizeByOptions.breakdownType = BreakdownType.NUMBER_OF_RECORDS;
			sv.tagOptions.colourByOptions.breakdownType = BreakdownType.FIELD_VALUE;

			sv.layout._minPaneWidth = MIN_PANE_WIDTH;
			sv.layout._minPaneHeight = MIN_PANE_HEIGHT;

		}

		// Runs on every call, previous or not, and outside debug mode it clears fitToScreen on the
		// first level only.
		for (Breakdown b : sv.breakdownSplits.levels) {
			b.fitToScreen = false;
			if (!isDebugMode) {
				break;
			}
		}

	}

	@Override
	public Breakdown adjustSeries(Breakdown breakdown, int otherCategoryId) {
		Breakdown b = super.adjustSeries(breakdown, otherCategoryId);

		// The fitToScreen change applies to the first super result, while the value returned comes
		// from a second super call with the same arguments.
		if (otherCategoryId == FlagCodes.extraValueC) {
			b.fitToScreen = false;

		}

		return super.adjustSeries(breakdown, otherCategoryId);
	}

	@Override
	public boolean allowsEditing() {
		return false;
	}

	@Override
	public boolean showsLegend() {
		return false;
	}

	@Override
	public StandardViewSettings createInteraction(ViewType2 legend, ColorSettings colors) {
		return new OtherCategoryPanels(legend, colors);
	}

	@Override
	public StyleOptionsPanel createKeyHandler(ControlBase jChannel) {
		return new TagCloudStyleEditor(jChannel);
	}

	@Override
	public ChartView createState(ChartPanel c) {
		return new ItemContainer(c);
	}

	@Override
	public QueryMode getColouring(SharedView view, AzaleaPane painter) {
		List<?> extraData = painter.getSeries();
		// Gives CUSTOM for a null or non-empty series list, and only an empty list gives NONE.
		return (extraData == null || !extraData.isEmpty()) ? QueryMode.CUSTOM : QueryMode.NONE;

	}

	@Override
	public boolean isVisibleByDefault() {
		return false;

	}
}
