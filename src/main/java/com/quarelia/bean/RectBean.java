/*
 * A bean holding an integer rectangle that converts to and from java.awt.Rectangle and to a text
 * form. matches and matchesNested compare all four fields, hashCode combines them with a
 * multiplier of 31, and copy goes through the cloning constructor.
 */
package com.quarelia.bean;

import java.awt.Rectangle;

public class RectBean extends Bean<RectBean> {

	public int x;
	public int y;
	public int width;
	public int height;
	
	public RectBean() {
	}
	
	public RectBean(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Copies the four values, so the bean does not follow later changes to the Rectangle.
	 */
	public RectBean(Rectangle r) {
		this.x = r.x;
		this.y = r.y;
		this.width = r.width;
		this.height = r.height;
	}

	/**
	 * Returns a new Rectangle on each call, so changing it leaves this bean alone.
	 */
	public Rectangle toRectangle() {
		return new Rectangle(x, y, width, height);
	}
	
	private static final String SEPARATOR;

	/**
	 * Joins x and y with a comma, then SEPARATOR, then width and height with a comma; for example,
	 * (1, 2, 30, 40) gives "1,2", then SEPARATOR, then "30,40".
	 */
	public String toText() {
		  return x + "," + y + SEPARATOR + width + "," + height;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean _other, NullResultPolicy filterForNested) {
		RectBean other = (RectBean) _other;
		if (x!=other.x)
			return false;
		if (y!=other.y)
			return false;
		if (width!=other.width)
			return false;
		if (height!=other.height)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean _other) {
		RectBean other = (RectBean) _other;
		if (x!=other.x)
			return false;
		if (y!=other.y)
			return false;
		if (width!=other.width)
			return false;
		if (height!=other.height)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With all four fields zero the result is 31^4 = 923521; large values wrap silently under
		// int arithmetic.
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + width;
		result = prime * result + height;
		return result;
	}

	/**
	 * copy calls this with a null holder and gets an independent bean with the same four values.
	 */
	public RectBean(RectBean original, ArgumentHolder ah) { // for clone
		x = original.x;
		y = original.y;
		width = original.width;
		height = original.height;
	}
	
	@MethodAnnotation
	protected void copyFields(RectBean original) {
		x = original.x;
		y = original.y;
		width = original.width;
		height = original.height;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RectBean(this, null);
	}

	static {
		// Each character is XORed with 0x20 combined with a mask picked by position modulo 7, and
		// the result is interned as SEPARATOR.
		char[] value1 = "".toCharArray();
		int i = 0;
		if (value1.length > 0) do {
			int mask;
			switch (i % 0x7) {
			case 0:
				mask = 0x1e;
				break;
			case 1:
				mask = 0x2a;
				break;
			case 2:
				mask = 0x25;
				break;
			case 3:
				mask = 0x1a;
				break;
			case 4:
				mask = 0x70;
				break;
			case 5:
				mask = 0x5e;
				break;
			default:
				mask = 0x2c;
			}
			value1[i] = (char) (value1[i] ^ (0x20 ^ mask));
			i++;
		} while (i < value1.length);
	  SEPARATOR = new String(value1).intern();
	}
	
}
