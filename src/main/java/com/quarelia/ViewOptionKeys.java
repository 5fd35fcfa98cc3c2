package com.quarelia;

/**
 * The keys of the view options that the map and web views read and set (ChoroplethMapView, WebViewConfigurer): each
 * is the {@link ChartOption} of its name, stored in the view's options under its {@link ChartOption#OPT}.
 */
public final class ViewOptionKeys {

	private ViewOptionKeys() {
	}

	public static final ChartOption choroplethBasemapContent = ChartOption.choroplethBasemapContent;
	public static final ChartOption choroplethBasemapPresetFile = ChartOption.choroplethBasemapPresetFile;
	public static final ChartOption choroplethDefaultMarkerColour = ChartOption.choroplethDefaultMarkerColour;
	public static final ChartOption choroplethDefaultMarkerOpacity = ChartOption.choroplethDefaultMarkerOpacity;
	public static final ChartOption choroplethHideRegionsWithoutData = ChartOption.choroplethHideRegionsWithoutData;
	public static final ChartOption choroplethRegionKey = ChartOption.choroplethRegionKey;
	public static final ChartOption colour = ChartOption.colour;
	public static final ChartOption label = ChartOption.label;
	public static final ChartOption mapRenderWorldCopies = ChartOption.mapRenderWorldCopies;
	public static final ChartOption opacity = ChartOption.opacity;
	public static final ChartOption showColourKey = ChartOption.showColourKey;
	public static final ChartOption tableShowEditExperienceToggleButton = ChartOption.tableShowEditExperienceToggleButton;
}
