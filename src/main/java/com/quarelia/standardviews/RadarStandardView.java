/*
 * Radar chart view type, held as one shared instance, that draws spokes through RadarSpokesView
 * with no axes. adjustSettings sets up a top-level view with up to MEASURE_COUNT measures, a
 * single fresh breakdown split and an optional layered breakdown, then derives colour-by from that
 * state. adjustSeries caps values per breakdown level. The bounds and colour-by methods choose
 * levels depending on whether splits or a layered breakdown are active.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.FieldSpecFactory;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.AzaleaBreakdownLocation;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.AzaleaViewOptions;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewType;
import com.quarelia.standardviews.common.azalea.ViewType2;
import com.quarelia.util.Version;

public class RadarStandardView extends ViewType
{
	/**
	 * Used both as the number of measures added and as the value cap for the offValue breakdown
	 * level.
	 */
	private static final int MEASURE_COUNT = 5;
	private static final int MAX_OTHERING_VALUES = 30;
	private static final int MIN_PANE_HEIGHT = 100;
	private static final int MIN_PANE_WIDTH = 100;

	public static final RadarStandardView INSTANCE = new RadarStandardView();

	private RadarStandardView()
	{
	}

	@Override
	public MarkType getPrimaryLayer()
	{
		return MarkType.RADAR;
	}

	@Override
	public AbstractBreakdownView createPainter(ChartPanel owner)
	{
		return new RadarSpokesView(owner);
	}

	@Override
	public void adjustSettings(DataTable2 table, SharedView parent, SharedView child)
	{
		String key = MeasureStyleView.getCurrentKey();
		super.adjustSettings(table, parent, child);
		// Views with a parent keep the superclass settings.
		if (parent != null)
			return;

		// add the measures
		child.measures.measures.clear();		
		for (int a = 0; a < MEASURE_COUNT; a++)
		{
			AzaleaSingleMeasureOptions filter = AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFiltered(table, child, false,  true, SettingRegistry.CLASS_OPTION);
			child.measures.measures.add(child.toMeasure(filter));
			if (key != null)
				break;
		}

		// reset breakdown
		child.breakdownSplits.levels.clear();
		// Whatever splits existed, exactly one new spec from FieldSpecFactory remains.
		child.breakdownSplits.levels.add(FieldSpecFactory.create());
		child.layout.extendScalesToIncludeZero = false;
	
		// layered breakdown
		child.paning.layeredBreakdown.levels.clear();
		Breakdown layeredBreakdown = child.findBreakdown(table, FlagCodes.offValue);
		// Only a breakdown whose type is not EVERY_RECORD becomes the layered level; otherwise the
		// list stays empty after the clear above.
		if (layeredBreakdown.type!=ChartType.EVERY_RECORD)
		{
			child.paning.layeredBreakdown.levels.add(layeredBreakdown);
		}

		// "colour by"
		child.userViewColourBy = createDefaultLayout(null, child);

		child.layout._minPaneHeight = MIN_PANE_HEIGHT;
		child.layout._minPaneWidth = MIN_PANE_WIDTH;
	}

	@Override
	public AzaleaSingleMeasureOptions adjustFilter(final AzaleaSingleMeasureOptions f)
	{
		// Super runs first, then the CLASS_OPTION function name and showFills replace base values
		// on the same object.
		super.adjustFilter(f);
		f.functionName = SettingRegistry.CLASS_OPTION.getName();
		f.showFills = true;
		return f;
	}

	@Override
	public Breakdown adjustSeries(final Breakdown breakdown, final int level)
	{
		String key = MeasureStyleView.getCurrentKey();
		super.adjustSeries(breakdown, level);	
		// The offValue level is capped at MEASURE_COUNT values with no fit-to-screen and no Other
		// grouping; the extraValueC level allows up to 30 values with limitValuesUsingOther on.
		// Other levels keep what super set.
		if (level==FlagCodes.offValue)
		{
			breakdown.maxValuesForOthering = MEASURE_COUNT;
			breakdown.maxHistogramRanges = MEASURE_COUNT;
			breakdown.fitToScreen = false;
			breakdown.limitValuesUsingOther = false;
			if (key == null)
			{
				return breakdown;
			}
		}
		if (level==FlagCodes.extraValueC)
		{
			breakdown.maxValuesForOthering = MAX_OTHERING_VALUES;
			breakdown.maxHistogramRanges = MAX_OTHERING_VALUES;
			breakdown.fitToScreen = false;
			breakdown.limitValuesUsingOther = true;
		}
		return breakdown;
	}

	@Override
	public AzaleaBreakdownLocation getBounds(final AzaleaViewOptions state) 
	{
		// With active breakdown splits the bounds start at level C, otherwise at level B.
		if (state.hasActiveBreakdownSplits())
		{
			return AzaleaBreakdownLocation.startOfLevelC();
		}
		return AzaleaBreakdownLocation.startOfLevelB();
	}

	@Override
	public AzaleaBreakdownLocation getDefaultBounds()
	{
		return AzaleaBreakdownLocation.endOfLevelJ();
	}

	@Override
	protected ColourByOptions createDefaultLayout(Version exporterVersion, AzaleaViewOptions state)
	{
		// The version argument is not used; only the layered-breakdown check picks between the
		// offValue and extraValueC levels.
		if (state.isLayeredBreakdown())
		{
			// match the layered breakdown
			return ColourByOptions.ofLevel(FlagCodes.offValue);
		}
		return ColourByOptions.ofLevel(FlagCodes.extraValueC);
	}

	@Override
	public StandardViewSettings createInteraction(final ViewType2 view, final ColorSettings dcRenderSettings)
	{
		return new AzaleaTheme(view, dcRenderSettings);
	}
	
	@Override
	public void initSettings(InitSettings s)
	{
		// Super runs first, so the hidden axes, non-stacked circular display, missing grid and
		// free scale replace base defaults.
		super.initSettings(s);
		s.axes.horizontal.visible = false;
		s.axes.vertical.visible = false;
		s.layers.primary.enabled = true;
		String key = MeasureStyleView.getCurrentKey();
		s.layers.primary.stacked = false;	
		s.layers.primary.visible = true;
		s.legend.enabled = true;
		s.display.circular = true;
		s.display.showGrid = false;
		s.display.fixedScale = false;
		if (Bean.getRegistryInstance()==null)
		{
			MeasureStyleView.setCurrentKey("");
		}
	}
	
	@Override
	public AxisSide getCommonMode()
	{
		return AxisSide.IMPLICIT_INDEPENDENT;
	}
	
	@Override
	public ColorSettings createGraphics(ViewType2 view, AzaleaPane pane)
	{
		return new NoOpSelectionList(view, pane);
	}

	@Override
	public boolean isSupported(AzaleaViewOptions options) 
	{
		// don't support if drilling
		return !options.isBreakdownLevelSelected();
	}

	@Override
	public boolean supportsCommonMode(AxisSide mode) 
	{
		// EXPLICIT_VERTICAL is accepted outright; any other mode is accepted only when it is not
		// implicit.
		if (mode.equals(AxisSide.EXPLICIT_VERTICAL)) return true;
		return !mode.isImplicit();
	}
	
	@Override
	public boolean isVisibleByDefault() 
	{
		return false;
	}

	@Override
	public boolean hasAxes()
	{
		return false;
	}

	@Override
	public boolean showsLegend()
	{
		return false;
	}
}
