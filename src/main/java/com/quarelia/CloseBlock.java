package com.quarelia;

/**
 * Request bean naming one block whose editor dialog should close. Per its description this is a
 * UI-only action that leaves the workflow unchanged and does nothing if the block is not open.
 */
@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Close a block's editor dialog in the workflow UI the user is looking at. Purely a UI action: it doesn't change the workflow. No-op if the block isn't currently open.")
public class CloseBlock extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public static final String TOOL_NAME = "close_block";

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Name of the block to close.")
	@com.quarelia.bean.FieldTagThree
	public java.lang.String block;



	@SuppressWarnings("all")
	public CloseBlock() { };

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		CloseBlock other = (CloseBlock)obj;
		// Block names compare with String.equals, so case and spacing must match exactly. A null
		// name equals only another null.
		if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals (other.block))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj) {
		CloseBlock other = (CloseBlock)obj;
		if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals (other.block))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// A null block hashes to 31, which matches the rule in isEqualTo that null equals null.
		result = result * 31 + (this.block == null ? 0 : this.block.hashCode());
		return result;
	}

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public CloseBlock (final CloseBlock copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super (copyFrom, null);
		this.block = copyFrom.block;
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final CloseBlock copyFrom) {
		super.assignFrom (copyFrom);
		this.block = copyFrom.block;
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new CloseBlock (this, null);
	}

}
