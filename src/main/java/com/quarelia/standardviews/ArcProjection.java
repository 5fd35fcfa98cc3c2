package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

import java.awt.geom.Point2D;

public class ArcProjection extends BoundedView {

	public ArcProjection() {
	}

	public ArcProjection(final StandardView7 owner) {
		super(owner);
	}

	public ArcProjection(final float rotation, final float x, final float y, final float width, final float height) {
		super(rotation, x, y, width, height);
	}

	private static void initTables() {
		final int state = BoundedView.getModeOffset();
		if (sampleInput == null) {
			sampleInput = new float[tableSize];
			sampleOutput = new float[tableSize];
			sampleAngle = new float[tableSize];
			for (int i = 0; i < tableSize; ++i) {
				final double x = minInput + (maxInput - minInput) * i / 9999.0;
				sampleInput[i] = (float) x;
				sampleAngle[i] = (float) inverseScaled(x);
				sampleOutput[i] = (float) auxiliaryAngle(sampleAngle[i]);
				if (state != 0) {
					break;
				}
			}
		}
	}

	private static double inverseScaled(final double p) {
		return Math.asin(p * scale);
	}

	private static double auxiliaryAngle(final double t) {
		final double tt = t + Math.sin(t) * Math.cos(t) + 2.0 * Math.sin(t);
		final double s = tt / 3.5707963267948966;
		return (float) Math.asin(s);
	}

	/**
	 * Sets interpolatedInput and interpolatedAngle by interpolating the
	 * sample tables at the given output value.
	 */
	private void interpolate(final float value) {
		final int pass = BoundedView.getMode();
		initTables();

		if (value < sampleOutput[0]) {
			interpolatedInput = sampleInput[0];
			interpolatedAngle = sampleAngle[0];
			return;
		}

		if (value > sampleOutput[tableSize - 1]) {
			interpolatedInput = sampleInput[tableSize - 1];
			interpolatedAngle = sampleAngle[tableSize - 1];
			return;
		}

		for (int i = 1; i < tableSize; ++i) {
			final float prevOutput = sampleOutput[i - 1];
			final float nextOutput = sampleOutput[i];
			final float prevInput = sampleInput[i - 1];
			final float nextInput = sampleInput[i];
			final float prevAngle = sampleAngle[i - 1];
			final float nextAngle = sampleAngle[i];
			if (prevOutput <= value && value <= nextOutput || nextOutput <= value && value <= prevOutput) {
				final float fraction = (value - prevOutput) / (nextOutput - prevOutput);
				interpolatedAngle = prevAngle + (nextAngle - prevAngle) * fraction;
				interpolatedInput = prevInput + (nextInput - prevInput) * fraction;
				return;
			}
			if (pass == 0) {
				break;
			}
		}

		throw new RuntimeException(strings[0] + value);
	}

	private float interpolatedInput;

	private float interpolatedAngle;

	@Override
	public void moveTo(final Point2D.Float point) {

		final float w = bounds.width;
		final float h = bounds.height / 2f;
		final float cx = (float) bounds.getCenterX();
		final float cy = (float) bounds.getCenterY();

		point.x = Math.min(180, Math.max(point.x, -180));
		point.y = Math.min(90, Math.max(point.y, -90));

		final double lat = point.y;
		final double lon = point.x;
		final float latRadians = (float) Math.toRadians(lat);
		final int state = BoundedView.getModeOffset();
		final float lonRadians = (float) Math.toRadians(lon);

		interpolate(latRadians);

		final double x = 2.0 * (lonRadians * (1.0 + Math.cos(interpolatedAngle)) / Math.sqrt(4.0 * Math.PI + Math.PI * Math.PI));
		final double y = interpolatedInput;

		point.x = (float) (w * x * scale);
		point.y = (float) (h * y * scale);

		point.x += cx;
		point.y += cy;

		if (state != 0) {
			Bean.initStrings(new String[4]);
		}
	}

	@Override
	public void selectAt(final Point2D.Float point) {
		final float w = bounds.width;
		final float h = bounds.height / 2f;
		final float cx = (float) bounds.getCenterX();
		final float cy = (float) bounds.getCenterY();

		double x = point.x - cx;
		double y = point.y - cy;

		x /= w * 1.336187911 * 2.0;

		y = inverseScaled(y / (scale * h));

		final double a = auxiliaryAngle(y);

		point.x = (float) Math.toDegrees(Math.PI * Math.sqrt(7.141592653589793) * x / (1.0 + Math.cos(y)));
		point.y = (float) Math.toDegrees(a);

		point.x = Math.min(180, Math.max(point.x, -180));
		point.y = Math.min(90, Math.max(point.y, -90));
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ArcProjection)) {
			return false;
		}

		if (!super.equals(obj)) {
			return false;
		}

		return true;
	}

	private static final double scale = Math.sqrt(2.2732395447351625) / 2.0;

	private static final double minInput = -1 / scale;
	private static final double maxInput = +1 / scale;

	private static final int tableSize = 10000;

	private static float sampleInput[];
	private static float sampleOutput[];
	private static float sampleAngle[];

	@Override
	public boolean isDraggable() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public String getLabel() {
		return lookupString(strings[1]);
	}

	@Override
	public Provider get2() {
		return new ArcProjection(rotation, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	private static final String[] strings;

	// Decodes the string table: a first segment of 15 chars, then length-prefixed segments.
	static {
		final String encoded = "";
		final String[] decoded = new String[2];
		int count = 0;
		final int length = encoded.length();
		char segmentLength = '\u000f';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
			int j = 0;
			do {
				final int key;
				switch (j % 7) {
					case 0:
						key = 123;
						break;
					case 1:
						key = 26;
						break;
					case 2:
						key = 15;
						break;
					case 3:
						key = 24;
						break;
					case 4:
						key = 35;
						break;
					case 5:
						key = 60;
						break;
					default:
						key = 99;
						break;
				}
				chars[j] = (char) (chars[j] ^ (54 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < length) {
				segmentLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
