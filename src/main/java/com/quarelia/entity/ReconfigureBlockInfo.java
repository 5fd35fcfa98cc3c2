/*
 * Pairs a block with the list of blocks feeding it as inputs, and compares, hashes and copies that
 * pair. A fresh instance has a null block and an empty input list. Both comparison paths require
 * the input lists to share a runtime class before comparing their contents. The copy paths rebuild
 * the block through its copy constructor and copy the list through ListCopier.
 */
package com.quarelia.entity;

@com.quarelia.bean.TypeInfo(value="ReconfigureBlockInfo", group="WelcomeApp")
public class ReconfigureBlockInfo extends com.quarelia.bean.restapi.ReflectiveBean {
        	
	public com.quarelia.datamodel.Block block;
	/**
	 * Because of the exact class check in both comparisons, assigning an ArrayList subclass here
	 * makes an otherwise equal pair compare unequal.
	 */
	public java.util.ArrayList<com.quarelia.datamodel.Block> blockInputs;

	public ReconfigureBlockInfo() {
		this.blockInputs = new java.util.ArrayList<com.quarelia.datamodel.Block>();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistentNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final ReconfigureBlockInfo other = (ReconfigureBlockInfo) obj;

        // The block goes to BeanUtils3.equalsNested without a class check, while the inputs go to
        // listEqualsNested under the same policy.
        if (block != other.block && (block == null || other.block == null || !com.quarelia.bean.BeanUtils3.equalsNested( block, other.block, filterForNested )) ) return false;
        if (blockInputs != other.blockInputs && (blockInputs == null || other.blockInputs == null || blockInputs.getClass() != other.blockInputs.getClass() ||  !com.quarelia.bean.BeanUtils3.listEqualsNested( blockInputs, other.blockInputs, filterForNested )) ) return false;

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistent(com.quarelia.bean.Bean obj) {
        final ReconfigureBlockInfo other = (ReconfigureBlockInfo) obj;

        if (block != other.block && (block == null || other.block == null || !block.equalsPersistent( other.block )) ) return false;
        // The non-nested path compares the inputs with BeanUtils3.listEquals instead.
        if (blockInputs != other.blockInputs && (blockInputs == null || other.blockInputs == null || blockInputs.getClass() != other.blockInputs.getClass() ||  !com.quarelia.bean.BeanUtils3.listEquals( blockInputs, other.blockInputs )) ) return false;

		return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((block == null) ? 0 : block.hashCode());
        // The list's hashCode combines its elements' hashCode values in order, so reordering the
        // inputs changes the result.
        result = prime * result + ((blockInputs == null) ? 0 : blockInputs.hashCode());

		return result;
    }
	
	public ReconfigureBlockInfo(ReconfigureBlockInfo copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// A null block or null list stays null in the copy; otherwise the block is rebuilt with a
		// null second argument and the list goes through ListCopier.copyList.
		this.block = (copyFrom.block == null ? null : new com.quarelia.datamodel.Block<>(copyFrom.block, null));
		this.blockInputs = (copyFrom.blockInputs == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.blockInputs));
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(ReconfigureBlockInfo copyFrom) {
		this.block = (copyFrom.block == null ? null : new com.quarelia.datamodel.Block<>(copyFrom.block, null));
		this.blockInputs = (copyFrom.blockInputs == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.blockInputs));
	}
    
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
        return new ReconfigureBlockInfo(this, null); //create and return a copy
    }
    
}
