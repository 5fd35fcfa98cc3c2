/*
 * Bean for reasoning settings made of three enum-valued fields (effort, summary, context) and a
 * string mode, all null after the no-arg constructor. copy() goes through the copy constructor,
 * which assigns each field by reference, and copyFields does the same after super.assignFrom.
 * equalsDeep and equalsContent compare the enums with == and mode by equals, and hashCode mixes
 * the four fields in that order.
 */
package com.quarelia;

public class ReasoningConfig extends com.quarelia.bean.restapi.AbstractEmptyBean {
	public ReasoningEffort effort;
	public ReasoningSummary summary;
	public ReasoningContext context;
	public java.lang.String mode;

	public ReasoningConfig() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new ReasoningConfig(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsDeep(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		ReasoningConfig other = (ReasoningConfig) obj;
		// The enums are compared in order and the first mismatch returns false; mode matches when
		// both are null or equal by String.equals.
		return this.effort != other.effort?false:(this.summary != other.summary?false:(this.context != other.context?false:(this.mode == other.mode || this.mode != null && other.mode != null && this.mode.equals(other.mode))));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		ReasoningConfig other = (ReasoningConfig) obj;
		return this.effort != other.effort?false:(this.summary != other.summary?false:(this.context != other.context?false:(this.mode == other.mode || this.mode != null && other.mode != null && this.mode.equals(other.mode))));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		byte seed = 1;
		int result = 31 * seed + (this.effort == null?0:this.effort.ordinal());
		result = 31 * result + (this.summary == null?0:this.summary.ordinal());
		result = 31 * result + (this.context == null?0:this.context.ordinal());
		// With every field null the result is 31^4 = 923521. Enum ordinals tie the hash to
		// constant declaration order, so reordering an enum changes it.
		return 31 * result + (this.mode == null?0:this.mode.hashCode());
	}

	public ReasoningConfig(ReasoningConfig copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// Only the superclass part of copyFrom is copied here; the four assignments below share
		// the source's values directly.
		super(copyFrom, null);
		this.effort = copyFrom.effort;
		this.summary = copyFrom.summary;
		this.context = copyFrom.context;
		this.mode = copyFrom.mode;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(ReasoningConfig copyFrom) {
		super.assignFrom(copyFrom);
		this.effort = copyFrom.effort;
		this.summary = copyFrom.summary;
		this.context = copyFrom.context;
		this.mode = copyFrom.mode;
	}

}
