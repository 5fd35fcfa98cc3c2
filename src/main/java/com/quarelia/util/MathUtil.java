package com.quarelia.util;

/**
 * Small arithmetic helpers: absolute values and maxima, and the easing curves of animations, which map a
 * progress from 0 to 1 onto a value from 0 to 1.
 */
public final class MathUtil {

	/** The relative difference up to which two doubles count as equal but for rounding. */
	private static final double ROUNDING_TOLERANCE = 1e-9;

	private MathUtil() {
	}

	public static int abs(final int value) {
		return Math.abs(value);
	}

	public static long abs(final long value) {
		return Math.abs(value);
	}

	public static float abs(final float value) {
		return Math.abs(value);
	}

	public static double abs(final double value) {
		return Math.abs(value);
	}

	public static double max(final double a, final double b) {
		return Math.max(a, b);
	}

	/**
	 * Answers the value held to the range from 0 to 1.
	 */
	public static float clampUnit(final float value) {
		return value < 0f ? 0f : value > 1f ? 1f : value;
	}

	/**
	 * Eases the progress: the curve rises by the power up to the bias, the point in the progress where it turns,
	 * and levels off by the same power after it. A bias of 0 gives a curve that only slows down, a bias of 1 one
	 * that only speeds up, and a bias of 0.5 a curve that speeds up and slows down alike. The progress is held to
	 * the range from 0 to 1 first.
	 */
	public static float ease(final float progress, final float power, final float bias) {
		final float t = clampUnit(progress);
		final float b = clampUnit(bias);
		if (t < b) {
			return b * (float) Math.pow(t / b, power);
		}
		if (b >= 1f) {
			return 1f;
		}
		return 1f - (1f - b) * (float) Math.pow((1f - t) / (1f - b), power);
	}

	public static float clamp(final float progress, final float power, final float bias) {
		return ease(progress, power, bias);
	}

	public static float bound(final float progress, final float power, final float bias) {
		return ease(progress, power, bias);
	}

	public static float scale(final float progress, final float power, final float bias) {
		return ease(progress, power, bias);
	}

	public static float curve(final float progress, final float power, final float bias) {
		return ease(progress, power, bias);
	}

	/**
	 * Eases the progress smoothly in and out: 3t² - 2t³.
	 */
	public static float smooth(final float progress) {
		final float t = clampUnit(progress);
		return t * t * (3f - 2f * t);
	}

	/**
	 * Answers whether the doubles are equal but for rounding errors.
	 */
	public static boolean approxEquals(final double a, final double b) {
		return FloatingPointCompare.doublesRelativelyEqual(a, b, ROUNDING_TOLERANCE);
	}
}
