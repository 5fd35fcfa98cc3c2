/*
 * Holds the outcome of a block change: three strings, a nested Block2 and two string lists, with
 * field-by-field equality, hashing and copying. Both equality methods check fields in declaration
 * order and stop at the first mismatch. With a filter, the block goes through
 * BeanUtils3.beansEqual and the lists through the filtered BeanUtils3.getField; the unfiltered
 * form calls the block's own isEqualToUnfiltered. Copying builds a new Block2 from the source
 * block instead of sharing it.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * The outcome of creating or updating a block.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class BlockChangeResult extends AbstractEmptyBean {
	

	@ApiNameAnnotation("Short human-facing summary of what changed.")
	public String result;
	
	@ApiNameAnnotation("Full describe of the affected block after the change.")
	public Block2 block;
	
	@ApiNameAnnotation("What the block's options are now, and how they got that way. \"as sent\" - you sent `options` and the stored state is what you sent, including a field you sent as null that came back as its default, which is the null doing its job; `block.options` is then omitted, because you already have it. Starts \"defaults\" - you sent no `options` and the block was just created, so `block.options` is the type's starting state. ABSENT - you sent `options` and something differs: `block.options` carries the true landed state in full, and a note names the paths that differ, so read those.")
	public String optionsStored;
	
	@ApiNameAnnotation("When the auto-execute-and-verify mode is enabled on the integration: the result of automatically executing the affected block right after this change. `block` above carries only a PREVIEW (not conclusive); these fields carry the CONCLUSIVE execute outcome.")
	public String verify;
	
	@ApiNameAnnotation("Errors the block itself reported when the auto-verify execute ran it. If present, fix and re-check before proceeding - do not report success or hand the fix back to the user. Absent when the verify execute found none.")
	@FieldMarkerF
	public ArrayList<String> problems;
	
	@ApiNameAnnotation("Advisories about THIS call: things the server did not do, did differently from what you asked, or wants you to know before your next call. Read them - a note is the only place a deliberately ignored part of your payload is reported, and the call otherwise succeeded.")
	@FieldMarkerF
	public ArrayList<String> notes;
	
	
	public BlockChangeResult() {
	}
	
	
	/**
	 * obj must be a non-null BlockChangeResult; an object of another class makes the cast throw
	 * ClassCastException.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BlockChangeResult other = (BlockChangeResult)obj;
		// Strings match when identical or both non-null and equal; a null on only one side is a
		// mismatch.
		if(this.result != other.result && (this.result == null || other.result == null || !this.result.equals(other.result)))
			return false;
		// The block is compared through BeanUtils3.beansEqual, so the filter is passed on to it;
		// the same instance or both null skip the call.
		if(this.block != other.block && (this.block == null || other.block == null || !BeanUtils3.beansEqual(this.block, other.block, filterForNested)))
			return false;
		if(this.optionsStored != other.optionsStored && (this.optionsStored == null || other.optionsStored == null || !this.optionsStored.equals(other.optionsStored)))
			return false;
		if(this.verify != other.verify && (this.verify == null || other.verify == null || !this.verify.equals(other.verify)))
			return false;
		// Lists must share their exact runtime class before their contents are compared. A
		// problems list that is set on one side and null on the other makes the results unequal,
		// even if the set list is empty.
		if(this.problems != other.problems && (this.problems == null || other.problems == null || this.problems.getClass() != other.problems.getClass() || !BeanUtils3.getField(this.problems, other.problems, filterForNested)))
			return false;
		if(this.notes != other.notes && (this.notes == null || other.notes == null || this.notes.getClass() != other.notes.getClass() || !BeanUtils3.getField(this.notes, other.notes, filterForNested)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		BlockChangeResult other = (BlockChangeResult)obj;
		if(this.result != other.result && (this.result == null || other.result == null || !this.result.equals(other.result)))
			return false;
		// Here the block compares itself with isEqualToUnfiltered, so no filter is used anywhere
		// in this check.
		if(this.block != other.block && (this.block == null || other.block == null || !this.block.isEqualToUnfiltered(other.block)))
			return false;
		if(this.optionsStored != other.optionsStored && (this.optionsStored == null || other.optionsStored == null || !this.optionsStored.equals(other.optionsStored)))
			return false;
		if(this.verify != other.verify && (this.verify == null || other.verify == null || !this.verify.equals(other.verify)))
			return false;
		if(this.problems != other.problems && (this.problems == null || other.problems == null || this.problems.getClass() != other.problems.getClass() || !BeanUtils3.getField(this.problems, other.problems)))
			return false;
		if(this.notes != other.notes && (this.notes == null || other.notes == null || this.notes.getClass() != other.notes.getClass() || !BeanUtils3.getField(this.notes, other.notes)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Six fields are folded with multiplier 31 and null as 0, and the block adds its own
		// hashCode. Example: result "a" (hash 97) with all else null gives 128 * 31^5 =
		// 3664531328, which exceeds int range and wraps to -630435968.
		int hash = 1;
		hash = hash * 31 + (this.result == null ? 0 : this.result.hashCode());
		hash = hash * 31 + (this.block == null ? 0 : this.block.hashCode());
		hash = hash * 31 + (this.optionsStored == null ? 0 : this.optionsStored.hashCode());
		hash = hash * 31 + (this.verify == null ? 0 : this.verify.hashCode());
		hash = hash * 31 + (this.problems == null ? 0 : this.problems.hashCode());
		hash = hash * 31 + (this.notes == null ? 0 : this.notes.hashCode());
		return hash;
	}
	
	public BlockChangeResult(BlockChangeResult copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.result = copyFrom.result;
		// A new Block2 is built from the source's block, so the copy and the source never hold the
		// same Block2 instance.
		this.block = copyFrom.block == null ? null : new Block2(copyFrom.block, null);
		this.optionsStored = copyFrom.optionsStored;
		this.verify = copyFrom.verify;
		// Strings are shared as they are because they are immutable; lists go through
		// ListCopier.copy unless they are null.
		this.problems = copyFrom.problems == null ? null : ListCopier.copy(copyFrom.problems);
		this.notes = copyFrom.notes == null ? null : ListCopier.copy(copyFrom.notes);
	}
	
	/**
	 * Replaces every field here from copyFrom after super.assignFrom, including a newly built
	 * Block2, so nulls in the source clear fields here.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(BlockChangeResult copyFrom) {
		super.assignFrom(copyFrom);
		this.result = copyFrom.result;
		this.block = copyFrom.block == null ? null : new Block2(copyFrom.block, null);
		this.optionsStored = copyFrom.optionsStored;
		this.verify = copyFrom.verify;
		this.problems = copyFrom.problems == null ? null : ListCopier.copy(copyFrom.problems);
		this.notes = copyFrom.notes == null ? null : ListCopier.copy(copyFrom.notes);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlockChangeResult(this, null);
	}
	
}
