/*
 * Holds the display options of one chart as plain fields with their starting values, which the
 * views that lay out and paint the chart read through getters. Only the enabled, interactive and
 * reversed flags have setters. Every other option keeps its declared value for the life of the
 * instance, so changing a default means changing its initializer here.
 */
package com.quarelia.standardviews.common;

import java.awt.Color;

/**
 * The display options of a chart ({@link ChartModel#options}): what the line, arrow and graph
 * views drawn on it read when they lay out and paint.
 */
public class PlotOptions {

	/**
	 * Seven flags start true: enabled, interactive, zoom, layout bounds, anti-aliasing, the
	 * average line and the simple average. The other flags start false by Java's default.
	 */
	private boolean enabled = true;
	private boolean interactive = true;
	private boolean zoomEnabled = true;
	private boolean layoutBounds = true;
	private boolean reversed;
	private boolean invert;
	private boolean antiAlias = true;
	private boolean underlined;
	private boolean highlighted;
	private boolean colorByValue;
	private boolean colorByGroup;
	private boolean lineWidthEnabled;
	private boolean fillArrowEnabled;
	private boolean arrowEnabled;
	private boolean centerArrows;
	private boolean showAverage = true;
	private boolean showUpper;
	private boolean showLower;
	private boolean showFlipped;
	private boolean useSimpleAverage = true;
	private boolean useExponentialAverage;
	private boolean useSmoothing;
	private boolean useWeighting;
	private boolean smoothingFlag;
	/**
	 * The averaging, smoothing and weighting periods start at 10, 3 and 3, and no setter here
	 * changes them.
	 */
	private int averagePeriod = 10;
	private int smoothPeriod = 3;
	private int weightPeriod = 3;
	/**
	 * Both indexes start at -1, which is no valid array position, so a reader must test for it
	 * before indexing.
	 */
	private int priceIndex = -1;
	private int valueIndex = -1;
	private int lineSize = 1;
	/**
	 * Starts empty rather than null, so a loop over the group columns just does nothing.
	 */
	private int[] groupColumns = new int[0];
	/**
	 * The scale, the two stroke widths and both alpha values start at 1, and the arrow length at
	 * 8. The float and double widths are separate fields with separate getters.
	 */
	private float lineScale = 1f;
	private float strokeWidthValue = 1f;
	private float arrowLength = 8f;
	private double alpha2 = 1d;
	private double alphaFactor = 1d;
	private double strokeWidth = 1d;
	private Color color = Color.BLUE;
	private Color defaultColor = Color.GRAY;

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isInteractive() { return interactive; }
	public void setInteractive(boolean interactive) { this.interactive = interactive; }
	public boolean isZoomEnabled() { return zoomEnabled; }
	/**
	 * The getter's name differs from its field, layoutBounds.
	 */
	public boolean usesLayoutBounds() { return layoutBounds; }
	public boolean isReversed() { return reversed; }
	public void setReversed(boolean reversed) { this.reversed = reversed; }
	public boolean isInvert() { return invert; }
	public boolean isAntiAlias() { return antiAlias; }
	public boolean isUnderlined() { return underlined; }
	public boolean isHighlighted() { return highlighted; }
	public boolean isColorByValue() { return colorByValue; }
	public boolean isColorByGroup() { return colorByGroup; }
	public boolean isLineWidthEnabled() { return lineWidthEnabled; }
	public boolean isFillArrowEnabled() { return fillArrowEnabled; }
	public boolean isArrowEnabled() { return arrowEnabled; }
	public boolean isCenterArrows() { return centerArrows; }
	public boolean isShowAverage() { return showAverage; }
	public boolean isShowUpper() { return showUpper; }
	public boolean isShowLower() { return showLower; }
	public boolean isShowFlipped() { return showFlipped; }
	public boolean isUseSimpleAverage() { return useSimpleAverage; }
	public boolean isUseExponentialAverage() { return useExponentialAverage; }
	public boolean isUseSmoothing() { return useSmoothing; }
	public boolean isUseWeighting() { return useWeighting; }
	public boolean isSmoothingFlag() { return smoothingFlag; }
	public int getAveragePeriod() { return averagePeriod; }
	public int getSmoothPeriod() { return smoothPeriod; }
	public int getWeightPeriod() { return weightPeriod; }
	public int getPriceIndex() { return priceIndex; }
	public int getValueIndex() { return valueIndex; }
	public int getLineSize() { return lineSize; }
	/**
	 * Returns the array itself, not a copy, so a caller that writes into it changes what every
	 * later reader of these options sees.
	 */
	public int[] getGroupColumns() { return groupColumns; }
	public float getLineScale() { return lineScale; }
	public float getStrokeWidthValue() { return strokeWidthValue; }
	public float getArrowLength() { return arrowLength; }
	public double getAlpha2() { return alpha2; }
	public double getAlphaFactor() { return alphaFactor; }
	public double getStrokeWidth() { return strokeWidth; }
	public Color getColor() { return color; }
	public Color getDefaultColor() { return defaultColor; }
}
