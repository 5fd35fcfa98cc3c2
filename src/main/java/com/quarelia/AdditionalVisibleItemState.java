/*
 * Holds whether one field or query, identified by its name, is visible. Plain equals and hashCode
 * identify an entry by name alone, ignoring letter case. The bean comparisons equalsFiltered and
 * equalsDeep match names exactly and also compare visibleState, and the copy constructor, copyFrom
 * and deepCopy duplicate both fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ExcludedMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

@TypeInfo("AdditionalVisibleItemState")
@ExcludedMethods({"equals", "hashCode"})
public class AdditionalVisibleItemState extends Bean<DeviceRef> {

	public String fieldOrQueryName;
	public Boolean visibleState;

	public AdditionalVisibleItemState() {
	}

	public AdditionalVisibleItemState(String fieldOrQueryName, Boolean visibleState) {
		this.fieldOrQueryName = fieldOrQueryName;
		this.visibleState = visibleState;
	}

	// equals and hashCode work on the fieldOrQueryName only

	@Override
	public int hashCode() {
		// The name is lower-cased with a fixed locale so that names differing only in case, such
		// as "Price" and "PRICE", hash alike, since equals compares them through
		// ValueUtils.equalIgnoreCase; a null name hashes as null.
		return HashUtils.hashObject(23, fieldOrQueryName == null ? null : fieldOrQueryName.toLowerCase(Locales.NEUTRAL));
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails instanceof, so equals(null) is false.
		if (!(obj instanceof AdditionalVisibleItemState))
			return false;
		AdditionalVisibleItemState other = (AdditionalVisibleItemState) obj;
		return ValueUtils.equalIgnoreCase(this.fieldOrQueryName, other.fieldOrQueryName);
	}

	@Override
	public String toString() {
		// Name and state are joined with the class-wide separator, and null fields print as
		// "null".
		return fieldOrQueryName + separator + visibleState;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		// obj must be an AdditionalVisibleItemState, or the cast throws ClassCastException.
		AdditionalVisibleItemState other = (AdditionalVisibleItemState) obj;
		// Names match when they are the same reference, or both non-null and equal. A null against
		// a non-null name is a mismatch, and unlike equals the case matters here, so "a" and "A"
		// differ.
		if (fieldOrQueryName != other.fieldOrQueryName && (fieldOrQueryName == null || other.fieldOrQueryName == null
				|| !fieldOrQueryName.equals(other.fieldOrQueryName)))
			return false;
		// The Boolean states follow the same rule, so null and FALSE differ.
		if (visibleState != other.visibleState
				&& (visibleState == null || other.visibleState == null || !visibleState.equals(other.visibleState)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		AdditionalVisibleItemState other = (AdditionalVisibleItemState) obj;
		if (fieldOrQueryName != other.fieldOrQueryName && (fieldOrQueryName == null || other.fieldOrQueryName == null
				|| !fieldOrQueryName.equals(other.fieldOrQueryName)))
			return false;
		if (visibleState != other.visibleState
				&& (visibleState == null || other.visibleState == null || !visibleState.equals(other.visibleState)))
			return false;
		return true;
	}

	public AdditionalVisibleItemState(AdditionalVisibleItemState copyFrom, CopyMarker marker) {
		fieldOrQueryName = copyFrom.fieldOrQueryName;
		// Both field types are immutable, so sharing the references leaves the copy independent of
		// the source.
		visibleState = copyFrom.visibleState;
	}

	@MethodAnnotation
	protected void copyFrom(AdditionalVisibleItemState copyFrom) {
		fieldOrQueryName = copyFrom.fieldOrQueryName;
		visibleState = copyFrom.visibleState;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new AdditionalVisibleItemState(this, null);
	}

	private static final String separator;
	static {
		// The separator is built once, when the class loads, by XOR-ing each character with key ^
		// mask, where the mask is chosen by the index modulo 7.
		char[] chars = "".toCharArray();
		int key = 47;
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 115;
				break;
			case 4:
				mask = 3;
				break;
			case 5:
				mask = 57;
				break;
			default:
				mask = 74;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		separator = new String(chars).intern();
	}
}
