/*
 * Carries the arguments for set_block_options: the name of the target block and its new options in
 * content, held as a String. Both equalsBean variants compare the two strings with null-aware
 * equals. hashCode folds them with multiplier 31, and both copy paths assign the two fields
 * directly, which is enough because String is immutable.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldFlags;

/**
 * Replace the options on an existing block, given the block name. The discriminator
 * in 'content' must match the block's type — a block's type cannot be changed via this call.
 */
@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Replace the options on an existing block. The `content.type` discriminator must match the target block's type (you can't change a block's type via this tool).")
public class SetBlockOptions extends AbstractEmptyBean {
	public static final String TOOL_NAME = "set_block_options";

	@FieldTagThree
	@ApiNameAnnotation("Name of the block to update.")
	public String block;

	@ActionField(BlockAction.SET)
	@FieldTagThree
	@RestFieldFlags(allowedTypes="object")
	@ApiNameAnnotation("New options for the block. Pick the branch whose `type` matches the block's base type, then supply the full `options` object (set_block_options is a full replace, not a patch).")
	public String content;

	public SetBlockOptions() {}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// Throws ClassCastException if obj is not a SetBlockOptions.
		SetBlockOptions other = (SetBlockOptions) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
			return false;
		}
		// content is compared as text, so any difference in its characters, including spacing,
		// makes two instances unequal even when they describe the same options.
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		SetBlockOptions other = (SetBlockOptions) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
			return false;
		}
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Both fields null gives (1*31+0)*31+0 = 961; block "a" with content null gives (31+97)*31
		// = 3968, since "a".hashCode() is 97.
		return (1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (content == null ? 0 : content.hashCode());
	}

	/**
	 * A copy differs from its source only in object identity; both fields refer to the same
	 * strings.
	 */
	public SetBlockOptions(SetBlockOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		block = copyFrom.block;
		content = copyFrom.content;
	}

	@BeanGenerated
	protected void copyFrom(SetBlockOptions copyFrom) {
		super.copyFrom(copyFrom);
		block = copyFrom.block;
		content = copyFrom.content;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new SetBlockOptions(this, null);
	}
}
