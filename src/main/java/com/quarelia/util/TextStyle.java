/*
 * Produces ANSI terminal escape strings from AnsiCodes behind one flag. On the OFF instance every
 * style method returns an empty string, so callers can concatenate codes without checking.
 * current() chooses ON or OFF through a Guava memoizing supplier: plain console mode or an
 * uninitialized ResourceHub gives OFF, and anything else gives ON. The named colours and aliases
 * build on the primitive methods, so they inherit the same gating.
 */
package com.quarelia.util;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.ResourceHub;

import java.awt.Color;

public class TextStyle {
	/**
	 * Once the supplier has returned a result it is kept, so a later change to console mode or
	 * ResourceHub does not switch a style already chosen.
	 */
	public static TextStyle current() { return lazyStyle.get(); }
	
	/**
	 * The constructor is private, so these two are the only TextStyle objects.
	 */
	public static final TextStyle ON = new TextStyle(true);
	public static final TextStyle OFF = new TextStyle(false);
	
	public boolean isEnabled() { return enabled; }
	
	private TextStyle(final boolean enabled) {
		this.enabled = enabled;
		// disabled is always the negation of enabled, so each method below tests a single field.
		disabled = !enabled;
	}
	
	private final boolean enabled;
	private final boolean disabled;
	
	/**
	 * Plain mode is checked first, so ResourceHub is not consulted at all in plain mode.
	 */
	private static final Supplier<TextStyle> lazyStyle = Suppliers.memoize(() -> {
		if (ConsoleMode.isPlain()) {
			return OFF;
		}
		if (!ResourceHub.isInitialized()) {
			return OFF;
		} else {
			return ON;
		}
	});
	
	/**
	 * When enabled, each method returns the AnsiCodes constant of the same name, so disabled
	 * output carries no escape bytes.
	 */
	public String resetAll() { return disabled ? "" : AnsiCodes.resetAll; }
	public String boldOn() { return disabled ? "" : AnsiCodes.boldOn; }
	public String boldOff() { return disabled ? "" : AnsiCodes.boldOff; }
	public String underlineOn() { return disabled ? "" : AnsiCodes.underlineOn; }
	public String underlineOff() { return disabled ? "" : AnsiCodes.underlineOff; }
	public String strikeThroughOn() { return disabled ? "" : AnsiCodes.strikeThroughOn; }
	public String strikeThroughOff() { return disabled ? "" : AnsiCodes.strikeThroughOff; }
	public String overstrikeOn() { return disabled ? "" : AnsiCodes.overstrikeOn; }
	public String overstrikeOff() { return disabled ? "" : AnsiCodes.overstrikeOff; }
	public String italicsOn() { return disabled ? "" : AnsiCodes.italicsOn; }
	public String italicsOff() { return disabled ? "" : AnsiCodes.italicsOff; }
	public String blinkOn() { return disabled ? "" : AnsiCodes.blinkOn; }
	public String blinkOff() { return disabled ? "" : AnsiCodes.blinkOff; }
	public String invisibleOn() { return disabled ? "" : AnsiCodes.invisibleOn; }
	public String invisibleOff() { return disabled ? "" : AnsiCodes.invisibleOff; }
	public String inverseOn() { return disabled ? "" : AnsiCodes.inverseOn; }
	public String inverseOff() { return disabled ? "" : AnsiCodes.inverseOff; }
	public String reverseOn() { return disabled ? "" : AnsiCodes.reverseOn; }
	public String reverseOff() { return disabled ? "" : AnsiCodes.reverseOff; }
	public String fastBlinkOn() { return disabled ? "" : AnsiCodes.fastBlinkOn; }
	public String fastBlinkOff() { return disabled ? "" : AnsiCodes.fastBlinkOff; }
	public String slowBlinkOn() { return disabled ? "" : AnsiCodes.slowBlinkOn; }
	public String slowBlinkOff() { return disabled ? "" : AnsiCodes.slowBlinkOff; }
	public String subscriptOn() { return disabled ? "" : AnsiCodes.subscriptOn; }
	public String subscriptOff() { return disabled ? "" : AnsiCodes.subscriptOff; }
	public String superscriptOn() { return disabled ? "" : AnsiCodes.superscriptOn; }
	public String superscriptOff() { return disabled ? "" : AnsiCodes.superscriptOff; }
	public String doubleUnderlineOn() { return disabled ? "" : AnsiCodes.doubleUnderlineOn; }
	public String doubleUnderlineOff() { return disabled ? "" : AnsiCodes.doubleUnderlineOff; }
	public String framedOn() { return disabled ? "" : AnsiCodes.framedOn; }
	public String framedOff() { return disabled ? "" : AnsiCodes.framedOff; }
	public String encircledOn() { return disabled ? "" : AnsiCodes.encircledOn; }
	public String encircledOff() { return disabled ? "" : AnsiCodes.encircledOff; }
	public String overlinedOn() { return disabled ? "" : AnsiCodes.overlinedOn; }
	public String overlinedOff() { return disabled ? "" : AnsiCodes.overlinedOff; }
	public String scriptOff() { return disabled ? "" : AnsiCodes.scriptOff; }
	public String primaryFont() { return disabled ? "" : AnsiCodes.primaryFont; }
	public String proportionalSpacingOn() { return disabled ? "" : AnsiCodes.proportionalSpacingOn; }
	public String proportionalSpacingOff() { return disabled ? "" : AnsiCodes.proportionalSpacingOff; }
	public String normal() { return disabled ? "" : AnsiCodes.normal; }
	public String plain() { return disabled ? "" : AnsiCodes.plain; }
	
