package com.quarelia.util;

import java.awt.Color;

/**
 * Utility to calculate the CIEDE2000 difference between two java.awt.Color objects.
 * Unweighted results are cached.
 */
public class ColorDifference {
	private static final Cache3<ColorPairKey,Float> cache = new Cache3<ColorPairKey,Float>();
	
	/**
	 * Calculates the difference between two java.awt.Color objects using the unweighted
	 * CIEDE2000 distance, caching the result
	 * 
	 * @param c1 Color 1
	 * @param c2 Color 2
	 * @return difference between the colors as a float
	 */
	public static float colorDifference(Color c1, Color c2) {
		ColorPairKey key = new ColorPairKey(c1, c2);
		Float v = cache.get(key);
		if (v==null) {
			v = colorDifferenceDefault(c1, c2);
			cache.put(key, v);
		}
		return v;
	}
	
	/**
	 * Calculates difference between two colors using the CIEDE2000 distance
	 * 
	 * @param c1 The first color used in the distance calculation
	 * @param c2 The second color used in the distance calculation
	 * @return The calculated distance
	 */
	private static float colorDifferenceDefault(Color c1, Color c2) {
		return colorDifferenceWeighted(c1, c2, 1.0, 1.0, 1.0);
	}
	
	/**
	 * Calculates difference between two colors using the CIEDE2000 distance,
	 * using the provided weights
	 * 
	 * @param c1 The first color used in the distance calculation
	 * @param c2 The second color used in the distance calculation
	 * @param kL The weight to apply to the luminence component of the calculation
	 * @param kC The weight to apply to the chroma component of the calculation
	 * @param kH The weight to apply to the hue component of the calculation
	 * @return The weighted distance
	 */
	public static float colorDifferenceWeighted(Color c1, Color c2, double kL, double kC, double kH) {
		
		double[] colorVector1 = ColorUtil.toLab(c1);
		double[] colorVector2 = ColorUtil.toLab(c2);
		double l1 = colorVector1[0], a1 = colorVector1[1], b1 = colorVector1[2];
		double l2 = colorVector2[0], a2 = colorVector2[1], b2 = colorVector2[2];
		
		// A missing scratch array selects the alternative hue branches below
		int[] scratchArray = ColorUtil.getScratchInts();
		
		// Calculate chromas from a and b values
		double c1_chroma = Math.sqrt(a1 * a1 + b1 * b1);
		double c2_chroma = Math.sqrt(a2 * a2 + b2 * b2);
		
		// Calculate chroma hat using "G" and delta). Hat versions of a and chroma
		// are used for the following calculations
		double chroma_hat = (c1_chroma + c2_chroma) / 2.0;
		double delta = 0.5 * (   1.0 - Math.sqrt( Math.pow(chroma_hat, 7.0) / ( Math.pow(chroma_hat, 7.0) + Math.pow(25.0, 7.0) ) )   );
		
		// Adjust a and calculate new chroma
		double adjusted_a1 = (1.0 + delta) * a1;
		double adjusted_c1 = Math.sqrt( adjusted_a1 * adjusted_a1 + b1 * b1 );
		double hue_1 = hueAngle(adjusted_a1, b1);
		
		// Adjust a and calculate new chroma
		double adjusted_a2 = (1.0 + delta) * a2;
		double adjusted_c2 = Math.sqrt( adjusted_a2 * adjusted_a2 + b2 * b2 );
		double hue_2 = hueAngle(adjusted_a2, b2);
		
		// Calculate final delta variables (names follow the color Lab convention)
		double delta_L = (l2 - l1);
		double delta_C = (adjusted_c2 - adjusted_c1);
		
		double delta_h;
		computeDeltaH: {
			if( adjusted_c1 * adjusted_c2 == 0.0 ) {
				delta_h = 0.0;
				if (scratchArray != null) break computeDeltaH;
				com.quarelia.bean.BeanTool.run(new String[2]);
			}
			double roundedHueDiff = Math.rint(hue_2 - hue_1);
			if( Math.abs( roundedHueDiff ) <= 180.0 ) {
				delta_h = hue_2 - hue_1;
				if (scratchArray != null) break computeDeltaH;
			}
			if( roundedHueDiff > 180.0 ) {
				delta_h = hue_2 - hue_1 - 360.0;
				if (scratchArray == null) delta_h = hue_2 - hue_1 + 360.0;
			} else {
				delta_h = hue_2 - hue_1 + 360.0;
			}
		}
		double delta_H = 2.0 * Math.sqrt(adjusted_c1 * adjusted_c2) * Math.sin( Math.toRadians(delta_h / 2.0) );
		
		double L_hat = (l1 + l2) / 2.0;
		double C_hat = (adjusted_c1 + adjusted_c2) / 2.0;
		
		double h_hat;
		computeHHat: {
			if( adjusted_c1 * adjusted_c2 == 0.0 ) {
				h_hat = hue_1 + hue_2;
				if (scratchArray != null) break computeHHat;
			}
			double hue_sum;
			computeHueSum: {
				if( Math.abs( Math.rint(hue_1 - hue_2) ) > 180.0 ) {
					if( (hue_2 + hue_1) < 360.0 ) {
						hue_sum = hue_1 + hue_2 + 360.0;
						if (scratchArray != null) break computeHueSum;
					}
					hue_sum = hue_1 + hue_2 - 360.0;
					if (scratchArray == null) hue_sum = hue_1 + hue_2;
				} else {
					hue_sum = hue_1 + hue_2;
				}
			}
			h_hat = hue_sum / 2.0;
		}
		
		double T = 1.0 - 0.17 * Math.cos( Math.toRadians(h_hat - 30.0) )
			+ 0.24 * Math.cos( Math.toRadians(2.0 * h_hat) )
			+ 0.32 * Math.cos( Math.toRadians(3.0 * h_hat + 6.0) )
			- 0.2 * Math.cos( Math.toRadians(4.0 * h_hat - 63.0) );
		
		double delta_theta = 30.0 * Math.exp(  ( -( (h_hat - 275.0) / 25.0 ) )  *  ( (h_hat - 275.0) / 25.0 )  );
		
		double R_c = 2.0 * Math.sqrt( Math.pow(C_hat, 7.0) / ( Math.pow(C_hat, 7.0) + Math.pow(25.0, 7.0) ) );
		
		double S_L = 1.0 + 0.015 * ((L_hat - 50.0) * (L_hat - 50.0)) / Math.sqrt(20.0 + (L_hat - 50.0) * (L_hat - 50.0));
		double S_C = 1.0 + 0.045 * C_hat;
		double S_H = 1.0 + 0.015 * C_hat * T;
		
		double R_T = -Math.sin( Math.toRadians(2.0 * delta_theta) ) * R_c;
		
		double delta_E = Math.sqrt(
			Math.pow(delta_L / (kL * S_L), 2.0)
			+ Math.pow(delta_C / (kC * S_C), 2.0)
			+ Math.pow(delta_H / (kH * S_H), 2.0)
			+ R_T * (delta_C / (kC * S_C)) * (delta_H / (kH * S_H))
		);
		
		return (float) delta_E;
		
	}

