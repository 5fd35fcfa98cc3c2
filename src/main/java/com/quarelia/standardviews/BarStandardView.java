/*
 * Defines a compact bar chart view type, held as one shared instance, whose primary layer is bars
 * with a line layer on top. The framework asks it for factories that each build a new object
 * around the given owner: BreakdownBarsView paints, SplitView holds state, PopupSectionMenu is the
 * overlay and ArrayCacheView handles interaction. initSettings and adjustFilter call the
 * superclass first and then override a few values, so this type's choices win over the base
 * defaults.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.AzaleaBreakdownLocation;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.AzaleaViewOptions;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.InitSettings;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewType;
import com.quarelia.standardviews.common.azalea.ViewType2;
import com.quarelia.util.Version;

public class BarStandardView extends ViewType
{
	/**
	 * The only instance, since the constructor is private.
	 */
	public static final BarStandardView INSTANCE = new BarStandardView();

	private BarStandardView()
	{
	}

	@Override
	public boolean isCompact() 
	{
		return true;
	}

	@Override
	public MarkType getPrimaryLayer()
	{
		return MarkType.BAR;
	}

	@Override
	public MarkType[] getLayers() 
	{
		// Each call returns a new array, so a caller that changes it does not affect later calls.
		return new MarkType[] { MarkType.BAR, MarkType.LINE }; 
	}	

	@Override
	public boolean isLegacy()
	{
		return true;
	}

	@Override
	public AbstractBreakdownView createPainter(ChartPanel owner)
	{
		return new BreakdownBarsView(owner);
	}

	@Override
	public ChartView createState(ChartPanel model)
	{
		return new SplitView(model);
	}

	@Override
	public void adjustSettings(DataTable2 table, SharedView parent, SharedView child)
	{
		super.adjustSettings(table, parent, child);
	}

	@Override
	public boolean hasOutline()
	{
		return false;
	}

	@Override
	public AxisSide getCommonMode()
	{
		return AxisSide.EXPLICIT_LEFT;
	}

	@Override
	public boolean supportsCommonMode(AxisSide mode) 
	{
		// Every axis mode except EXPLICIT_VERTICAL is accepted.
		if (mode.equals(AxisSide.EXPLICIT_VERTICAL)) return false;
		return true;
	}

	@Override
	public AzaleaBreakdownLocation getDefaultBounds()
	{
		return AzaleaBreakdownLocation.endOfLevelB();
	}

	@Override
	protected ColourByOptions createDefaultLayout(Version exporterVersion, AzaleaViewOptions options)
	{
		// A null version is treated like a recent exporter and gets per-measure-layer-or-stack
		// colouring; only a known version not newer than 2.7.135 falls back to colouring by the
		// FlagCodes.extraValueD level.
		if (exporterVersion==null || exporterVersion.isNewerThan(2, 7, 135))
		{
			return new ColourByOptions(ColourByType.MEASURE_LAYER_OR_STACK);
		}
		return ColourByOptions.ofLevel(FlagCodes.extraValueD);
	}

	@Override
	public PopupSectionMenu createOverlay(AzaleaPane owner)
	{
		return new PopupSectionMenu(owner);
	}

	@Override
	public void initSettings(InitSettings s)
	{
		String[] names = BreakdownBarsView.getNames();
		// super.initSettings runs before the assignments below, so these values replace whatever
		// the base class set.
		super.initSettings(s);
		s.display.enabled = true;
		s.display.showValues = true;
		s.display.showOutline = true;
		s.display.resizable = true;
		s.layers.primary.enabled = true; 
		s.layers.primary.showValues = true;
		s.layers.primary.visible = true;
		s.layers.primary.showTotals = true;
		s.layers.primary.showLabels = true;
		s.labels.visible = true;		if (Bean.getRegistryInstance()==null)
		{
			BreakdownBarsView.setNames(new String[4]);
		}
	}

	@Override
	public StandardViewSettings createInteraction(ViewType2 view, ColorSettings dcRenderSettings)
	{
		return new ArrayCacheView(view, dcRenderSettings);
	}

	@Override
	public boolean isSupported(AzaleaViewOptions options) 
	{
		// do not support being drilled into
		return !options.isBreakdownLevelSelected();
	}

	@Override
	public AzaleaSingleMeasureOptions adjustFilter(AzaleaSingleMeasureOptions settings)
	{
		// Super runs first so the thickness of 3 set next replaces any base value; the same object
		// is changed in place and returned.
		super.adjustFilter(settings);
		settings.lineThickness = 3f;
		return settings;
	}

}
