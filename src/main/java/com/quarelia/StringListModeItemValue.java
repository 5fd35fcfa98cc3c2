/*
 * Provides a mode-item value that holds a single String and displays it through SortableName, or
 * shows a localised message, keyed by nullText, when the value is null. Equality, hashing and
 * copying first defer to ValueItem and then add the value field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * A String value of a ModeItem.
 */
@TypeInfo("StringListModeItemValue")
public class StringListModeItemValue extends ValueItem<String> {

	public StringListModeItemValue() {
	}

	public StringListModeItemValue(ModeItemOwner<?> owner, String value) {
		super(owner);
		this.value = value;
	}

	/**
	 * Formats the value passed as an argument, not the stored field, so a caller can format any
	 * string in this item's style.
	 */
	@Override
	public String formatValue( final DataTable2 forContext, final String value ) {
		return ( value == null )
				? Messages.get(nullText)
				: new SortableName(value).display();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The superclass fields are checked first, and the value is compared only if they match.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, ExclusionBase filterForNested) {
		if (!super.fieldsEqual(obj, filterForNested)) {
			return false;
		}
		StringListModeItemValue other = (StringListModeItemValue) obj;
		if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		StringListModeItemValue other = (StringListModeItemValue) obj;
		if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Extends the superclass hash with the value so that it stays consistent with fieldsEqual.
		return super.hashCode() * 31 + (value == null ? 0 : value.hashCode());
	}

	/**
	 * The marker is not used; the superclass copies its own fields first.
	 */
	public StringListModeItemValue(StringListModeItemValue copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(StringListModeItemValue copyFrom) {
		super.copyFieldsFrom(copyFrom);
		value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new StringListModeItemValue(this, null);
	}

	/**
	 * Decoded once when the class loads, using key 45.
	 */
	private static final String nullText = decode("", 45);

	public String value;

	/**
	 * Uses the same position-based XOR scheme as the string tables elsewhere; the length check
	 * stops the loop from indexing an empty array.
	 */
	private static String decode(final String encoded, final int key) {
		final int[] mask = { 63, 14, 89, 74, 22, 86, 20 };
		final char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
