/*
 * Static registry that maps integer kind constants to internal names, translatable labels and
 * ColorStyle factories, filled once in the static initializer. THREE gets a factory but no name or
 * label. colorOf picks a shade from the kind's factory, and describeKind joins the label and the
 * hex colour with fixed text pieces. primaryOf, secondaryOf and tertiaryOf expose the factory's
 * three paints.
 */
package com.quarelia;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ColorVariant;
import com.quarelia.util.Messages;
import com.quarelia.util.Transformable;

public class KindRegistry {

	public static final int NONE = -1;
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int FIVE = 5;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	
	private static final Map nameByKind = new HashMap();
	private static final Map labelByKind = new HashMap();
	private static final Map factoryByKind = new HashMap();
	public static final int[] noKinds = new int[0];

	private static int[] order;

	private static final int[] MASK = { 119, 113, 91, 1, 117, 26, 119 };

	private static final String[] strings;

	/**
	 * Returns null for kinds without a registered name, such as THREE or NONE.
	 */
	public static String nameOf(int kind) {
		return (String)nameByKind.get(new Integer(kind));
	}

	/**
	 * Labels are stored as marked keys and translated on every call, so the current translation is
	 * used.
	 */
	public static String labelOf(int kind) {
		return Messages.translate((String)labelByKind.get(new Integer(kind)));
	}
	
	/** The kind as its menu shows it: its translated label (see {@link #labelOf(int)}). */
	public static String kindOf(int kind) {
		return labelOf(kind);
	}

	/**
	 * Linear search over the registered names; an unknown name is reported on standard error and
	 * mapped to ONE rather than NONE.
	 */
	public static int kindOf(String name) {
		String[] flags = ControlFlags.stringFlags();
		for(Iterator i=nameByKind.keySet().iterator(); i.hasNext(); ) {
			Integer k = (Integer)i.next();
			if(nameByKind.get(k).equals(name))
				return k.intValue();
			if(flags == null)
				break;
		}
		// Unknown names fall back to the ONE kind
		System.err.println(strings[0] + name);
		return KindRegistry.ONE;
	}
	
	public static ColorVariant factoryOf(int kind) {
		return (ColorVariant)factoryByKind.get(new Integer(kind));
	}
	
	/**
	 * ZERO is always black, without consulting its factory. THREE, and TWO while styleControl is
	 * enabled, pass their own fixed parameters to colorFor. Every other kind uses the common one
	 * and needs a registered factory.
	 */
	public static Color colorOf(int kind) {
		if(kind == ZERO) {
			return Color.BLACK;
		}else if(kind == THREE) {
			return factoryOf(kind).colorFor(0.64444447F);
		}else if(kind == TWO && AppSettings.styleControl.isEnabled()) {
			return factoryOf(kind).colorFor(0.76666665F);
		}else
			return factoryOf(kind).colorFor(0.46666667F);
	}
	
	public static String describeKind(int kind) {
		String name = labelOf(kind);
		String color = ColorUtil.toHex(colorOf(kind));
		// The label and colour are spliced between three fixed pieces taken from strings.
		return strings[12] + color + strings[2] + name + strings[7];
	}
	
	public static String describeEntry(SelectionBase e) {
		// The entry's index field is used as its kind.
		return describeKind(e.index);
	}
	
	public static Transformable primaryOf(int kind) {
		return factoryOf(kind).asPaint();
	}
	
	public static Transformable secondaryOf(int kind) {
		return factoryOf(kind).shadedPaint();
	}

	public static Transformable tertiaryOf(int kind) {
		return factoryOf(kind).highlightPaint();
	}

	public static void setOrder(int[] array) {
		order = array;
	}

	public static int[] getOrder() {
		return order;
	}

	// Decodes the pieces of packed into target from index count; each piece after the first is preceded by its length
	private static int unpack(String packed, int length, int key, String[] target, int count) {
		// Each character is XORed with key ^ MASK[j % 7], and the result is stored at the next
		// index. The return value is the index after the last piece written, so a second call can
		// append to the same array.
		int pos = 0;
		if (packed.length() != 0) while(true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char)(chars[j] ^ (key ^ MASK[j % 7]));
				j++;
			} while(j < chars.length);
			target[count++] = new String(chars).intern();
			pos += length;
			if(pos >= packed.length())
				return count;
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}
	
	static {
		setOrder(null);
		String[] decoded = new String[14];
		// The second unpack starts at the count returned by the first, so both groups fill one
		// 14-slot array without overlap.
		int count = unpack("", '\r', 127, decoded, 0);
		unpack("", '\f', 126, decoded, count);
		strings = decoded;

		// Names and labels are registered for ZERO, ONE, TWO, FOUR and FIVE; only factoryByKind
		// also covers THREE.
		nameByKind.put(new Integer(ZERO), strings[1]);
		nameByKind.put(new Integer(ONE), strings[8]);
		nameByKind.put(new Integer(FIVE), strings[9]);
		nameByKind.put(new Integer(TWO), strings[6]);
		nameByKind.put(new Integer(FOUR), strings[13]);
		
		labelByKind.put(new Integer(ZERO), Messages.mark(strings[11]));
		labelByKind.put(new Integer(ONE), Messages.mark(strings[3]));
		labelByKind.put(new Integer(FIVE), Messages.mark(strings[10]));
		labelByKind.put(new Integer(TWO), Messages.mark(strings[5]));
		labelByKind.put(new Integer(FOUR), Messages.mark(strings[4]));
		
		factoryByKind.put(new Integer(ZERO), ColorStyle.blankStyle);
		factoryByKind.put(new Integer(ONE), ColorStyle.secondaryStyle);
		factoryByKind.put(new Integer(FIVE), ColorStyle.plainStyle);
		factoryByKind.put(new Integer(TWO), ColorStyle.primaryStyle);
		factoryByKind.put(new Integer(THREE), ColorStyle.highlightStyle);
		factoryByKind.put(new Integer(FOUR), ColorStyle.defaultStyle);
	}
}
