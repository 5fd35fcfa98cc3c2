/*
 * Describes one source feeding an input: the name of an existing block and, optionally, which of
 * its output connectors to use. Unlike the tool request types, it has no TOOL_NAME. It compares,
 * hashes and copies its two string fields the same way Connect handles its source pair.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class SourceWiring
		extends AbstractEmptyBean {
	@ApiNameAnnotation("Name of an existing block whose output feeds this input.")
	@FieldTagThree
	public String sourceBlock;

	@ApiNameAnnotation("Source connector name, verbatim from `describe_block.outputs[].name`. Omit for single-output source blocks.")
	public String sourceOutput;

	public SourceWiring() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a SourceWiring; the cast throws ClassCastException for any other Bean.
		SourceWiring other = (SourceWiring)obj;
		// A null sourceOutput equals only another null, so omitting it and naming the connector
		// explicitly give unequal objects.
		if(!((this.sourceBlock == other.sourceBlock) || (this.sourceBlock != null && other.sourceBlock != null && this.sourceBlock.equals(other.sourceBlock)))) return false;
		if(!((this.sourceOutput == other.sourceOutput) || (this.sourceOutput != null && other.sourceOutput != null && this.sourceOutput.equals(other.sourceOutput)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		SourceWiring other = (SourceWiring)obj;
		if(!((this.sourceBlock == other.sourceBlock) || (this.sourceBlock != null && other.sourceBlock != null && this.sourceBlock.equals(other.sourceBlock)))) return false;
		if(!((this.sourceOutput == other.sourceOutput) || (this.sourceOutput != null && other.sourceOutput != null && this.sourceOutput.equals(other.sourceOutput)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = result * 31 + (this.sourceBlock == null ? 0 : this.sourceBlock.hashCode());
		// Both fields null gives (1 * 31 + 0) * 31 + 0 = 961.
		result = result * 31 + (this.sourceOutput == null ? 0 : this.sourceOutput.hashCode());
		return result;
	}

	public SourceWiring(SourceWiring copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SourceWiring copyFrom) {
		// Writes the parent state first, then both fields, replacing this instance's values.
		super.assignFrom(copyFrom);
		this.sourceBlock = copyFrom.sourceBlock;
		this.sourceOutput = copyFrom.sourceOutput;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		// Builds a new SourceWiring through the copy constructor, which passes null as its marker.
		return new SourceWiring(this, null);
	}
}
