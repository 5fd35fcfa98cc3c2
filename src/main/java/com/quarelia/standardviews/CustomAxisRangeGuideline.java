/*
 * Holds an optional minimum and maximum MultiTypeValue for an axis and gives the bean layer what
 * it needs for them: editor bindings, two equality checks, a hash and copying. Each bound is
 * compared, hashed and copied on its own, and either may be null. Copies build new MultiTypeValue
 * objects rather than sharing the source's. Editor titles come from a static string table built
 * when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("CustomAxisRange")
public class CustomAxisRangeGuideline extends Bean<CustomAxisRangeGuideline> {

	public CustomAxisRangeGuideline() {
	}

	public MultiTypeValue minValue;

	/**
	 * Binding for the optional lower bound, titled from table entry 0 and edited through a
	 * MultiTypeValueBinder; the maxValue binding below differs only in using entry 1.
	 */
	public FieldBinding createEditorAccessory_minValue() {
		final FieldBinding fb = new FieldBinding();
		fb.binder = new MultiTypeValueBinder();
		fb.title = Messages.translate(_strings[0]);
		fb.required = false;
		return fb;
	}

	public MultiTypeValue maxValue;

	public FieldBinding createEditorAccessory_maxValue() {
		final FieldBinding fb = new FieldBinding();
		fb.binder = new MultiTypeValueBinder();
		fb.title = Messages.translate(_strings[1]);
		fb.required = false;
		return fb;
	}

	@MethodAnnotation @Override
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		CustomAxisRangeGuideline that = (CustomAxisRangeGuideline) obj;
		// A bound matches when both sides hold the same reference, or both are non-null and equal
		// under the nested check with the caller's filter; one null and one set value never match.
		if (this.minValue != that.minValue && (this.minValue == null || that.minValue == null || (!com.quarelia.bean.BeanUtils3.beanEqualsNested(this.minValue, that.minValue, filterForNested))))
			return false;
		if (this.maxValue != that.maxValue && (this.maxValue == null || that.maxValue == null || (!com.quarelia.bean.BeanUtils3.beanEqualsNested(this.maxValue, that.maxValue, filterForNested))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public boolean isEqualTo(Bean obj) {
		CustomAxisRangeGuideline that = (CustomAxisRangeGuideline) obj;
		if (this.minValue != that.minValue && (this.minValue == null || that.minValue == null || (!this.minValue.isEqualTo(that.minValue))))
			return false;
		if (this.maxValue != that.maxValue && (this.maxValue == null || that.maxValue == null || (!this.maxValue.isEqualTo(that.maxValue))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both bounds null the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((this.minValue == null) ? 0 : this.minValue.hashCode());
		result = prime * result + ((this.maxValue == null) ? 0 : this.maxValue.hashCode());
		return result;
	}

	public CustomAxisRangeGuideline(CustomAxisRangeGuideline copyFrom, ArgumentHolder marker) {
		// Each non-null bound is rebuilt through the MultiTypeValue copy constructor, so the copy
		// and its source never hold the same bound object.
		this.minValue = copyFrom.minValue == null ? null : new MultiTypeValue(copyFrom.minValue, null);
		this.maxValue = copyFrom.maxValue == null ? null : new MultiTypeValue(copyFrom.maxValue, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CustomAxisRangeGuideline copyFrom) {
		this.minValue = copyFrom.minValue == null ? null : new MultiTypeValue(copyFrom.minValue, null);
		this.maxValue = copyFrom.maxValue == null ? null : new MultiTypeValue(copyFrom.maxValue, null);
	}

	@MethodAnnotation @Override
	public Bean copy() {
		return new CustomAxisRangeGuideline(this, null);
	}

	private static final String[] _strings;

	// Decodes the packed string table of length-prefixed chunks
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		// Each pass moves pos past the previous length character (from -1 to 0 on the first pass)
		// and takes the next chunkLength characters. It XORs each character with 47 ^ mask, where
		// the mask cycles through seven values by position mod 7, and stores the result. The
		// character after the chunk sets the next chunk's length.
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 69;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 78;
						break;
					default:
						mask = 6;
						break;
				}
				chars[index] = (char) (chars[index] ^ (47 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		_strings = decoded;
	}
}
