package com.quarelia.standardviews.common.azalea;

/**
 * The settings that a view type starts its views with ({@link ViewType#initSettings} sets them for the type), and
 * the defaults that its panes' controls edit.
 */
public class InitSettings {

	public static class AxisSettings {
		public boolean visible = true;
	}

	public static class AxesSettings {
		public boolean showAxisTitles, showLabels, showTicks, showGrid, showAxisLines;
		public final AxisSettings horizontal = new AxisSettings();
		public final AxisSettings vertical = new AxisSettings();
	}

	public static class SeriesSettings {
		public boolean showFills, stacked, showPoints, showValues, showMarkers, showLines;
	}

	public static class LabelSettings {
		public boolean visible, showBorders, showShadows, showFrame;
		/** Whether the labels can be picked with the mouse. */
		public boolean selectable = true;
	}

	/** What the user may do with the chart area: zoom, scroll, and use the chart's own controls. */
	public static class ChartSettings {
		public boolean zoomable = true, scrollable = true, enabled = true;
	}

	/** Whether the views' size can be set, or is fitted to the area by itself. */
	public static class SizingSettings {
		public boolean enabled = true, autoFit;
	}

	public static class SortingSettings {
		/** Whether the items can be put in another order by dragging. */
		public boolean reorderable = true;
	}

	public static class TitleSettings {
		public boolean visible;
	}

	public static class OverlaySettings {
		public boolean showTitle;
	}

	public static class LayerSettings {
		public boolean enabled, visible, stacked, showValues, showTotals, showLabels;
	}

	public static class LayersSettings {
		public final LayerSettings primary = new LayerSettings();
	}

	public static class LegendSettings {
		public boolean enabled, visible;
	}

	public static class DisplaySettings {
		public boolean enabled, circular, showGrid, fixedScale, showValues, showOutline, resizable;
	}

	public static class BreakdownSettings {
		public ColourByType[] colourByTypes = ColourByType.values();
		public boolean showHeaders, showTotals, showSubtotals, showLabels, showSorting, showFilter, showFlags,
				showGrouping, showCounts, showEmpty, showPercent, showCaptions, showOrder;
	}

	public static class GroupingSettings {
		public boolean showSummary;
	}

	public static class PivotSettings {
		public boolean showTotals;
		public final BreakdownSettings breakdown = new BreakdownSettings();
		public final GroupingSettings grouping = new GroupingSettings();
	}

	public static class OptionSettings {
		public boolean showStatistics, showMeasureStyles;
	}

	public final AxesSettings axes = new AxesSettings();
	public final SeriesSettings series = new SeriesSettings();
	public final LabelSettings labels = new LabelSettings();
	public final TitleSettings title = new TitleSettings();
	public final OverlaySettings overlay = new OverlaySettings();
	public final LayersSettings layers = new LayersSettings();
	public final LegendSettings legend = new LegendSettings();
	public final DisplaySettings display = new DisplaySettings();
	public final PivotSettings pivot = new PivotSettings();
	public final ChartSettings chart = new ChartSettings();
	public final SizingSettings sizing = new SizingSettings();
	public final SortingSettings sorting = new SortingSettings();

	/** The menu options offered for the type's views, and the default configs that their controls edit. */
	public final OptionSettings options = new OptionSettings();
	public final ViewOptions config = new ViewOptions();
	/** The layout options offered for the type's views (the rows that LayoutSettingsPanel shows). */
	public final ExportOptions layout = new ExportOptions();
	public final ScaleSettings scaleSettings = new ScaleSettings();
	public final DefaultConfig hoverPlotSetting = new DefaultConfig();
	public final DefaultOnOptions alignmentSetting = new DefaultOnOptions();
	public final EditEvent settingsBase = new EditEvent();
	public final StyleOptions styleDefaults = new StyleOptions();
	public final DefaultOffOptions paning = new DefaultOffOptions();
	public final SettingsBase onClick = new SettingsBase();
}
