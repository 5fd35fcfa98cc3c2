/*
 * Request bean for the "get_workflow" tool, made of six nullable Boolean flags that choose which
 * sections of the overview are returned. No defaults are applied here, so a null flag stays null
 * through equality, hashing and copying. Where the descriptions say one flag requires another,
 * nothing in this class checks it, so any combination can be stored. Both isEqualTo overloads
 * compare the six flags the same way. hashCode mixes them in declaration order. The copy
 * constructor and assignFrom copy them as shared references, which is enough because Boolean is
 * immutable.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Retrieve the workflow as an OVERVIEW (the canvas view): the blocks with their positions, the connections between them, and project parameters. This is for seeing the whole shape at a glance - to read a specific block's options, full schema or data, drill into it with `describe_block`, exactly as a person clicks a block on the canvas. Toggle sections to control payload size. Each flag is OPTIONAL (nullable): send null to take the default - the overview sections (blocks, connections, parameters) default ON; the heavy per-block sections (schema, options, preview) default OFF. On a large workflow the heavy sections may be omitted from this bulk view even if you set them true (see the `note` in the result); use `describe_block` for those blocks instead.")
public class GetWorkflow extends com.quarelia.bean.restapi.AbstractEmptyBean {

	/**
	 * The published tool name, kept apart from the class name.
	 */
	public static final String TOOL_NAME = "get_workflow";

	/**
	 * Tri-state: null (default), TRUE and FALSE are all stored and compared as different values.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include the list of blocks with name, type, position and wiring. Cheap. Default true; send null to keep on.")
	public java.lang.Boolean includeBlocks;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include the edge list of connections between blocks. Default true; send null to keep on.")
	public java.lang.Boolean includeConnections;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include project-level parameters (as a key/value array). Default true; send null to keep on.")
	public java.lang.Boolean includeParameters;

	/**
	 * May be TRUE while includeBlocks is FALSE; this class stores the pair as given.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include each block's output schema (field name + data type) and a `dataConfidence` marker (`execute` | `preview` | `none`). Requires includeBlocks. Default false (heavy, scales with field count); set true to opt in. Dropped from this bulk view on a large workflow even if true - use `describe_block` for those blocks.")
	public java.lang.Boolean includeSchema;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include each block's current (reverse-mapped) options. Requires includeBlocks. Default false (heavy - this is usually the largest per-block section); set true to opt in. Dropped from this bulk view on a large workflow even if true - use `describe_block` for those blocks.")
	public java.lang.Boolean includeOptions;

	/**
	 * Its two prerequisites, includeBlocks and includeSchema, are not checked here either.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Include a small sample of preview data per block (up to 3 rows per output). Requires includeBlocks + includeSchema. Default false (heaviest); set true to opt in. Dropped from this bulk view on a large workflow even if true - use `describe_block` instead.")
	public java.lang.Boolean includePreview;



	/**
	 * Every flag starts null, which the descriptions define as all defaults: overview sections on,
	 * heavy sections off.
	 */
	@SuppressWarnings("all")
	public GetWorkflow() { };

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// A null argument passes the cast and then throws NullPointerException on the first field
		// access; a bean of another class throws ClassCastException.
		GetWorkflow other = (GetWorkflow)obj;
		// A flag left null and one set to TRUE compare unequal here, even though both mean "on" by
		// default; only identical references or equal Boolean values pass.
		if (this.includeBlocks != other.includeBlocks && (this.includeBlocks == null || other.includeBlocks == null || !this.includeBlocks.equals (other.includeBlocks))) {
			return false;
		}
		if (this.includeConnections != other.includeConnections && (this.includeConnections == null || other.includeConnections == null || !this.includeConnections.equals (other.includeConnections))) {
			return false;
		}
		if (this.includeParameters != other.includeParameters && (this.includeParameters == null || other.includeParameters == null || !this.includeParameters.equals (other.includeParameters))) {
			return false;
		}
		if (this.includeSchema != other.includeSchema && (this.includeSchema == null || other.includeSchema == null || !this.includeSchema.equals (other.includeSchema))) {
			return false;
		}
		if (this.includeOptions != other.includeOptions && (this.includeOptions == null || other.includeOptions == null || !this.includeOptions.equals (other.includeOptions))) {
			return false;
		}
		if (this.includePreview != other.includePreview && (this.includePreview == null || other.includePreview == null || !this.includePreview.equals (other.includePreview))) {
			return false;
		}
		return true;
	}

	/**
	 * Same six comparisons as the overload above.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj) {
		GetWorkflow other = (GetWorkflow)obj;
		if (this.includeBlocks != other.includeBlocks && (this.includeBlocks == null || other.includeBlocks == null || !this.includeBlocks.equals (other.includeBlocks))) {
			return false;
		}
		if (this.includeConnections != other.includeConnections && (this.includeConnections == null || other.includeConnections == null || !this.includeConnections.equals (other.includeConnections))) {
			return false;
		}
		if (this.includeParameters != other.includeParameters && (this.includeParameters == null || other.includeParameters == null || !this.includeParameters.equals (other.includeParameters))) {
			return false;
		}
		if (this.includeSchema != other.includeSchema && (this.includeSchema == null || other.includeSchema == null || !this.includeSchema.equals (other.includeSchema))) {
			return false;
		}
		if (this.includeOptions != other.includeOptions && (this.includeOptions == null || other.includeOptions == null || !this.includeOptions.equals (other.includeOptions))) {
			return false;
		}
		if (this.includePreview != other.includePreview && (this.includePreview == null || other.includePreview == null || !this.includePreview.equals (other.includePreview))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Boolean.hashCode gives 1231 for TRUE and 1237 for FALSE, and null adds 0, so each flag
		// contributes one of three values. With all six flags null the result is 31^6 = 887503681;
		// with any flag set, the multiplication overflows and wraps silently, which is harmless
		// for a hash.
		int result = 1;
		result = result * 31 + (this.includeBlocks == null ? 0 : this.includeBlocks.hashCode());
		result = result * 31 + (this.includeConnections == null ? 0 : this.includeConnections.hashCode());
		result = result * 31 + (this.includeParameters == null ? 0 : this.includeParameters.hashCode());
		result = result * 31 + (this.includeSchema == null ? 0 : this.includeSchema.hashCode());
		result = result * 31 + (this.includeOptions == null ? 0 : this.includeOptions.hashCode());
		result = result * 31 + (this.includePreview == null ? 0 : this.includePreview.hashCode());
		return result;
	}

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public GetWorkflow (final GetWorkflow copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// Parent state is copied first; the null marker only selects this constructor overload.
		super (copyFrom, null);
		this.includeBlocks = copyFrom.includeBlocks;
		this.includeConnections = copyFrom.includeConnections;
		this.includeParameters = copyFrom.includeParameters;
		this.includeSchema = copyFrom.includeSchema;
		this.includeOptions = copyFrom.includeOptions;
		this.includePreview = copyFrom.includePreview;
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final GetWorkflow copyFrom) {
		// Overwrites all six flags, so nulls in the source reset this bean's flags to their
		// defaults.
		super.assignFrom (copyFrom);
		this.includeBlocks = copyFrom.includeBlocks;
		this.includeConnections = copyFrom.includeConnections;
		this.includeParameters = copyFrom.includeParameters;
		this.includeSchema = copyFrom.includeSchema;
		this.includeOptions = copyFrom.includeOptions;
		this.includePreview = copyFrom.includePreview;
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Goes through the copy constructor.
		return new GetWorkflow (this, null);
	}

}
