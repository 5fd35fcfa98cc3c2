/*
 * Request bean for the "execute_blocks" tool: a list of block names plus optional refresh,
 * output-detail and sample-size settings. Equality and hashing cover all four fields. The list is
 * compared element-wise through BeanUtils3.getField, and the enum is compared by identity. The
 * copy constructor and assignFrom pass a non-null list through ListCopier.copy rather than sharing
 * the reference. The scalar fields are immutable boxes or enum constants, so they are shared as
 * they are.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Execute one or more blocks (the UI 'Execute' button) and get back each block's output - fields, row count and a small sample - so you can see the result without a separate get_block_output call. The named blocks always run; upstream dependencies run automatically only where their execution data is missing. This does NOT run downstream or output blocks unless you name them, so it's the safe way to validate work (no files written or published). To check a whole pipeline, execute its terminal Report block: that pulls the entire flow feeding the report through, with no output side effects. Set `refresh` to re-read sources from scratch (the UI 'Refresh' button).")
public class ExecuteBlocks2 extends com.quarelia.bean.restapi.AbstractEmptyBean {

	/**
	 * The published name has no "2", unlike the class, so tool lookups by this name don't depend
	 * on the class name.
	 */
	public static final String TOOL_NAME = "execute_blocks";

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Block name(s) to execute. A single name is fine; pass several to run them together in dependency order.")
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public java.util.ArrayList<String> blocks;

	/**
	 * Null and FALSE are different values for isEqualTo and hashCode, even though the description
	 * treats null as the default false.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Optional, default false. When true, re-execute from source, ignoring cached upstream data (the UI 'Refresh' button). When false, reuse cached upstream results where available and only run what is stale or missing. DESTRUCTIVE to Data Table blocks: a refresh refills every Data Table at or upstream of the named blocks from its input, and on the default refillBehaviour that REPLACES the stored table - losing manual edits and any rows the input no longer produces. There is no undo. The UI confirms this with the user first; this tool cannot, so check for Data Tables before setting it.")
	public java.lang.Boolean refresh;

	/**
	 * An enum, as the use of ordinal() in hashCode requires; null stands for the default level.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Optional, default `full`. How much of each block's output to return. Lower levels cost far fewer tokens, and an execute result is re-sent on every later request in this turn, so the saving repeats: prefer `none` or `summary` when you only need to know the run worked, and `schema` when you are checking the shape rather than the values.")
	public com.quarelia.OutputDetailLevel detail;

	/**
	 * No range is enforced here, so zero or negative counts are stored as given.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Optional, default 5. Sample rows per output, at detail `sample` or `full`. The sample comes from the block's preview, which holds only a few rows, so a larger value yields what exists rather than more; for a wider sample use get_block_output, whose own `maxRows` reads up to 100.")
	@com.quarelia.bean.FieldMarker6
	public java.lang.Integer maxRows;



	/**
	 * All four fields start null, meaning every option takes its default.
	 */
	@SuppressWarnings("all")
	public ExecuteBlocks2() { };

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		ExecuteBlocks2 other = (ExecuteBlocks2)obj;
		// Fails when exactly one list is null or when the list classes differ (an ArrayList
		// against a subclass, for example); otherwise the element comparison is left to
		// BeanUtils3.getField with the caller's policy.
		if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null ||
				this.blocks.getClass () != other.blocks.getClass () ||
				!com.quarelia.bean.BeanUtils3.getField (this.blocks, other.blocks, filterForNested))) {
			return false;
		}
		if (this.refresh != other.refresh && (this.refresh == null || other.refresh == null || !this.refresh.equals (other.refresh))) {
			return false;
		}
		// Identity is enough for enum constants, since each constant exists once.
		if (this.detail != other.detail) {
			return false;
		}
		if (this.maxRows != other.maxRows && (this.maxRows == null || other.maxRows == null || !this.maxRows.equals (other.maxRows))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj) {
		ExecuteBlocks2 other = (ExecuteBlocks2)obj;
		// Same checks as above, but BeanUtils3.getField is called without a policy.
		if (this.blocks != other.blocks && (this.blocks == null || other.blocks == null ||
				this.blocks.getClass () != other.blocks.getClass () ||
				!com.quarelia.bean.BeanUtils3.getField (this.blocks, other.blocks))) {
			return false;
		}
		if (this.refresh != other.refresh && (this.refresh == null || other.refresh == null || !this.refresh.equals (other.refresh))) {
			return false;
		}
		if (this.detail != other.detail) {
			return false;
		}
		if (this.maxRows != other.maxRows && (this.maxRows == null || other.maxRows == null || !this.maxRows.equals (other.maxRows))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// ArrayList hashes by its elements in order, so ["a","b"] and ["b","a"] usually hash
		// differently and also compare unequal.
		result = result * 31 + (this.blocks == null ? 0 : this.blocks.hashCode());
		result = result * 31 + (this.refresh == null ? 0 : this.refresh.hashCode());
		// Uses the ordinal rather than the enum's identity-based hashCode, so the value is the
		// same on every run; reordering the enum constants changes it, and the first constant and
		// null both contribute 0.
		result = result * 31 + (this.detail == null ? 0 : this.detail.ordinal());
		result = result * 31 + (this.maxRows == null ? 0 : this.maxRows.hashCode());
		return result;
	}

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public ExecuteBlocks2 (final ExecuteBlocks2 copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super (copyFrom, null);
		// Null stays null; a non-null list goes through ListCopier.copy, and the copy is kept
		// instead of the source's reference.
		this.blocks = copyFrom.blocks == null ? null : com.quarelia.bean.ListCopier.copy (copyFrom.blocks);
		this.refresh = copyFrom.refresh;
		this.detail = copyFrom.detail;
		this.maxRows = copyFrom.maxRows;
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final ExecuteBlocks2 copyFrom) {
		super.assignFrom (copyFrom);
		// Replaces this bean's list the same way the copy constructor builds one; the old list
		// reference is dropped.
		this.blocks = copyFrom.blocks == null ? null : com.quarelia.bean.ListCopier.copy (copyFrom.blocks);
		this.refresh = copyFrom.refresh;
		this.detail = copyFrom.detail;
		this.maxRows = copyFrom.maxRows;
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Goes through the copy constructor, so the list is handled as it is there.
		return new ExecuteBlocks2 (this, null);
	}

}
