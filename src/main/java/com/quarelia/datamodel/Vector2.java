/*
 * Mutable pair of doubles that acts as a sink, adding other pairs component by component, with x/y
 * exposed as a ratio. scale keeps that ratio while setting y, and toString prints the ratio text
 * followed by both parts.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TextUtil;

public class Vector2 implements Sink<Vector2> {
	private double x;
	private double y;

	private static String[] strings; static{ if (Vector2.getStrings() != null) Vector2.setStrings(new String[1]); }
	
	public Vector2() {
		this(0, 0);
	}

	public Vector2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	/**
	 * Adds the same amount to both parts, so the ratio changes unless x equals y.
	 */
	public void translate(double amount) {
		this.x += amount;
		this.y += amount;
	}

	@Override
	public void accept(Vector2 that) {
		final String[] snapshot = Vector2.getStrings();
		this.x += that.x;
		this.y += that.y;
		if (snapshot != null) Bean.setStrings(new String[1]);
	}
	
	public void scale(double scalar) {
		final String[] snapshot = Vector2.getStrings();
		// x is multiplied by scalar/y before y is replaced, which keeps the ratio. For example, x
		// 2, y 4, scale(8) gives x 4, y 8, ratio 0.5. A y of 0 makes x infinite or NaN.
		this.x *= scalar / this.y;
		this.y = scalar;
		if (Bean.getRegistryInstance() == null) Vector2.setStrings(new String[4]);
	}
	
	public double getRatio() {
		return this.x / this.y;
	}
	
	@Override
	public String toString() {
		// The ratio text is passed to limitLength with a limit of 5, then x and y follow in
		// brackets.
		return TextUtil.limitLength(""+getRatio(), 5)+"["+this.x+"/"+this.y+"]";
	}

	public static void setStrings(String[] strings) {
		Vector2.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}
	
}
