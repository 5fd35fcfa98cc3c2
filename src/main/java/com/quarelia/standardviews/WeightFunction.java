package com.quarelia.standardviews;

/**
 * How a tag's value is scaled to its weight between the lowest and highest value of its bucket (0 to 1).
 */
public enum WeightFunction {
	SQRT {
		@Override
		public double apply(double value, double min, double max) {
			return Math.sqrt((value - min) / (max - min));
		}
	};

	public abstract double apply(double value, double min, double max);
}
