/*
 * Carries one message tied to a block by name: its source, an optional summary, the text and an
 * optional option path, all plain strings. Equality compares the five strings in declaration order
 * with null-safe String.equals and returns false at the first difference. Both equalsBean
 * overloads behave the same, since no field is nested and the filter makes no difference. hashCode
 * folds the same five fields, so messages equal by equalsBean hash alike. Copying through the
 * marker constructor or assignFrom shares each string reference, which strings allow because they
 * are immutable.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.Description;

/**
 * A configuration error or execution message associated with a block.
 */
@BeanOptions(naming=Visibility.INCLUDE,deserialization=Visibility.EXCLUDE,serialization=Visibility.EXCLUDE) public class BlockMessage extends AbstractEmptyBean {
	/** Name of the block this message belongs to. */
	public String blockName;
	/**
	 * The value is matched by case-sensitive String.equals, so a value that differs only in case
	 * counts as a different message.
	 */
	@Description("Where the error came from: `configuration` (block setup) or `execution` (running the block).") public String source;
	@Description("Short title - present on execution messages (from MessageBean.summary). Absent for plain configuration errors.") public String summary;
	/** The message text. */
	public String message;
	@Description("Option field path (e.g. `mappings/2/formula`) when this message attaches to a specific option, else null.") public String optionPath;
	
	public BlockMessage() {}

	/**
	 * Requires obj to be a non-null BlockMessage, or the cast throws. Each field matches on the
	 * same reference, on both null, or on equal text, and null against a value is a mismatch. So a
	 * message with a summary never equals the same message without one.
	 */
	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final BlockMessage other = (BlockMessage)obj;
		if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals(other.blockName))) return false;
		if (this.source != other.source && (this.source == null || other.source == null || !this.source.equals(other.source))) return false;
		if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) return false;
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) return false;
		if (this.optionPath != other.optionPath && (this.optionPath == null || other.optionPath == null || !this.optionPath.equals(other.optionPath))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final BlockMessage other = (BlockMessage)obj;
		if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals(other.blockName))) return false;
		if (this.source != other.source && (this.source == null || other.source == null || !this.source.equals(other.source))) return false;
		if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) return false;
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) return false;
		if (this.optionPath != other.optionPath && (this.optionPath == null || other.optionPath == null || !this.optionPath.equals(other.optionPath))) return false;
		return true;
	}

	/**
	 * This is a base-31 polynomial seeded with 1 over the fields equalsBean checks, with null
	 * adding 0. With all five fields null the result is 31^5 = 28629151.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.blockName == null ? 0 : this.blockName.hashCode());
		hash = hash * 31 + (this.source == null ? 0 : this.source.hashCode());
		hash = hash * 31 + (this.summary == null ? 0 : this.summary.hashCode());
		hash = hash * 31 + (this.message == null ? 0 : this.message.hashCode());
		hash = hash * 31 + (this.optionPath == null ? 0 : this.optionPath.hashCode());
		return hash;
	}

	/**
	 * copyFrom goes to the base constructor before the five string references are taken over, and
	 * copy() passes null as the marker.
	 */
	public BlockMessage(final BlockMessage copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.blockName = copyFrom.blockName;
		this.source = copyFrom.source;
		this.summary = copyFrom.summary;
		this.message = copyFrom.message;
		this.optionPath = copyFrom.optionPath;
	}
	
	@GeneratedMember protected void assignFrom(final BlockMessage copyFrom) {
		super.assignFrom(copyFrom);
		this.blockName = copyFrom.blockName;
		this.source = copyFrom.source;
		this.summary = copyFrom.summary;
		this.message = copyFrom.message;
		this.optionPath = copyFrom.optionPath;
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new BlockMessage(this, null);
	}
	
}
