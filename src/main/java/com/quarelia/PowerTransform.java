package com.quarelia;

/**
 * A slider curve whose values grow by the same factor for each step of the slider: the slider's
 * range is spread evenly over the powers between the smallest and the largest value (a zoom from
 * a tenth to ten times meets the plain size halfway).
 */
public class PowerTransform implements Curve {

	private final double sliderMin;
	private final double sliderMax;
	private final double valueMin;
	private final double valueMax;

	private PowerTransform(double sliderMin, double sliderMax, double valueMin, double valueMax) {
		this.sliderMin = sliderMin;
		this.sliderMax = sliderMax;
		this.valueMin = valueMin;
		this.valueMax = valueMax;
	}

	/**
	 * The curve that maps the values from valueMin to valueMax (both above zero) onto the slider
	 * positions from sliderMin to sliderMax.
	 */
	public static Curve create(double sliderMin, double sliderMax, double valueMin, double valueMax) {
		if (valueMin <= 0 || valueMax <= 0 || valueMin == valueMax) {
			throw new IllegalArgumentException(valueMin + " - " + valueMax);
		}
		return new PowerTransform(sliderMin, sliderMax, valueMin, valueMax);
	}

	/** The slider position of the value; values at or below zero take the smallest value's place. */
	@Override
	public double forwardTransform(double value) {
		double v = value > 0 ? value : valueMin;
		double fraction = Math.log(v / valueMin) / Math.log(valueMax / valueMin);
		return sliderMin + fraction * (sliderMax - sliderMin);
	}

	/** The value at the slider position. */
	@Override
	public double inverseTransform(double position) {
		double fraction = (position - sliderMin) / (sliderMax - sliderMin);
		return valueMin * Math.pow(valueMax / valueMin, fraction);
	}
}
