package com.quarelia.standardviews;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.util.SortableName;

public class StandardViews2 {
	
	public final static String baseStyleKey, rectangularStyleKey, circularStyleKey, altStyleKey;

	private static final String[] lookupStrings;

	static {
		final String[] strings = new String[5];
		final int count = unpackStrings("", '\t', 52, strings, 0);
		unpackStrings("", '\u000b', 95, strings, count);
		lookupStrings = strings;
		baseStyleKey = com.quarelia.util.Messages.markForTranslation(strings[4]);
		altStyleKey = com.quarelia.util.Messages.markForTranslation(strings[2]);
		rectangularStyleKey = com.quarelia.util.Messages.markForTranslation(strings[0]);
		circularStyleKey = com.quarelia.util.Messages.markForTranslation(strings[1]);
	}

	/**
	 * Unmasks a packed run of strings into {@code into}, starting at {@code count},
	 * and returns the new count. The first string is {@code firstLength} chars long;
	 * each later one is preceded by a char holding its length.
	 */
	private static int unpackStrings(final String packed, final int firstLength, final int seed,
			final String[] into, int count) {
		if (packed.isEmpty()) return count;
		final int[] mask = {97, 110, 49, 95, 62, 89, 84};
		int length = firstLength;
		int pos = 0;
		while (true) {
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= seed ^ mask[i % 7];
			} while (++i < chars.length);
			into[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos++);
		}
	}
	
	private static final boolean debugMode = false;

	private static StandardViews2 instance = null;
	
	public static StandardViews2 getInstance() {
		instance = new StandardViews2();
		return instance;
	}
	
	private final Map<String,DialStyle> viewsByName = new HashMap<String,DialStyle>();
	
	private final RadialDialStyle circularDial, rectangularDial, narrowDial;
	private final DialStyle defaultDial;
	
	private StandardViews2() {

		register(new AlertDialStyle(baseStyleKey));

		// Add the different dial views

		circularDial = register(new RadialDialStyle(circularStyleKey));
		rectangularDial = register(new RadialDialStyle(rectangularStyleKey));
		narrowDial = register(new RadialDialStyle(altStyleKey));
		defaultDial = rectangularDial;
		configureDials();
		
	}
	
	private <T extends DialStyle> T register(T dialStyle) {
		if (viewsByName.put(dialStyle.nameUntranslated, dialStyle) != null)
			throw new IllegalStateException(lookupStrings[3] + dialStyle.nameUntranslated);
		return dialStyle;
	}


	private void configureDials() {

		circularDial.dataProportionOfFullCircle = 0.75f;
		circularDial.markingRingLineWidth = 0.03f;
		circularDial.markingStartRadius = 0.93f;
		circularDial.markingEndRadius = 0.96f;
		circularDial.minorMarkingEndRadius = 0.95f;
		circularDial.markingTextStartRadius = 0.6f;
		circularDial.markingTextEndRadius = 0.91f;
		circularDial.markingTextAnchorRadius = 0.91f;
		circularDial.majorMarkingsLineWidth *= 0.65f;
		circularDial.minorMarkingsLineWidth *= 0.65f;
		
		rectangularDial.marginAdjuster = 1.2f;
		rectangularDial.aspect = 1.28f;
		rectangularDial.radiusProportionY = 0.67f;
		rectangularDial.radiusProportionX = 0.67f;
		rectangularDial.centreY = 0.65f;

		rectangularDial.dataProportionOfFullCircle = 0.5f;
		rectangularDial.faceProportionOfFullCircle = 0.5f;
		rectangularDial.faceRadiusEnd = 0.8f;
			
		rectangularDial.markingStartRadius = 0.80f;
		rectangularDial.markingEndRadius = 0.845f;
		rectangularDial.minorMarkingEndRadius = 0.82f;
		rectangularDial.markingTextStartRadius = 0.85f;
		rectangularDial.markingTextEndRadius = 1.0f;
		rectangularDial.markingTextAnchorRadius = 0.85f;
			
		rectangularDial.setLabelArea(new Rectangle2D.Float(-0.8f, 0.05f, 1.6f, 0.5f));
		rectangularDial.setValueArea(new Rectangle2D.Float(-0.4f, -0.55f, 0.8f, 0.45f));
		rectangularDial.setValueAnchor(new Point2D.Float(0.0f, -0.15f));
			
		rectangularDial.alertLabelFontSize = 0.023255814f;
		rectangularDial.bezelWidth *= 0.75f;
			
		rectangularDial.majorMarkingsLineWidth *= 0.85f;
		rectangularDial.minorMarkingsLineWidth *= 0.85f;

		rectangularDial.mainDialLabelFontSize = 0.010526316f;
		rectangularDial.currentValueFontSize = 0.014285714f;
		
		
		// Adjustments for the narrow dial
		narrowDial.marginAdjuster = 1.3f;
		narrowDial.aspect = 1.13f;
		narrowDial.radiusProportionY = 0.7f;
		narrowDial.radiusProportionX = 0.7f;
		narrowDial.centreY = 0.69f;

		narrowDial.dataProportionOfFullCircle = 0.3f;
		narrowDial.faceProportionOfFullCircle = 0.3f;
		narrowDial.faceRadiusStart = 0.2f;
		narrowDial.faceRadiusEnd = 0.8f;
		
		narrowDial.centreHandCircleRadius = 0.0f;
		narrowDial.handWidthAtTip = 0.03f;
		narrowDial.handWidthAtBase = 0.03f;

		narrowDial.markingStartRadius = 0.80f;
		narrowDial.markingEndRadius = 0.845f;
		narrowDial.minorMarkingEndRadius = 0.83f;
		narrowDial.markingTextStartRadius = 0.85f;
		narrowDial.markingTextEndRadius = 1.0f;
		narrowDial.markingTextAnchorRadius = 0.85f;

		narrowDial.zoneLabelFontSize = 0.004f;
		narrowDial.mainDialLabelFontSize = 0.01f;
		narrowDial.currentValueFontSize = 0.013333334f;
			
		narrowDial.setLabelArea(new Rectangle2D.Float(-0.8f, 0.05f, 1.6f, 0.35f));
		narrowDial.setValueArea(new Rectangle2D.Float(-0.3f, -0.58f, 0.6f, 0.35f));
		narrowDial.setValueAnchor(new Point2D.Float(0.0f, -0.2f));
			
		narrowDial.alertLabelFontSize = 0.02f;
		narrowDial.alertLabelBgAlpha = 0.8f;
			
		narrowDial.bezelWidth *= 0.7f;
		narrowDial.majorMarkingsLineWidth *= 0.8f;
		narrowDial.minorMarkingsLineWidth *= 0.8f;

		narrowDial.handOutline = 0.004f;
		narrowDial.handOutlineWhenHitZone = 0.004f;
	}
	
	
	public DialStyle getDefault() {
		return defaultDial.get2();
	}
	
	public DialStyle get(String name) {
		final DialStyle v = viewsByName.get(name);
		return v == null ? getDefault() : v.get2();
	}
	
	
	public List<SortableName> getNames() {
		final List<SortableName> result = new ArrayList<SortableName>();
		for (String name : viewsByName.keySet())
			result.add(new SortableName(name));
		Collections.sort(result, new CaseInsensitiveComparator(this));
		return result;
	}

}
