/*
 * Holds an Integer as the value of a mode item and formats it as text for a table. The inherited
 * formatValue(DataTable2) passes getValue into the two-argument formatValue here, which
 * substitutes a message for null. Matching, hashing and copying defer to the superclass first and
 * then add the value field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("intModeItem")
public class IntegerValueItem extends ValueItem<Integer> {

	public IntegerValueItem() {
	}

	public IntegerValueItem(AbstractValueModel<ValueItem<Integer>, Integer> model, Integer value) {
		super(model);

		this.value = value;
	}

	@Override
	public String formatValue(final DataTable2 dataTable, final Integer number) {
		if (number == null) {
			// Null gets the text that Messages.get returns for nullText.
			return Messages.get(nullText);
		}

		// Integer.toString uses no locale symbols or grouping, so -5 gives "-5" and 12000 gives
		// "12000".
		return number.toString();
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public void setValue(final Integer value) {
		this.value = value;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// Superclass state is checked first, so value is compared only when the inherited part
		// already matches.
		if (!super.matchesNested(other, policy))
			return false;

		final IntegerValueItem that = (IntegerValueItem) other;
		if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		if (!super.matches(other))
			return false;

		final IntegerValueItem that = (IntegerValueItem) other;
		if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// An Integer's hash is its int value, so value 7 gives super.hashCode() * 31 + 7, while
		// null adds 0.
		return super.hashCode() * 31 + (value == null ? 0 : value.hashCode());
	}

	public Integer value;


	public IntegerValueItem(IntegerValueItem other, ArgumentHolder argHolder) {
		// Passes null rather than argHolder to the superclass copy constructor.
		super(other, null);
		this.value = other.value;
	}

	@MethodAnnotation
	protected void copyFrom(IntegerValueItem other) {
		super.copyFrom(other);
		this.value = other.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IntegerValueItem(this, null);
	}

	private static final String nullText;

	static {
		// Deciphers the constant in place, one character at a time.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 9;
					break;
			}
			// XORs each character with a fixed constant combined with one of seven masks chosen by
			// index modulo 7.
			chars[index] = (char) (chars[index] ^ (53 ^ mask));
			index++;
		} while (index < chars.length);
		nullText = new String(chars).intern();
	}

}
