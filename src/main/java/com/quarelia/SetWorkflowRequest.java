/*
 * Holds the two arguments of the set_workflow operation: the workflow document as JSON text, and
 * the confirm flag that separates a preview call from one that applies. Equality, hashing and
 * copying all treat both fields as plain immutable values.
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
import com.quarelia.bean.restapi.RestFieldFlags;

/**
 * Request for operation `set_workflow`.
 */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
@ApiNameAnnotation("REPLACE the whole workflow from a workflow document (the JSON export_workflow produces). Destructive: the current blocks and wiring are cleared first. Call once with confirm omitted/false to preview what will be replaced (nothing changes), then again with confirm=true to apply. Accepts the export_workflow envelope or the flat get_workflow shape. The document format is not a fixed schema: it is fixed for a given Omniscope version and may change between versions (block type ids, option names).")
public class SetWorkflowRequest extends AbstractEmptyBean {

	/**
	 * Operation identifier for this request.
	 */
	public static final String OPERATION_NAME = "set_workflow";
	/**
	 * Stored as the document's JSON text although the field is flagged as an object, so two
	 * requests are equal only when the texts match character for character.
	 */
	@ApiNameAnnotation("The workflow document: { blocks:[{name,type,position?,options}], connections, shapes?, groups? }. `connections` may be the keyed map export_workflow writes, or the flat edge array. Block `position` is optional - omit it to let the canvas auto-arrange.")
	@RestFieldFlags(allowedTypes="object")
	@FieldTagThree
	public String workflow;

	/**
	 * Boxed, so null, false and true are three distinct values to equality and hashing, although
	 * null and false both request a preview.
	 */
	@ApiNameAnnotation("Must be true to actually replace the workflow. Omit (or false) first to get a preview of what would be replaced; nothing is changed until you resend with confirm=true.")
	public Boolean confirm;

	public SetWorkflowRequest() { }

	/**
	 * Returns true only if each field is the same reference, or both sides are non-null and equal.
	 * The argument must be a non-null SetWorkflowRequest. Neither field is a list or nested bean,
	 * so no comparison here goes through BeanUtils3.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		final SetWorkflowRequest other = (SetWorkflowRequest) obj;
		if (workflow != other.workflow && (workflow == null || other.workflow == null || !workflow.equals(other.workflow))) return false;
		if (confirm != other.confirm && (confirm == null || other.confirm == null || !confirm.equals(other.confirm))) return false;
		return true;
	}

	/**
	 * Same per-field rule as the overload above.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final SetWorkflowRequest other = (SetWorkflowRequest) obj;
		if (workflow != other.workflow && (workflow == null || other.workflow == null || !workflow.equals(other.workflow))) return false;
		if (confirm != other.confirm && (confirm == null || other.confirm == null || !confirm.equals(other.confirm))) return false;
		return true;
	}

	/**
	 * Starting at 1, the running hash is multiplied by 31 before each field's hash is added: both
	 * fields null gives 961, and confirm = Boolean.TRUE with no workflow gives 961 + 1231 = 2192.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash *= 31;
		hash = hash + (workflow == null ? 0 : workflow.hashCode());
		hash *= 31;
		hash = hash + (confirm == null ? 0 : confirm.hashCode());
		return hash;
	};
	/**
	 * The marker is not read; both fields are immutable and simply shared with the source.
	 */
	public SetWorkflowRequest(final SetWorkflowRequest copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.workflow = copyFrom.workflow;
		this.confirm = copyFrom.confirm;
	}
	/**
	 * Reassigns both fields from copyFrom after the superclass copyFieldsFrom step.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final SetWorkflowRequest copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.workflow = copyFrom.workflow;
		this.confirm = copyFrom.confirm;
	};
	/**
	 * Returns a new request built by the copy constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SetWorkflowRequest(this, null);
	}

}
