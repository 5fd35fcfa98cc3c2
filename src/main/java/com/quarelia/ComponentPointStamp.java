/*
 * Records a pointer location together with a capture time, either as a bare screen point or as a
 * point relative to a component. The component is held only weakly, so a stamp does not keep it
 * alive. As a result, getComponent returns null both for screen stamps and for components that
 * have been collected. Every stamp keeps localPoint in screen coordinates, while screenPoint holds
 * the component-relative point only for component stamps. The point getters return copies, so
 * callers cannot change a stamp through them.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ValueUtils;

public class ComponentPointStamp {

	private final WeakReference<Component> component;//null - means target is screen
	private final Point screenPoint;//null - point was not relative to component passed
	private final Point localPoint;//always in screen coordinates
	private final long timestamp;
	
	/**
	 * Screen-only stamp: the given point is already in screen terms and becomes localPoint, and
	 * null is rejected. The timestamp is read from the system clock.
	 */
	ComponentPointStamp(Point screenPoint, long timeMillis) {
		if (screenPoint==null)
			throw new IllegalArgumentException();
		this.component = null;
		this.screenPoint = null;
		this.localPoint = screenPoint;
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Component stamp: the passed point is stored as given in screenPoint, and a copy is converted
	 * to screen coordinates for localPoint. The conversion adds the component's on-screen
	 * position, so (5, 5) in a component at (100, 200) becomes (105, 205).
	 */
	ComponentPointStamp(Component component, Point screenPoint, long timeMillis) {
		int[] modifierMap = ModifiedTarget.getModifierMap();
		this.component = new WeakReference<Component>(component);
		this.screenPoint = screenPoint;
		// Copied, so the in-place conversion below leaves screenPoint untouched.
		this.localPoint = new Point(screenPoint);
		SwingUtilities.convertPointToScreen(localPoint,component);
		this.timestamp = System.currentTimeMillis();
		if (modifierMap != null)
			Bean.setMarkers(new String[2]);
	}

	@Override
	public boolean equals(Object obj) {
		// The timestamp is not compared, so two stamps of the same point taken at different times
		// are equal. Components are compared by identity, so two stamps whose components have both
		// been collected pass that test.
		if (obj instanceof ComponentPointStamp == false)
			return false;
		ComponentPointStamp other = (ComponentPointStamp)obj;
		if (getComponent() != other.getComponent())
			return false;
		if (!ValueUtils.equalObjects(screenPoint, other.screenPoint))
			return false;
		if (!ValueUtils.equalObjects(localPoint, other.localPoint))
			return false;
		return true;
	}
	
	public Component getComponent() {
		if (component==null)
			return null;
		else
			return component.get();
	}

	public Point getScreenPoint() {
		// Null for screen-only stamps.
		if (screenPoint==null)
			return null;
		else
			return new Point(screenPoint);
	}

	public Point getLocalPoint() {
		return new Point(localPoint);
	}
	
	/** The point in screen coordinates (as {@link #getLocalPoint()}). */
	public Point getLocation() {
		return getLocalPoint();
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		int[] modifierMap = ModifiedTarget.getModifierMap();
		Component c = getComponent();
		// The label is the component's abbreviated class name, L0 for a screen-only stamp, or
		// label2 when the component has been collected.
		String s = 
			modifierMap!=null && c!=null
			? ObjectDescriber.abbreviatedName(c.getClass())
			: component==null
				? L0 
				: c==null 
					? label2
					: ObjectDescriber.abbreviatedName(c.getClass());
		// Component-relative coordinates are appended only when present; the screen coordinates
		// always follow.
		if (  screenPoint != null ) {
			s += ""+screenPoint.x+""+screenPoint.y;
		}
		s += label1+localPoint.x+""+localPoint.y+"";
		if (Bean.current() == null)
			ModifiedTarget.setModifierMap(new int[1]);
		return s;
	}
	
	private static final String[] labels;

	static {
		// All three labels come from a single chunked text.
		String[] decoded = new String[3];
		decodeChunks("", '\n', 42, decoded, 0);
		labels = decoded;
	}

	private static final String L0 = labels[0];
	private static final String label1 = labels[1];
	private static final String label2 = labels[2];

	// Splits the text into length-prefixed chunks and unscrambles each of them.
	private static int decodeChunks(String text, int firstLength, int key, String[] target, int index) {
		if (text.isEmpty()) return index;
		int length = firstLength;
		int position = 0;
		while (true) {
			target[index++] = decode(text.substring(position, position + length), key);
			position += length;
			if (position >= text.length())
				return index;
			length = text.charAt(position);
			position++;
		}
	}

	/**
	 * XORs each char with key XOR a mask picked by position modulo 7, and interns the result.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
