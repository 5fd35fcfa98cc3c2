/*
 * Holds an optional upper and lower Double bound for a scale, acts as a visitable bean node whose
 * visit does nothing with the visitor, and compares and hashes by exactly those two bounds.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.NodeVisitor;
import com.quarelia.VisitableBase;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.NestedFilter;

@BeanType("ScaleCustomRange")
public class ScaleCustomRange extends VisitableBase<ScaleCustomRange>{
	/**
	 * Either bound may be null, and the equality methods treat two null bounds as equal.
	 */
	public Double maximumValue;
	public Double minimumValue;
	@Override
	public boolean visitNode(DataTable2 cx, NodeVisitor v) {
		// Neither bound is passed to the visitor.
		return false;
	}

	@Override
	@BeanGenerated
	public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
		// The cast throws ClassCastException if obj is not a ScaleCustomRange.
		ScaleCustomRange other = (ScaleCustomRange) obj;
		// The reference check passes when both values are the same object or both are null;
		// otherwise a one-sided null fails, so 1.0 against null returns false.
		if (maximumValue != other.maximumValue
				&& (maximumValue == null || other.maximumValue == null || !maximumValue.equals(other.maximumValue))) {
			return false;
		}
		if (minimumValue != other.minimumValue
				&& (minimumValue == null || other.minimumValue == null || !minimumValue.equals(other.minimumValue))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean contentEquals(Bean obj) {
		// Applies the same null-tolerant comparison as filteredEquals.
		ScaleCustomRange other = (ScaleCustomRange) obj;
		if (maximumValue != other.maximumValue
				&& (maximumValue == null || other.maximumValue == null || !maximumValue.equals(other.maximumValue))) {
			return false;
		}
		if (minimumValue != other.minimumValue
				&& (minimumValue == null || other.minimumValue == null || !minimumValue.equals(other.minimumValue))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// With both bounds null this yields 31 * 31 = 961, and with only minimumValue set to a
		// value hashing to h it yields 961 + h.
		return (1 * 31 + (maximumValue == null ? 0 : maximumValue.hashCode())) * 31
				+ (minimumValue == null ? 0 : minimumValue.hashCode());
	}
}
