/*
 * Carries the arguments of the connect tool: a source block and optional output connector, and a
 * target block with either an input connector name or a slot index. Equality walks the five fields
 * in declaration order and stops at the first mismatch. hashCode folds the same five fields with
 * the usual 31 multiplier. The copy paths copy each field by reference, which is enough because
 * String and Integer are immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Connect a source block's output to a target block's input. Connector names are exactly the strings shown in `describe_block` (live wiring) or `describe_block_type(type)` (declared connector model) - do not invent names.")
public class Connect
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "connect";

	@ApiNameAnnotation("Source block name.")
	@FieldTagThree
	public String sourceBlock;

	@ApiNameAnnotation("Source connector name, taken verbatim from `describe_block.outputs[].name` (or `describe_block_type(type).outputs[].name`). Send null for single-output blocks to use the source's default output.")
	public String sourceOutput;

	@ApiNameAnnotation("Target block name.")
	@FieldTagThree
	public String targetBlock;

	@ApiNameAnnotation("Target connector name, taken verbatim from `describe_block.inputs[].connectorName` (or `describe_block_type(type).inputs[].name`). Send null for single-input blocks. For variadic targets (e.g. Append, Report), send null for `targetInput` to append a new slot - this is the recommended default. To overwrite an existing slot pass its realized name (e.g. `input2`) verbatim from `describe_block.inputs[].connectorName`, or use `targetSlot`.")
	public String targetInput;

	@ApiNameAnnotation("Optional 0-based slot index to OVERWRITE exactly - including the first slot (0), which `targetInput` cannot address by name on a variadic connector. Takes precedence over `targetInput` and never appends: use it for an unambiguous in-place replace of one source. To set a whole ordered source list, reorder, insert or remove, use `set_connector_inputs` instead.")
	@FieldMarker6
	public Integer targetSlot;

	public Connect() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is a Connect; any other Bean type throws ClassCastException, and a
		// null obj throws NullPointerException as soon as its fields are read.
		Connect other = (Connect)obj;
		// Each field test treats two nulls as equal and a null against a non-null as unequal, and
		// otherwise defers to equals.
		if(!((this.sourceBlock == other.sourceBlock) || (this.sourceBlock != null && other.sourceBlock != null && this.sourceBlock.equals(other.sourceBlock)))) return false;
		if(!((this.sourceOutput == other.sourceOutput) || (this.sourceOutput != null && other.sourceOutput != null && this.sourceOutput.equals(other.sourceOutput)))) return false;
		if(!((this.targetBlock == other.targetBlock) || (this.targetBlock != null && other.targetBlock != null && this.targetBlock.equals(other.targetBlock)))) return false;
		if(!((this.targetInput == other.targetInput) || (this.targetInput != null && other.targetInput != null && this.targetInput.equals(other.targetInput)))) return false;
		// The reference check on Integer is only a shortcut: two different Integer objects holding
		// the same number fail == but pass equals.
		if(!((this.targetSlot == other.targetSlot) || (this.targetSlot != null && other.targetSlot != null && this.targetSlot.equals(other.targetSlot)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		// Same field-by-field rule as isEqualFiltered, without a policy argument; for these plain
		// values both give the same answer.
		Connect other = (Connect)obj;
		if(!((this.sourceBlock == other.sourceBlock) || (this.sourceBlock != null && other.sourceBlock != null && this.sourceBlock.equals(other.sourceBlock)))) return false;
		if(!((this.sourceOutput == other.sourceOutput) || (this.sourceOutput != null && other.sourceOutput != null && this.sourceOutput.equals(other.sourceOutput)))) return false;
		if(!((this.targetBlock == other.targetBlock) || (this.targetBlock != null && other.targetBlock != null && this.targetBlock.equals(other.targetBlock)))) return false;
		if(!((this.targetInput == other.targetInput) || (this.targetInput != null && other.targetInput != null && this.targetInput.equals(other.targetInput)))) return false;
		if(!((this.targetSlot == other.targetSlot) || (this.targetSlot != null && other.targetSlot != null && this.targetSlot.equals(other.targetSlot)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With every field null the result is 31 multiplied five times, 28629151; larger field
		// hashes overflow the int range, which wraps silently without error.
		result = result * 31 + (this.sourceBlock == null ? 0 : this.sourceBlock.hashCode());
		result = result * 31 + (this.sourceOutput == null ? 0 : this.sourceOutput.hashCode());
		result = result * 31 + (this.targetBlock == null ? 0 : this.targetBlock.hashCode());
		result = result * 31 + (this.targetInput == null ? 0 : this.targetInput.hashCode());
		// targetSlot adds its own hashCode, so slot 0 and a null slot both contribute 0 here even
		// though isEqual tells them apart.
		result = result * 31 + (this.targetSlot == null ? 0 : this.targetSlot.hashCode());
		return result;
	}

	public Connect(Connect copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
		this.targetBlock = copyFrom.targetBlock;
		this.targetInput = copyFrom.targetInput;
		this.targetSlot = copyFrom.targetSlot;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(Connect copyFrom) {
		// Overwrites this existing instance in place: the parent's state first via assignFrom,
		// then all five fields, so any previous values are lost.
		super.assignFrom(copyFrom);
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
		this.targetBlock = copyFrom.targetBlock;
		this.targetInput = copyFrom.targetInput;
		this.targetSlot = copyFrom.targetSlot;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		// Returns the copy typed as Bean, so callers must cast it back to Connect.
		return new Connect(this, null);
	}
}
