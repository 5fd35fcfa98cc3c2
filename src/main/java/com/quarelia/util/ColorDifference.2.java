package com.quarelia.util;

import java.awt.Color;

public class ColorDifference {

	/**
	 * Calculates the difference between 2 colors.
	 * 
	 * @param c1 The 1st color.
	 * @param c2 The 2nd color.
	 * @return The difference number
	 */
	public static float difference(Color c1, Color c2) {
		ColorPairKey key = new ColorPairKey(c1, c2);
		Float d = cache.get(key);
		if (d == null) {
			d = computeDifference(c1, c2);
			cache.put(key, d);
		}
		return d;
	}

	private final static Cache3<ColorPairKey,Float> cache = new Cache3<ColorPairKey,Float>();

	public static float computeDifference(Color c1, Color c2) {
		double[] l1 = ColorUtil.toLab(c1);
		double[] l2 = ColorUtil.toLab(c2);
		double L1 = l1[0];
		double g1 = l1[1];
		double b1 = l1[2];
		double L2 = l2[0];
		double g2 = l2[1];
		double b2 = l2[2];

		double kL = 0.5;
		double kC = 1.5;
		double kH = 2.0;
		double C1 = Math.sqrt(Math.pow(g1, 2) + Math.pow(b1, 2));
		double C2 = Math.sqrt(Math.pow(g2, 2) + Math.pow(b2, 2));
		double dL = L2 - L1;
		double dC = C2 - C1;
		double dE = Math.sqrt((L1 - L2) * (L1 - L2) + (g1 - g2) * (g1 - g2) + (b1 - b2) * (b1 - b2)); 
		double dH;
		if (Math.sqrt(dE) > (Math.sqrt(Math.abs(dL)) + Math.sqrt(Math.abs(dC)))) {
			dH = Math.sqrt(dE * dE - dL * dL - dC * dC); 
		} else {
			dH = 0;
		}
		double xC = 1 + 0.045 * C1;
		double xH = 1 + 0.015 * C1;
		double sL = kL;
		double sC = kC * xC;
		double sH = kH * xH;
		double dHi = (dH / sH);
		double dCi = (dC / sC);
		double dLi = (dL / sL);		
		double diff = Math.sqrt(Math.pow(dLi, 2) + Math.pow(dCi, 2) + Math.pow(dHi, 2));
		return (float) diff;
	}
}
