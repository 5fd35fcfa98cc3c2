/*
 * Works out tick spacing for a linear axis from a start and end geometry pair, then fills the
 * source GuideLines with major, minor and origin gridline items. updateRange must run first: it
 * sets sourceDelta, pixelScale, tickStep and adjustedStep, which getProgress and update then read.
 * The step comes from the grid's pixel size, is raised to the scale's minimum interval, and is
 * rounded to a nice number. When the scale has a fixed pixel step, adjustedStep is a nice
 * sub-multiple of tickStep. update either handles a zero-width range or walks multiples of
 * adjustedStep through addTickMarks.
 */
package com.quarelia.standardviews.common;

import com.quarelia.UiScale;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.NiceNumber;

public class LinearTicker
	extends GeometryTween
{
	/**
	 * Float.MAX_VALUE widened to double; update treats it as "no origin", and standalone items
	 * pass it to createAtValue as their step argument.
	 */
	public static final double MAX_FLOAT = java.lang.Float.MAX_VALUE;

	private final double origin;
	private final double minimumInterval;
	private final boolean rounding;
	private final double minimumStep;
	private final boolean addEndpoints;
	private final boolean originIsMajor;
	/**
	 * Zero marks a one-value range; getProgress and update both branch on it.
	 */
	private double sourceDelta;
	/**
	 * Pixels per source unit, negative when the pixel axis runs opposite to the source axis
	 * (source 0..10 on pixels 200..0 gives -20).
	 */
	private float pixelScale;
	/**
	 * Spacing between major ticks in source units, always non-negative after updateRange.
	 */
	private double tickStep;
	/**
	 * Spacing between drawn gridlines; equals tickStep unless the scale has a fixed step.
	 */
	private double adjustedStep;

	public LinearTicker(
		GuideLines sourceGrid,
		double origin,
		boolean rounding,
		double minimumStep,
		boolean addEndpoints,
		boolean originIsMajor)
	{
		super(sourceGrid);
		this.origin = origin;
		// Read once from the grid's scale here, so later changes to the scale do not affect it.
		this.minimumInterval = sourceGrid.scale.getScale();
		this.rounding = rounding;
		this.minimumStep = minimumStep;
		this.addEndpoints = addEndpoints;
		this.originIsMajor = originIsMajor;
	}

	@Override
	public void updateRange(ChartElement2 startGeometry, ChartElement2 endGeometry)
	{
		final int[] s = GuideLines.getScratch();
		super.updateRange(startGeometry, endGeometry);

		// Compute preliminary tick step from the pixel range
		this.sourceDelta = endGeometry.sourceValue - startGeometry.sourceValue;
		// Returning early leaves the step fields unchanged; update then takes its one-point path
		// instead of using them.
		if (this.sourceDelta == 0) return;
		this.pixelScale = (float) ((endGeometry.pixelValue - startGeometry.pixelValue) / this.sourceDelta);
		// Largest pixel offset of either endpoint from source zero; clampSize and scaleFloat turn
		// it into a pixel step, which dividing by pixelScale brings back to source units.
		float range = (float) Math.max(Math.abs(startGeometry.sourceValue * this.pixelScale), Math.abs(endGeometry.sourceValue * this.pixelScale));
		this.tickStep = Math.abs(UiScale.scaleFloat(sourceGrid.scale.clampSize(range)) /  this.pixelScale);
		this.tickStep = Math.max(this.tickStep, minimumStep);

		// Raise tickStep to the scale's minimum interval
		if (this.tickStep > 0 && this.tickStep < minimumInterval) {
			// Only a positive step is raised, so a zero step from a zero minimumStep is left
			// alone.
			this.tickStep = minimumInterval;
		}

		// Choose a final tick step from a nice list
		NiceNumber niceStep = new NiceNumber(tickStep, rounding);
		// ceilingValue never goes below tickStep; for mantissa 2.5 with a minimum interval above
		// about a tenth of the step, roundValue is used instead.
		tickStep = niceStep.ceilingValue();
		if (niceStep.niceMantissa == 2.5 && Math.abs(minimumInterval) > Math.abs(tickStep) / 9.99) {
			tickStep = niceStep.roundValue();
		}

		// If the scale has a fixed step, then adjust the default step size accordingly
		if (sourceGrid.scale.hasFixedStep()) {
			// Fixed pixel step converted to source units; it takes pixelScale's sign, which is why
			// both signs are clamped by minimumStep below.
			adjustedStep = UiScale.scaleFloat(sourceGrid.scale.getFixedStep()) / pixelScale;
			if (adjustedStep < 0) {
				adjustedStep = Math.min(adjustedStep, -minimumStep);
				if (s == null) adjustedStep = Math.max(adjustedStep,  minimumStep);
			}
			else {
				adjustedStep = Math.max(adjustedStep,  minimumStep);
			}

			// Number of fixed steps that fit in one tick, made nice for tickStep's leading digit,
			// so that adjustedStep divides tickStep into that many parts.
			double numSteps = TickMath.truncate(tickStep / adjustedStep);
			int k = TickMath.leadingDigit(tickStep);
			numSteps = TickMath.niceStep(numSteps, k);
			adjustedStep = tickStep / numSteps;

			niceStep = new NiceNumber(adjustedStep, rounding);
			adjustedStep = niceStep.ceilingValue();
		}
		else {
			// Without a fixed step every gridline is a tick candidate.
			adjustedStep = tickStep; // No adjustment
		}
	}

	@Override
	public double getProgress()
	{
		if (this.sourceDelta == 0) return 0;
		else return this.tickStep;
	}

	@Override
	public void update()
	{
		// Handle one-point axes using the 'origin'
		if (this.sourceDelta == 0) {
			ChartElement2 origin2;
			// An origin of MAX_FLOAT means none was given.
			if (origin != MAX_FLOAT) {
				origin2 = sourceGrid.createAtValue(origin, MAX_FLOAT, true);
				origin2.type = GridlineType.ORIGIN;
				origin2.isOrigin = true;
				sourceGrid.addNotifying(origin2);
			}
			// The single data value is added as a major line unless it is the origin already added
			// above.
			if (origin != this.startGeometry.sourceValue) {
				origin2 = sourceGrid.createAtValue(this.startGeometry.sourceValue, MAX_FLOAT, true);
				origin2.type = GridlineType.MAJOR;
				sourceGrid.addNotifying(origin2);
			}
			return;
		}

		addTickMarks(sourceGrid, this.startGeometry, this.endGeometry, origin, tickStep, adjustedStep);
	};

	/**
	 * Walks multiples of adjustedStep across the range and classifies each one inside the pixel
	 * span. A value is major when its remainder against tickStep is zero steps: with tickStep 10
	 * and adjustedStep 2, 20 gives x 0 (major), 24 gives x 2 and 26 gives x -2 (both minor).
	 */
	protected void addTickMarks(GuideLines target, ChartElement2 startGeometry, ChartElement2 endGeometry, double origin, double tickStep, double adjustedStep)
	{
		// Step-aligned range covering both ends
		final int[] s = GuideLines.getScratch();
		// Range snapped outward to step multiples: values 3..17 with step 5 give minStep 0 and
		// maxStep 20.
		double minStep = adjustedStep * Math.floor(Math.min(startGeometry.sourceValue, endGeometry.sourceValue) / adjustedStep);
		double maxStep = adjustedStep * Math.ceil (Math.max(startGeometry.sourceValue, endGeometry.sourceValue) / adjustedStep);
		     // Assigning the literal turns a -0.0 result into positive zero, since -0.0 == 0 is
		     // true.
		     if (minStep == 0) minStep = +0.0;
		     if (maxStep == 0) maxStep = +0.0;

		if (minStep == maxStep) {
			return;
		}

		// Keeps the loop ascending when the products come out reversed.
		if (minStep > maxStep) {
			double temp = minStep;
			minStep = maxStep;
			maxStep = temp;
		}

		// Pixel range within which ticks are kept
		float startPixelValue = Math.min(startGeometry.pixelValue, endGeometry.pixelValue);
		float   endPixelValue = Math.max(startGeometry.pixelValue, endGeometry.pixelValue);

		// Work out a maximum tick count to avoid running endlessly beyond the resolution of double values
		final int KiloTicks = 1000, maxTickCount = KiloTicks + Math.abs((int) endGeometry.pixelValue - (int) startGeometry.pixelValue) * 2;

		// Fill in the grid values, adding the endpoints if wanted
		boolean originAlreadyAdded = false;
		// Endpoints go in first as major lines at the exact range values, so they count toward the
		// cap.
		if (addEndpoints) {
			ChartElement2 fullMajor;
			fullMajor = target.createAtValue(startGeometry.sourceValue, MAX_FLOAT, false);
			fullMajor.type = GridlineType.MAJOR;
			target.addNotifying(fullMajor);

			fullMajor = target.createAtValue(endGeometry.sourceValue, MAX_FLOAT, false);
			fullMajor.type = GridlineType.MAJOR;
			target.addNotifying(fullMajor);
		}
		double mainValue = minStep;
		while (mainValue <= maxStep) {
			ChartElement2 item = target.createAtValue(mainValue, tickStep, false);
			// Items outside the pixel span are created but never added.
			if (!(item.pixelValue < startPixelValue || item.pixelValue > endPixelValue)) {
				// Re-snapping to the nearest multiple stops drift from repeated addition; the item
				// itself keeps its unsnapped value.
				double nearestGridlineValue = adjustedStep * Math.rint(mainValue / adjustedStep);
				mainValue = nearestGridlineValue;
				double x = Math.rint(Math.IEEEremainder(mainValue, tickStep) / adjustedStep);
				classify:
				{
					// Compared on the snapped value; the flag stops the origin from being added
					// again after the loop.
					if (nearestGridlineValue == origin) {
						item.type = this.originIsMajor ? GridlineType.ORIGIN : GridlineType.MAJOR;
						item.isOrigin = this.originIsMajor;
						originAlreadyAdded = true;
						if (s != null) break classify;
					}
					if (x == 0.0) {
						item.type = GridlineType.MAJOR;
						if (s == null) {
							item.type = GridlineType.MINOR;
						}
					} else {
						item.type = GridlineType.MINOR;
					}
				}
				target.addNotifying(item);
			}
			// Adds growing multiples of the step until the value actually changes, so a step below
			// the double's resolution at this magnitude cannot stall the walk.
			final double prevMainValue = mainValue;
			int k = 1;
			while (mainValue == prevMainValue) {
				mainValue += adjustedStep * k++;
				if (s == null) break;
			}

			// Stop once the maximum number of tick marks is reached
			if (target.items.size() >= maxTickCount) {
				ErrorReporter2.report(strings[0], (Object) (strings[1] + startGeometry + strings[2] + endGeometry));
				return;
			}
			if (s == null) break;
		}
		// Add the origin if it lies within the range and was not added above
		if (!originAlreadyAdded) if ((origin >= startGeometry.sourceValue && origin <= endGeometry.sourceValue) ||
		                             (origin >= endGeometry.sourceValue && origin <= startGeometry.sourceValue)) {
			// Origin added when it lies between the endpoints in either order and the walk did not
			// hit it; unlike walked items it skips the pixel-span test.
			ChartElement2 item = target.createAtValue(origin, MAX_FLOAT, true);
			item.type = this.originIsMajor ? GridlineType.ORIGIN : GridlineType.MAJOR;
			item.isOrigin = this.originIsMajor;
			target.addNotifying(item);
		}
	}
	/**
	 * Text table filled by the static block below; entries 0 to 2 build the cap report in
	 * addTickMarks.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = 'c';
		int position = -1;
		if (encodedLength == 0) strings = decoded; else
		outer: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int charIndex = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 92;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int seedCopy = seed;
					char[] bufferCopy = buffer;
					int indexCopy = charIndex;
					while (true) {
						char[] targetChars = bufferCopy;
						int targetIndex = indexCopy;
						int seedValue = seedCopy;
						char original = bufferCopy[indexCopy];
						int key;
						switch (charIndex % 7) {
							case 0:
								key = 66;
								break;
							case 1:
								key = 80;
								break;
							case 2:
								key = 63;
								break;
							case 3:
								key = 101;
								break;
							case 4:
								key = 29;
								break;
							case 5:
								key = 47;
								break;
							default:
								key = 40;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (seedValue ^ key));
						charIndex++;
						if (seed != 0) {
							break;
						}
						seedCopy = seed;
						bufferCopy = buffer;
						indexCopy = seed;
					}
					state = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int seedCopy = seed;
				limit = limitCopy;
				if (limitCopy <= charIndex) {
					String value = new String(buffer).intern();
					int limitAtEnd = limit;
					decoded[index++] = value;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					strings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}
}
