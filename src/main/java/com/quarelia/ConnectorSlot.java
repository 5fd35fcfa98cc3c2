/*
 * Describes one input slot of a block: how it is addressed, its index, whether it is variadic or
 * optional, what it accepts, which block output feeds it, and how many rows arrived. All eight
 * fields are String or wrapper values, so equality, hashing and both copy paths work field by
 * field with no list handling. The comparison methods check fields in declaration order and stop
 * at the first mismatch.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class ConnectorSlot extends AbstractEmptyBean {

	@ApiNameAnnotation("Connector name addressing this slot. Pass this exact string as `targetInput` on connect/disconnect.")
	public String connectorName;

	/**
	 * A null slot is a valid state; the comparisons keep it apart from slot 0, even though both
	 * add 0 to hashCode.
	 */
	@ApiNameAnnotation("0-based slot index, or null when this entry is the trailing variadic placeholder.")
	@FieldMarker6
	public Integer slot;

	/**
	 * Nullable Boolean: null adds 0 to the hash, true adds 1231 and false adds 1237. The same
	 * holds for optional below.
	 */
	@ApiNameAnnotation("True if this slot belongs to a variadic connector (more slots can be appended).")
	public Boolean isVarArg;

	@ApiNameAnnotation("True if the block can run without this slot wired.")
	public Boolean optional;

	@ApiNameAnnotation("Human description of what this input accepts.")
	public String description;

	@ApiNameAnnotation("Block whose output is wired into this slot, or null if unwired.")
	public String sourceBlock;

	@ApiNameAnnotation("Output connector name on the source block. Null implies the source's default output.")
	public String sourceOutput;

	/**
	 * Long rather than long, so absence is kept: null compared with 0L is unequal, although both
	 * contribute 0 to hashCode.
	 */
	@ApiNameAnnotation("Rows arriving on this slot, on execute_blocks results. Compare against the block's own output `recordCount`: an unexplained change is a defect to fix or report, not a detail - an inner join silently dropping every unmatched row looks exactly like a clean run. Absent when the source has not been executed, so absence is not zero.")
	@FieldMarker6
	public Long recordCount;

	public ConnectorSlot() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		// Precondition: obj must be a non-null ConnectorSlot, or the cast or the first field read
		// throws.
		ConnectorSlot other = (ConnectorSlot) obj;
		// Each test passes on identical references, including two nulls, and fails on a lone null.
		// Only then is equals called. Example: sourceOutput null against "out" returns false.
		if (connectorName != other.connectorName && (connectorName == null || other.connectorName == null || !connectorName.equals(other.connectorName)))
			return false;
		if (slot != other.slot && (slot == null || other.slot == null || !slot.equals(other.slot)))
			return false;
		if (isVarArg != other.isVarArg && (isVarArg == null || other.isVarArg == null || !isVarArg.equals(other.isVarArg)))
			return false;
		if (optional != other.optional && (optional == null || other.optional == null || !optional.equals(other.optional)))
			return false;
		if (description != other.description && (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (sourceBlock != other.sourceBlock && (sourceBlock == null || other.sourceBlock == null || !sourceBlock.equals(other.sourceBlock)))
			return false;
		if (sourceOutput != other.sourceOutput && (sourceOutput == null || other.sourceOutput == null || !sourceOutput.equals(other.sourceOutput)))
			return false;
		if (recordCount != other.recordCount && (recordCount == null || other.recordCount == null || !recordCount.equals(other.recordCount)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(final Bean obj) {
		// The eight checks are identical to those in isEqualTo, so for this class the two methods
		// always return the same answer.
		ConnectorSlot other = (ConnectorSlot) obj;
		if (connectorName != other.connectorName && (connectorName == null || other.connectorName == null || !connectorName.equals(other.connectorName)))
			return false;
		if (slot != other.slot && (slot == null || other.slot == null || !slot.equals(other.slot)))
			return false;
		if (isVarArg != other.isVarArg && (isVarArg == null || other.isVarArg == null || !isVarArg.equals(other.isVarArg)))
			return false;
		if (optional != other.optional && (optional == null || other.optional == null || !optional.equals(other.optional)))
			return false;
		if (description != other.description && (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (sourceBlock != other.sourceBlock && (sourceBlock == null || other.sourceBlock == null || !sourceBlock.equals(other.sourceBlock)))
			return false;
		if (sourceOutput != other.sourceOutput && (sourceOutput == null || other.sourceOutput == null || !sourceOutput.equals(other.sourceOutput)))
			return false;
		if (recordCount != other.recordCount && (recordCount == null || other.recordCount == null || !recordCount.equals(other.recordCount)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With eight fields the running value passes int range and wraps silently. With every
		// field null the result is 31^8 reduced to 32 bits, which is -1807454463.
		int hash = 1;
		hash = hash * 31 + (connectorName==null ? 0 : connectorName.hashCode());
		hash = hash * 31 + (slot==null ? 0 : slot.hashCode());
		hash = hash * 31 + (isVarArg==null ? 0 : isVarArg.hashCode());
		hash = hash * 31 + (optional==null ? 0 : optional.hashCode());
		hash = hash * 31 + (description==null ? 0 : description.hashCode());
		hash = hash * 31 + (sourceBlock==null ? 0 : sourceBlock.hashCode());
		hash = hash * 31 + (sourceOutput==null ? 0 : sourceOutput.hashCode());
		hash = hash * 31 + (recordCount==null ? 0 : recordCount.hashCode());
		return hash;
	}


	/**
	 * All eight values are immutable, so sharing the references with copyFrom ties nothing between
	 * the two beans.
	 */
	public ConnectorSlot(final ConnectorSlot copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.connectorName = copyFrom.connectorName;
		this.slot = copyFrom.slot;
		this.isVarArg = copyFrom.isVarArg;
		this.optional = copyFrom.optional;
		this.description = copyFrom.description;
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
		this.recordCount = copyFrom.recordCount;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final ConnectorSlot copyFrom) {
		// super.assignFrom runs before the field assignments, so inherited state is set first, as
		// in the copy constructor.
		super.assignFrom(copyFrom);
		this.connectorName = copyFrom.connectorName;
		this.slot = copyFrom.slot;
		this.isVarArg = copyFrom.isVarArg;
		this.optional = copyFrom.optional;
		this.description = copyFrom.description;
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
		this.recordCount = copyFrom.recordCount;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns the declared Bean type; callers cast to reach the slot fields.
		return new ConnectorSlot(this, null);
	}
}
