package com.quarelia.standardviews.common;

/**
 * How the cells of a chart are drawn ({@link ChartModel#renderOptions}, also its textOptions): borders, labels, highlight and the
 * scale of a cell, which the renderer keeps at least at its minimum scale.
 */
public class ChartRenderOptions {

	private boolean showBorders = true;
	private boolean showLabels = true;
	private float borderWidth = 1f;
	private boolean labelEnabled;
	private String labelOverride;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float minScaleX;
	private float minScaleY;
	private boolean highlightEnabled = true;

	public boolean isShowBorders() { return showBorders; }
	public boolean isShowLabels() { return showLabels; }
	public float getBorderWidth() { return borderWidth; }
	public boolean isLabelEnabled() { return labelEnabled; }
	public String getLabelOverride() { return labelOverride; }
	public boolean isHighlightEnabled() { return highlightEnabled; }

	public float getScaleX() { return Math.max(scaleX, minScaleX); }
	public float getScaleY() { return Math.max(scaleY, minScaleY); }
	public void setMinScaleX(float minScaleX) { this.minScaleX = minScaleX; }
	public void setMinScaleY(float minScaleY) { this.minScaleY = minScaleY; }
}