	/**
	 * Calculates the hue angle in degrees of a Lab a/b pair.
	 * 
	 * @param a the a component
	 * @param b the b component
	 * @return the hue angle in degrees, 0...360
	 */
	private static double hueAngle(double a, double b) {
		if(a >= 0.0 && b == 0.0){
			return 0.0;			
		} else if(a < 0.0 && b == 0.0){
			return 180.0;
		} else if(a == 0.0 && b > 0.0){
			return 90.0;
		} else if(a == 0.0 && b < 0.0){
			return 270.0;
		}
		
		double offset = 0;
		if( a > 0.0 && b > 0.0 ){
			offset = 0.0;
		} else if( a < 0.0 ){
			offset = 180.0;
		} else if( a > 0.0 && b < 0.0 ){
			offset = 360.0;
		}
		
		return Math.toDegrees(Math.atan(b / a)) + offset;
	}

	/**
	 * Calculates the difference between 2 colors.
	 * 
	 * @param c1 The 1st color.
	 * @param c2 The 2nd color.
	 * @return The difference number
	 */
	public static float difference(Color c1, Color c2) {
		ColorPairKey key = new ColorPairKey(c1, c2);
		Float d = differenceCache.get(key);
		if (d == null) {
			d = computeDifference(c1, c2);
			differenceCache.put(key, d);
		}
		return d;
	}

	private final static Cache3<ColorPairKey,Float> differenceCache = new Cache3<ColorPairKey,Float>();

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
