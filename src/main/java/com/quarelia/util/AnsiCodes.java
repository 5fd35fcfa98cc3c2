/*
 * Builds each sequence once, when the class loads, by putting its SGR parameters between the
 * escape prefix and a closing 'm'. The constants are strings to print before and after styled
 * text. Some names share one sequence, either as aliases or because one reset code ends two
 * attributes. The methods build font and colour sequences on demand, and clamp or mask numbers
 * that fall out of range.
 */
package com.quarelia.util;

import java.awt.Color;

/**
 * The escape sequences that style the text of a console: Select Graphic Rendition codes of ECMA-48.
 */
public final class AnsiCodes {

	/**
	 * The Control Sequence Introducer, escape then '[', which starts every sequence built here.
	 */
	private static final String ESC = "\u001b[";

	private AnsiCodes() {
	}

	/**
	 * For example "1" gives ESC [ 1 m; several attributes are passed joined by ';', as plain does.
	 */
	private static String sgr(final String parameters) {
		return ESC + parameters + "m";
	}

	public static final String resetAll = sgr("0");
	public static final String boldOn = sgr("1");
	public static final String boldOff = sgr("22");
	public static final String italicsOn = sgr("3");
	public static final String italicsOff = sgr("23");
	public static final String underlineOn = sgr("4");
	public static final String underlineOff = sgr("24");
	public static final String slowBlinkOn = sgr("5");
	public static final String slowBlinkOff = sgr("25");
	public static final String blinkOn = slowBlinkOn;
	public static final String blinkOff = slowBlinkOff;
	public static final String fastBlinkOn = sgr("6");
	/**
	 * Code 25 ends blinking of either speed, so this equals slowBlinkOff.
	 */
	public static final String fastBlinkOff = sgr("25");
	public static final String inverseOn = sgr("7");
	public static final String inverseOff = sgr("27");
	public static final String reverseOn = inverseOn;
	public static final String reverseOff = inverseOff;
	public static final String invisibleOn = sgr("8");
	public static final String invisibleOff = sgr("28");
	public static final String strikeThroughOn = sgr("9");
	public static final String strikeThroughOff = sgr("29");
	public static final String overstrikeOn = strikeThroughOn;
	public static final String overstrikeOff = strikeThroughOff;
	public static final String primaryFont = sgr("10");
	/** Ends the Fraktur script, and with it italics. */
	public static final String scriptOff = sgr("23");
	public static final String doubleUnderlineOn = sgr("21");
	public static final String doubleUnderlineOff = sgr("24");
	/** Neither bold nor faint. */
	public static final String normal = sgr("22");
	/** Ends every attribute of the text but keeps its colours. */
	public static final String plain = sgr("22;23;24;25;27;28;29");
	public static final String proportionalSpacingOn = sgr("26");
	public static final String proportionalSpacingOff = sgr("50");
	public static final String framedOn = sgr("51");
	public static final String encircledOn = sgr("52");
	public static final String framedOff = sgr("54");
	/**
	 * Code 54 ends both framing and encircling, so the two off sequences are equal.
	 */
	public static final String encircledOff = sgr("54");
	public static final String overlinedOn = sgr("53");
	public static final String overlinedOff = sgr("55");
	public static final String superscriptOn = sgr("73");
	public static final String subscriptOn = sgr("74");
	public static final String superscriptOff = sgr("75");
	public static final String subscriptOff = sgr("75");

	/**
	 * Selects the font of the number: 0 is the primary font, 1 to 9 the alternative ones.
	 */
	public static String font(final int fontNumber) {
		// Clamps to 0..9 before adding 10: -3 gives code 10, 4 gives 14, 12 gives 19.
		return sgr(Integer.toString(10 + Math.max(0, Math.min(9, fontNumber))));
	}

	/** Sets the text colour to that of the index in the table of 256 colours. */
	public static String foregroundIndex(final int fgColour) {
		// Keeps the low 8 bits, so out-of-range numbers wrap instead of clamping: 300 gives 44, -1
		// gives 255.
		return sgr("38;5;" + (fgColour & 0xff));
	}

	public static String foregroundRgb(final int red, final int green, final int blue) {
		// The components go out as given, with no clamping to 0..255.
		return sgr("38;2;" + red + ";" + green + ";" + blue);
	}

	public static String backgroundRgb(final int red, final int green, final int blue) {
		return sgr("48;2;" + red + ";" + green + ";" + blue);
	}

	public static String foreground(final Color fgColour) {
		// Color components already lie in 0..255, and any alpha is dropped.
		return foregroundRgb(fgColour.getRed(), fgColour.getGreen(), fgColour.getBlue());
	}

	public static String background(final Color bgColour) {
		return backgroundRgb(bgColour.getRed(), bgColour.getGreen(), bgColour.getBlue());
	}
}
