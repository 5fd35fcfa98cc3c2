/*
 * A right-aligned Swing text field for editing one numeric property, range-checked when edits are
 * committed. The constructor uses the numeric class to pick a locale integer or decimal formatter,
 * a pattern of allowed characters and the type's own value range. setListener must receive a
 * FieldBinding before isModified runs, because the range getters, width and messages all read it.
 * isModified narrows the type range by the binding's optional limits and checks the parsed value
 * against it. On any rejection it focuses the field, shows a message dialog and returns false.
 */
package com.quarelia.bean;

import com.quarelia.IValidatedTextField;
import com.quarelia.MessageDialogs;
import com.quarelia.Dialogs;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class NumberEditor extends IValidatedTextField implements ValueEditor {

	/**
	 * Bounds of the numeric type itself, boxed in that type; the binding's limits can only narrow
	 * them.
	 */
	private final Number minimum;
	private final Number maximum;
	/**
	 * Stays null until setListener is called, so getMinimum, getMaximum and isModified depend on
	 * that call.
	 */
	private FieldBinding model;
	private static final String[] STRINGS;

	static {
		// Message keys and pattern text used below are filled in here from packed strings; the
		// seven slots are indexed directly by buildPattern, createFormatter and isModified.
		String[] strings = new String[7];
		int count = unpack(strings, 0, "", '\u001c');
		unpack(strings, count, "", '\n');
		STRINGS = strings;
	}

	/** Decodes the length-prefixed segments of packed into target, starting at index count. */
	private static int unpack(String[] target, int count, String packed, int length) {
		// Each segment is length-prefixed: the first length comes from the argument, and each
		// later one from the char after the previous segment; a declared length that runs past the
		// end of packed makes substring throw.
		int pos = 0;
		if (packed.length() == 0) return count;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each char is XORed with 95 combined with a mask that repeats every seven positions.
	 */
	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 50;
				break;
			case 3:
				mask = 61;
				break;
			case 4:
				mask = 33;
				break;
			case 5:
				mask = 70;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ (95 ^ mask));
		}
		// Interning lets equal decoded keys share one String instance.
		return new String(chars).intern();
	}

	public NumberEditor(Class metaType) {
		// Both helpers are static because they run before the fields are set; createFormatter
		// throws for any class other than the six numeric types and their primitives.
		super(createFormatter(metaType), buildPattern(metaType));
		
		if (metaType==Byte.TYPE || metaType==Byte.class) {
			minimum = new Byte(Byte.MIN_VALUE);
			maximum = new Byte(Byte.MAX_VALUE);
		} else if (metaType==Short.TYPE || metaType==Short.class) {
			minimum = new Short(Short.MIN_VALUE);
			maximum = new Short(Short.MAX_VALUE);
		} else if (metaType==Integer.TYPE || metaType==Integer.class) {
			minimum = new Integer(Integer.MIN_VALUE);
			maximum = new Integer(Integer.MAX_VALUE);
		} else if (metaType==Long.TYPE || metaType==Long.class) {
			minimum = new Long(Long.MIN_VALUE);
			maximum = new Long(Long.MAX_VALUE);
		} else if (metaType==Float.TYPE || metaType==Float.class) {
			// Float.MIN_VALUE is the smallest positive float, so the negated MAX_VALUE gives the
			// lowest finite bound; the same holds for Double.
			minimum = new Float(-Float.MAX_VALUE);
			maximum = new Float(Float.MAX_VALUE);
		} else {
			minimum = new Double(-Double.MAX_VALUE);
			maximum = new Double(Double.MAX_VALUE);
		}
		
		this.setColumns(5);
		this.setHorizontalAlignment(JTextField.RIGHT);
		// The editor is registered while it is built, before any binding is set.
		Dialogs.register(this);
	}
	
	private Number getMinimum() {
		Number min = model.minValue;
		if (min==null) return minimum;
		
		// A Long limit keeps integer precision: for a Byte type with binding minimum -500L this
		// returns max(-128, -500) = -128L; any other limit, such as 0.5, is compared as a double
		// and returned as a Double.
		if (min instanceof Long) {
			return new Long(Math.max(minimum.longValue(), min.longValue()));
		}
		return new Double(Math.max(minimum.doubleValue(), min.doubleValue()));
	}
	private Number getMaximum() {
		Number max = model.maxValue;
		if (max==null) return maximum;
		if (max instanceof Long) {
			return new Long(Math.min(maximum.longValue(), max.longValue()));
		}
		return new Double(Math.min(maximum.doubleValue(), max.doubleValue()));
	}	

	private static String buildPattern(Class c) {
		final char minus = SizeAndTimeFormatter.getCurrent().getFormatSymbols().getMinusSign();
		final char group = SizeAndTimeFormatter.getCurrent().getFormatSymbols().getGroupingSeparator();
		String pattern = STRINGS[5]+minus+group;
		// The decimal separator is allowed only for floating types and for classes that Number is
		// assignable to.
		if (c==Float.TYPE||c==Float.class||c==Double.TYPE||c==Double.class||c.isAssignableFrom(Number.class)) {
			pattern += SizeAndTimeFormatter.getCurrent().getFormatSymbols().getDecimalSeparator();
		}
		return pattern;
	}
	
	private static ThreadLocalFormat createFormatter(Class c) {
		if (c == Byte.TYPE || c == Byte.class) {
			return LocaleNumberFormats.getDefault().integer;
		} else if (c == Short.TYPE || c == Short.class) {
			return LocaleNumberFormats.getDefault().integer;
		} else if (c == Integer.TYPE || c == Integer.class) {
			return LocaleNumberFormats.getDefault().integer;
		} else if (c == Long.TYPE || c == Long.class) {
			return LocaleNumberFormats.getDefault().integer;
		} else if (c == Float.TYPE || c == Float.class) {
			return LocaleNumberFormats.getDefault().decimal;
		} else if (c == Double.TYPE || c == Double.class) {
			return LocaleNumberFormats.getDefault().decimal;
		} else {
			throw new IllegalArgumentException(STRINGS[3]+c);
		}
	}

	@Override
	public JComponent getComponent2() {
		return this;
	}
	
	@Override
	public Object getValue() {
		return super.getValue();
	}

	@Override
	public void setListener(FieldBinding model2) {
		this.model = model2;
		// A non-null selectedIndex replaces the default width of 5 columns.
		if (model.selectedIndex!=null) this.setColumns(model.selectedIndex);
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
	}
	
	@Override
	public boolean isModified() {
		if (isValueValid()) {
			final Number value = (Number)getValue();
			final Number min = getMinimum();
			final Number max = getMaximum();
			boolean outside = false;
			// Only Long values are compared as longs; every other type, Integer included, is
			// compared as a double.
			if (value instanceof Long) {
				final long lvalue = value.longValue();
				outside = outside || lvalue<min.longValue() || lvalue>max.longValue();
			} else {
				final double dvalue = value.doubleValue();			
				outside = outside || dvalue<min.doubleValue() || dvalue>max.doubleValue();
			}
			if (outside) {
				this.requestFocus();
				MessageDialogs.showMessage(NumberEditor.this, Messages.get(STRINGS[1]),
						Messages.format(STRINGS[4], getText(), model.getTitle(), ""+min, ""+max));
				return false;
			}
			return true;
		} else {
			// Reached when the text does not parse to a valid value: empty text gets its own
			// message unless the binding is marked required.
			if (isEmptyOrValid()) {
				if (model.required) {
					return true;
				}
				this.requestFocus();
				MessageDialogs.showMessage(NumberEditor.this, Messages.get(STRINGS[6]),
						Messages.format(STRINGS[0], new Object[]{model.getTitle()}));
				return false;
			} else {
				this.requestFocus();
				MessageDialogs.showMessage(NumberEditor.this, Messages.get(STRINGS[1]),
						Messages.format(STRINGS[2], new Object[]{model.getTitle()}));
				return false;
			}
		}
	}

}
