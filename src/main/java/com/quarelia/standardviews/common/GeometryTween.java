package com.quarelia.standardviews.common;

public abstract class GeometryTween<GL extends ChartElement2<GL>> {
	
	protected final GuideLines<GL> sourceGrid;
	protected GL startGeometry;
	protected GL endGeometry;
	
	
	public GeometryTween(GuideLines<GL> sourceGrid) {
		this.sourceGrid = sourceGrid;
	}

	
	/**
	 * Sets the start and end geometries.
	 */
	public void setGeometries(GL startGeometry, GL endGeometry) {
		updateRange(startGeometry, endGeometry);
	}
	
	
	/**
	 * Takes the range between the two geometries; subclasses that derive their steps from the
	 * range override this and call it first.
	 */
	public void updateRange(GL startGeometry, GL endGeometry) {
		this.startGeometry = startGeometry;
		this.endGeometry = endGeometry;
	}
	
	
	public abstract void update();
	
	
	/**
	 * @return The stage the tween is at, from start to end.
	 */
	public abstract double getProgress();
	
}
