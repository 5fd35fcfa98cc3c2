/*
 * Provides the options view for collapsing fields into a target column, holding one CollapseFields
 * action. performChanges replaces the action's field list with the names that
 * AbstractDatasetView.filterNames resolves from the parameters. applyOptions rejects a missing
 * target column name. getDescription yields text only for an empty, non-null field list. The
 * executor is the held action itself. The message strings come from a table decoded once in the
 * static block, and MSG_MISSING_TARGET_COLUMN is read from it afterwards.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class TargetColumnOptions extends AbstractDatasetView<AppContext6, TargetColumnOptions, SplitColumnPanel>   {

	/**
	 * This object is handed out as the executor, so changes to it show in this view; equality,
	 * hashing and copies cover it.
	 */
	public CollapseFields action;

	/** The label that the description of empty options ends with; settable, none at first. */
	@BeanOptions(
			exposure = Visibility.EXCLUDE,
			serialization = Visibility.EXCLUDE,
			deserialization = Visibility.EXCLUDE,
			naming = Visibility.EXCLUDE)
	public String label;

	@Override
	public AppContext6 getDataset() {
		return AppContext6.DEFAULT;
	}

	public TargetColumnOptions() {
		this.action = new CollapseFields();
	}

	@Override
	protected void performChanges(ValueResolver params, final boolean withUndo) throws ActionException, ValidationException, com.quarelia.util.ContextualException {

		// The filtered list replaces fieldList on this same action, which createExecutor later
		// returns.
		this.action.fieldList = AbstractDatasetView.filterNames(params, this.action.fieldList, false, withUndo);
	}

	@Override
	public void applyOptions(boolean withUndo) throws ValidationException {

		//throw exception only if no column name

		if (this.action.targetColumnName==null || this.action.targetColumnName.length()==0  ){

			throw new CodedException(MSG_MISSING_TARGET_COLUMN);

		}

	}

	
	@Override
	protected String getDescription() {				

		// A null list or a list with one or more names gives null; only a present but empty list
		// gets messages[1] followed by label.
		if (this.action.fieldList == null || this.action.fieldList.size() > 0)
			return null;


		return Messages.getString(messages[1])+this.label;
	}


	@Override
	protected ActionExecutor createExecutor(ActionOption... options) {
		// This returns the held instance rather than a copy.
		return this.action;
	}

	@MethodAnnotation
	@Override public boolean isEqualNested(Bean other, NullResultPolicy p) {
		if (!super.isEqualNested(other, p)) return false;
		final TargetColumnOptions c = (TargetColumnOptions) other;
		// The same reference, or both null, is equal; exactly one null is unequal; otherwise a
		// nested comparison under p decides.
		if (this.action == c.action) {
		} else if (this.action == null) {
			return false;
		} else if (c.action == null) {
			return false;
		} else {
			if (!BeanUtils3.isEqualNested(this.action, c.action, p)) return false;
		}		
		return true;
	}

	@MethodAnnotation
	@Override public boolean isEqual(Bean other) {
		if (!super.isEqual(other)) return false;
		final TargetColumnOptions c = (TargetColumnOptions) other;
		if (this.action == c.action) {
		} else if (this.action == null) {
			return false;
		} else if (c.action == null) {
			return false;
		} else {
			if (!this.action.isEqual(c.action)) return false;
		}		
		return true;
	}



	@MethodAnnotation
	@Override public int hashCode() {
		int hash = super.hashCode();
		hash *= 31;
		hash += this.action == null ? 0 : this.action.hashCode();
		return hash;
	}



	@SuppressWarnings("unused")
	public TargetColumnOptions(TargetColumnOptions other, ArgumentHolder h) {
		super(other,null);
		// A null action stays null; otherwise the two views do not share the source's action
		// object.
		this.action = other.action==null ? null : new CollapseFields(other.action, null);
	}

	@MethodAnnotation @SuppressWarnings("hiding")
	protected void copyFrom(TargetColumnOptions other) {
		super.copyFrom(other);
		this.action = other.action==null ? null : new CollapseFields(other.action,null);
	}

	@MethodAnnotation 
	@Override
	public Bean copy() {
		return new TargetColumnOptions(this,null);
	}



	private static final String[] messages;

	// decodes the message table: XOR-masked chunks, the first 27 chars long, each later one preceded by its length
	static {
		final int[] key = {98, 76, 123, 35, 20, 5, 103};
		final String encoded = "";
		final String[] decoded = new String[2];
		int count = 0;
		// Only the first chunk's length is fixed; each later length is read from the encoded text
		// itself.
		int chunkLength = 27;
		int offset = 0;
		if (encoded.length() != 0) while (true) {
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= 21 ^ key[index % 7];
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= encoded.length()) {
				break;
			}
			// The char at offset is itself the next length. For example, after the 27-char first
			// chunk, the char at index 27 gives n, and the next chunk spans indexes 28 to 28+n.
			// The decoded array holds two entries, so at most two chunks fit.
			chunkLength = encoded.charAt(offset);
			offset++;
		}
		messages = decoded;
	}

	/**
	 * This relies on the static block above having filled messages, since static initializers run
	 * in textual order.
	 */
	private static final String MSG_MISSING_TARGET_COLUMN=messages[0];


}
