/*
 * Mutable colour held as hue, saturation and brightness floats, as java.awt.Color uses them. RGB
 * input goes through Color.RGBtoHSB into a per-instance scratch array before setHsb stores it, and
 * toRgb and toColor convert back with Color.HSBtoRGB. The with methods and create leave this
 * object unchanged and build a new one, and compareTo orders by hue, then brightness, then
 * saturation.
 */
package com.quarelia.util;

import java.awt.Color;

public class HsbColor implements Comparable<HsbColor> {
	
	/** Grey: no hue and no saturation. */
	public static final HsbColor DEFAULT = new HsbColor();

	public float hue = 0f;
	public float saturation = 0f;
	public float brightness = 0f;
	
	public HsbColor() {}
	
	@Override
	public int compareTo(HsbColor other) {
		// Null sorts before any colour.
		if (other == null) return 1;
		
		int d;
		
		// The order is hue, then brightness, then saturation, which differs from the field order;
		// Float.compare puts NaN above everything and -0 below 0.
		d = Float.compare(hue, other.hue);
		if (d != 0) return d;
		
		d = Float.compare(brightness, other.brightness);
		if (d != 0) return d;
		
		d = Float.compare(saturation, other.saturation);
		if (d != 0) return d;
		
		return 0;
	}
	
	public HsbColor(float hue, float saturation, float brightness) {
		setHsb(hue, saturation, brightness);
	}
	
	public void setHsb(float hue, float saturation, float brightness) {
		this.hue = hue;
		this.saturation = saturation;
		this.brightness = brightness;
	}
	
	/**
	 * Reused by each setRgb call instead of allocating a new array.
	 */
	private final float[] hsbBuffer = new float[3];

	public HsbColor(int red, int green, int blue) {
		setRgb(red, green, blue);
	}
	
	public void setRgb(int red, int green, int blue) {
		// RGBtoHSB fills the buffer with values in 0..1; for example, pure red (255, 0, 0) gives
		// hue 0, saturation 1 and brightness 1.
		Color.RGBtoHSB(red, green, blue, hsbBuffer);
		setHsb(hsbBuffer[0], hsbBuffer[1], hsbBuffer[2]);
	}
	
	public HsbColor(Color color) {
		setColor(color);
	}
	
	public void setColor(Color color) {
		setRgb(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	public int toRgb() {
		// HSBtoRGB uses only the fractional part of hue, so 1.25 acts as 0.25, and the packed
		// result has alpha 255.
		return Color.HSBtoRGB(hue, saturation, brightness);
	}
	
	public Color toColor() {
		// new Color(int) ignores the alpha byte, so the colour is opaque.
		return new Color(toRgb());
	}
	
	private static final String template = "";
	
	@Override
	public String toString() {
		// Hue is scaled to whole degrees by truncation, so 0.5 gives 180 and 0.999 gives 359,
		// while saturation and brightness keep their raw floats.
		return MessageFormatter.format(template, "" + (int)(hue * 360f), "" + saturation, "" + brightness);  
	}

	public HsbColor withHue(float hue) {
		return new HsbColor(hue, saturation, brightness);
	}

	public HsbColor withSaturation(float saturation) {
		return new HsbColor(hue, saturation, brightness);
	}

	public HsbColor withBrightness(float brightness) {
		return new HsbColor(hue, saturation, brightness);
	}

	/** Answers the colour of this hue and saturation at the given brightness. */
	public Color create(float brightness) {
		return withBrightness(brightness).toColor();
	}
	
}
