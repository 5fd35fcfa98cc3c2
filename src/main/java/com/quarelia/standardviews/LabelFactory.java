/*
 * Builds wrapped text labels anchored at a point that lies at a given angle and radius from a
 * center, one label for each text and candidate radius. createLabels prepares the texts and radii,
 * and createLabel lays out and ellipsizes each one.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class LabelFactory {
	private static final String separator = decode("");

	// the text is stored XOR-encoded
	private static String decode(String encoded) {
		final int[] key = {97, 84, 52, 64, 30, 9, 12};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= 20 ^ key[i % 7];
		return new String(chars).intern();
	}

	public static WrappedText[] createLabels(String[] values, String minGap, Point2D.Float center, float innerRadius, float outerRadius, Rectangle bounds, double rotation, Font font) {
		// With no values and no minGap there is nothing to show; with only minGap, that text
		// becomes the single label.
		if ((values == null || values.length == 0) && minGap == null)
			return new WrappedText[0];

		if (values != null && values.length > 0) {
			String[] valuesWithMinGap = null;

			// Each value gets the separator, the minGap text and a closing ")" appended.
			if(minGap != null) {
				valuesWithMinGap = new String[values.length];
				for(int i=0 ; i<valuesWithMinGap.length ; i++)
					valuesWithMinGap[i] = values[i] + separator + minGap +")";
			}
			else
				valuesWithMinGap = values;

			values = valuesWithMinGap;
		}
		else 
			values = new String[]{minGap};

		List<WrappedText> labels = new ArrayList<WrappedText>();

		float[] scales;

		// A ring with a hole gets one label at the middle radius; a full disc gets two candidates
		// per text, at 2/3 and 1/2 of the outer radius. Example: inner 0, outer 90 gives radii 60
		// and 45, while inner 30, outer 90 gives 60.
		if(innerRadius > 0f) {
			scales = new float[]{0.5f};
		}
		else
			scales = new float[]{2f/3f,0.5f};

		for(String value : values)
			for(float scale : scales)
				labels.add(createLabel(center, bounds, value, rotation, (outerRadius - innerRadius) * scale + innerRadius, font));

		return labels.toArray(new WrappedText[0]);
	}

	private static WrappedText createLabel(Point2D.Float center, Rectangle bounds, String text, double rotation, float scale, Font font) {
		// crop the layout size to a maximum size before the text is laid out and ellipsized

		bounds.width  = Math.min(bounds.width, 0x400000);
		bounds.height = Math.min(bounds.height, 0x400000);
		
		// Rotation 0 points straight up: center (100,100) at radius 60 gives anchor (100,40).
		Point anchor = new Point((int)(center.x + scale * Math.sin(rotation)), (int)(center.y - scale * Math.cos(rotation)));

		WrappedText look = new TextFlowLayout(bounds, anchor, true, Integer.MAX_VALUE, true, false, font, true, false).layoutText(text);
		
		// Layout may return null, and that null is passed back to the caller unchanged.
		if (look!=null)
		{
			look.ellipsize();
		}

		return look;
	}
}