	/**
	 * Arguments go to AnsiCodes unchanged; nothing here checks font numbers, colour indexes or RGB
	 * components, so whatever AnsiCodes does with out-of-range values applies.
	 */
	public String font(final int fontNumber) { return disabled ? "" : AnsiCodes.font(fontNumber); }
	public String foregroundIndex(final int fgColour) { return disabled ? "" : AnsiCodes.foregroundIndex(fgColour); }
	public String backgroundRgb(final int red, final int green, final int blue) { return disabled ? "" : AnsiCodes.backgroundRgb(red, green, blue); }
	public String foregroundRgb(final int red, final int green, final int blue) { return disabled ? "" : AnsiCodes.foregroundRgb(red, green, blue); }
	public String foreground(final Color fgColour) { return disabled ? "" : AnsiCodes.foreground(fgColour); }
	public String background(final Color bgColour) { return disabled ? "" : AnsiCodes.background(bgColour); }
	
	/**
	 * Each light colour puts a pale background before a black foreground. For example, lightRed
	 * gives background(255, 210, 230) followed by foreground black.
	 */
	public String lightGreen() { return disabled ? "" : background(new Color(210, 255, 230, 255)) + foreground(Color.BLACK); }
	public String lightRed() { return disabled ? "" : background(new Color(255, 210, 230, 255)) + foreground(Color.BLACK); }
	public String lightBlue() { return disabled ? "" : background(new Color(210, 210, 255, 255)) + foreground(Color.BLACK); }
	public String lightYellow() { return disabled ? "" : background(new Color(255, 255, 210, 255)) + foreground(Color.BLACK); }
	
	/** The code that ends any style: the text after it is plain. */
	public String getCode() { return resetAll(); }
	/**
	 * The aliases from here on only forward to a primitive method, which applies the disabled
	 * check; they add no logic of their own.
	 */
	public String reset() { return resetAll(); }
	public String emphasis() { return boldOn(); }
	/** The code that starts text shown in this style's emphasis; none where the style is off. */
	public String getEnabledText() { return emphasis(); }
	/** The style of a heading: underlined. */
	public String heading() { return underlineOn(); }
	/**
	 * rgb sets the foreground, not the background; backgroundRgb sets the background.
	 */
	public String rgb(final int red, final int green, final int blue) { return foregroundRgb(red, green, blue); }
	public String color(final Color colour) { return foreground(colour); }
	
	/** The style that marks the output of a worker thread, such as that of a request, from other output. */
	public String wrapMarker() { return lightBlue(); }
	/**
	 * Same as wrapMarker(): a light blue background with black text, or an empty string when
	 * disabled.
	 */
	public String getWrapMarker() { return wrapMarker(); }
}
