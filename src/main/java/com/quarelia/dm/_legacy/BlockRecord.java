/*
 * Holds one block's name, publish block, embedded source model, input blueprint and starting
 * fingerprint as a Bean. hashCode, equals and compareTo each build a fresh partialCopy of the
 * record and hand it to the inherited Bean implementation, so what the other two fields hold never
 * reaches those calls. deepEquals and shallowEquals compare all five fields, with the same null
 * rules throughout. copy() goes through the copy constructor, which copies the nested beans, while
 * copyFields applies the same copying to an existing instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CustomMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
@BeanClass
@CustomMethods({"hashCode","equals"})
public class BlockRecord extends Bean<BlockRecord> {
	// Public fields are read and written directly by other code; the equality and copy methods
	// below must be kept in step if a field is added.
	public String blockName;
	public PublishBlock publishBlock;
	public DataModel sourceToEmbed;
	public BlockBlueprint blueprintOfInput;
	public DataFingerprint fingerprintOfInputAtStart;

	public BlockRecord() {
	}
	// Stores the given references as they are, with no copying, unlike the copy constructor
	// further down.
	BlockRecord(String blockName, PublishBlock publishBlock, DataModel sourceToEmbed, BlockBlueprint blueprintOfInput, DataFingerprint fingerprintOfInputAtStart) {
		this.blockName = blockName;
		this.publishBlock = publishBlock;
		this.blueprintOfInput = blueprintOfInput;
		this.sourceToEmbed = sourceToEmbed;
		this.fingerprintOfInputAtStart = fingerprintOfInputAtStart;
	}
	// Hashing, equality and ordering only consider name, publish block and blueprint
	@Override
	public int hashCode() {
		// The fresh copy has null sourceToEmbed and fingerprintOfInputAtStart, so two records
		// differing only in those fields get the same hash.
		return partialCopy().baseHashCode();
	}
	// super.hashCode can only be invoked on the receiver itself, so this private bridge lets the
	// call run on the partial copy instead of on this.
	private int baseHashCode() {
		return super.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		// A nonzero type comparison ends the check before the cast below is reached.
		int cmp = BeanUtils3.compareTypes(this, o);
		if (cmp != 0){
			return false;
		}
		// Both sides are reduced first, so a record with a different sourceToEmbed but the same
		// name, publish block and blueprint compares equal.
		return partialCopy().baseEquals(((BlockRecord)o).partialCopy());
	}
	private boolean baseEquals(Object o) {
		return super.equals(o);
	}
	@Override
	public int compareTo(Object o) {
		// A nonzero type comparison is returned as the ordering itself; only a zero falls through
		// to the field comparison.
		int cmp = BeanUtils3.compareTypes(this, o);
		if (cmp != 0){
			return cmp;
		}
		return partialCopy().baseCompareTo(((BlockRecord)o).partialCopy());
	}
	private int baseCompareTo(Object o) {
		return super.compareTo(o);
	}
	// The copy shares the three references rather than copying them; the remaining fields stay
	// null from the no-arg constructor.
	private BlockRecord partialCopy() {
		BlockRecord ret = new BlockRecord();
		ret.blockName = this.blockName;
		ret.publishBlock=this.publishBlock;
		ret.blueprintOfInput = this.blueprintOfInput;
		return ret;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj,NullResultPolicy filterForNested) {
		BlockRecord bean=(BlockRecord) obj;
		// blockName is a plain String, so it uses String.equals rather than a bean comparison.
		if (this.blockName != bean.blockName){
			if (this.blockName == null){
				return false;
			}
			if (bean.blockName == null){
				return false;
			}
			if (!this.blockName.equals(bean.blockName)){
				return false;
			}
		}
		if (this.publishBlock != bean.publishBlock){
			if (this.publishBlock == null){
				return false;
			}
			if (bean.publishBlock == null){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.publishBlock,bean.publishBlock,filterForNested)){
				return false;
			}
		}
		if (this.sourceToEmbed != bean.sourceToEmbed){
			if (this.sourceToEmbed == null){
				return false;
			}
			if (bean.sourceToEmbed == null){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.sourceToEmbed,bean.sourceToEmbed,filterForNested)){
				return false;
			}
		}
		if (this.blueprintOfInput != bean.blueprintOfInput){
			if (this.blueprintOfInput == null){
				return false;
			}
			if (bean.blueprintOfInput == null){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.blueprintOfInput,bean.blueprintOfInput,filterForNested)){
				return false;
			}
		}
		if (this.fingerprintOfInputAtStart != bean.fingerprintOfInputAtStart){
			if (this.fingerprintOfInputAtStart == null){
				return false;
			}
			if (bean.fingerprintOfInputAtStart == null){
				return false;
			}
			// Fingerprints of different runtime classes never match, even before their contents
			// are compared.
			if (this.fingerprintOfInputAtStart.getClass() != bean.fingerprintOfInputAtStart.getClass()){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.fingerprintOfInputAtStart,bean.fingerprintOfInputAtStart,filterForNested)){
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		BlockRecord bean=(BlockRecord) obj;
		if (this.blockName != bean.blockName){
			if (this.blockName == null){
				return false;
			}
			if (bean.blockName == null){
				return false;
			}
			if (!this.blockName.equals(bean.blockName)){
				return false;
			}
		}
		if (this.publishBlock != bean.publishBlock){
			if (this.publishBlock == null){
				return false;
			}
			if (bean.publishBlock == null){
				return false;
			}
			if (!this.publishBlock.shallowEquals(bean.publishBlock)){
				return false;
			}
		}
		if (this.sourceToEmbed != bean.sourceToEmbed){
			if (this.sourceToEmbed == null){
				return false;
			}
			if (bean.sourceToEmbed == null){
				return false;
			}
			if (!this.sourceToEmbed.shallowEquals((Bean) bean.sourceToEmbed)){
				return false;
			}
		}
		if (this.blueprintOfInput != bean.blueprintOfInput){
			if (this.blueprintOfInput == null){
				return false;
			}
			if (bean.blueprintOfInput == null){
				return false;
			}
			if (!this.blueprintOfInput.shallowEquals(bean.blueprintOfInput)){
				return false;
			}
		}
		if (this.fingerprintOfInputAtStart != bean.fingerprintOfInputAtStart){
			if (this.fingerprintOfInputAtStart == null){
				return false;
			}
			if (bean.fingerprintOfInputAtStart == null){
				return false;
			}
			if (this.fingerprintOfInputAtStart.getClass() != bean.fingerprintOfInputAtStart.getClass()){
				return false;
			}
			if (!this.fingerprintOfInputAtStart.shallowEquals((Bean) bean.fingerprintOfInputAtStart)){
				return false;
			}
		}
		return true;
	}

	// marker only selects this overload and is not read. blockName shares the immutable String,
	// nested beans are copied with copy(), and sourceToEmbed goes through DataModel's copy
	// constructor.
	public BlockRecord(BlockRecord copyFrom,ArgumentHolder marker) {
		super();
		String[] tags=BlockPublisher.getDebugTags();
		blockName=copyFrom.blockName;
		publishBlock=(PublishBlock) (copyFrom.publishBlock == null ? null : copyFrom.publishBlock.copy());
		sourceToEmbed=copyFrom.sourceToEmbed == null ? null : new DataModel(copyFrom.sourceToEmbed,null);
		blueprintOfInput=(BlockBlueprint) (copyFrom.blueprintOfInput == null ? null : copyFrom.blueprintOfInput.copy());
		fingerprintOfInputAtStart=(DataFingerprint) (copyFrom.fingerprintOfInputAtStart == null ? null : copyFrom.fingerprintOfInputAtStart.copy());
		if (Bean.getRegistryInstance() == null) {
			BlockPublisher.setDebugTags(new String[1]);
		}
	}
	@MethodAnnotation
	protected void copyFields(BlockRecord copyFrom) {
		blockName=copyFrom.blockName;
		publishBlock=(PublishBlock) (copyFrom.publishBlock == null ? null : copyFrom.publishBlock.copy());
		sourceToEmbed=copyFrom.sourceToEmbed == null ? null : new DataModel(copyFrom.sourceToEmbed,null);
		blueprintOfInput=(BlockBlueprint) (copyFrom.blueprintOfInput == null ? null : copyFrom.blueprintOfInput.copy());
		fingerprintOfInputAtStart=(DataFingerprint) (copyFrom.fingerprintOfInputAtStart == null ? null : copyFrom.fingerprintOfInputAtStart.copy());
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlockRecord(this,null);
	}
}
