/*
 * Wraps a single list of BlockInfo entries, with equality, hashing and copying that look only at
 * that list; the two equality methods differ only in whether the filter reaches
 * BeanUtils3.getField.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A list of blocks.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class BlockList extends AbstractEmptyBean {
	

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<BlockInfo> blocks;
	
	
	/**
	 * Starts with an empty list rather than null, so entries can be added at once; a copy made
	 * from a BlockList whose list was set to null still holds null.
	 */
	public BlockList() {
		this.blocks = new ArrayList<BlockInfo>();
	}
	
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BlockList other = (BlockList)obj;
		// Lists of different runtime classes never match, even when their contents are equal.
		if(this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !BeanUtils3.getField(this.blocks, other.blocks, filterForNested)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		BlockList other = (BlockList)obj;
		if(this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !BeanUtils3.getField(this.blocks, other.blocks)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// For a fresh instance the empty ArrayList hashes to 1 under the List contract, giving 1 *
		// 31 + 1 = 32.
		int hash = 1;
		hash = hash * 31 + (this.blocks == null ? 0 : this.blocks.hashCode());
		return hash;
	}
	
	public BlockList(BlockList copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.blocks = copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks);
	}
	
	/**
	 * Overwrites the list here with the result of ListCopier.copy, or with null, after
	 * super.assignFrom.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(BlockList copyFrom) {
		super.assignFrom(copyFrom);
		this.blocks = copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlockList(this, null);
	}
	
}
