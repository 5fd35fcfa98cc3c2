/*
 * Provides the options view for the delete-empty operation, holding one DeleteEmptyAction that
 * carries the deleteEmptyFields and deleteEmptyRows flags. Applying and performing options change
 * nothing here. The view describes itself only when both flags are off. Each executor it creates
 * is built from action.copy(). Equality, hashing and both copy paths all cover the action, and the
 * copy paths build a new DeleteEmptyAction rather than sharing the source's object.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class DeleteEmptyOptions extends AbstractDatasetView<DeleteEmptyTreeSpec, DeleteEmptyOptions, DeleteEmptyPanel> {

	/**
	 * Read by getDescription and createExecutor; it takes part in equality and hashing, and each
	 * copy gets its own instance.
	 */
	public DeleteEmptyAction action;
	
	@Override
	public DeleteEmptyTreeSpec getDataset() {
		return DeleteEmptyTreeSpec.INSTANCE;
	}
	
	@Override
	public boolean isSearchable() {
		return true;
	}

	public DeleteEmptyOptions() {
		this.action = new DeleteEmptyAction();
	}


	@Override
	protected void performChanges(ValueResolver params, boolean withUndo) throws ActionException, ValidationException {
		// no changes
	}

	@Override
	public void applyOptions(boolean withUndo) throws ValidationException {
	}


	@Override
	protected String getDescription() {
		// Either flag being set suppresses the description, so text is returned only when both are
		// false.
		if (action.deleteEmptyFields) return null;
		if (action.deleteEmptyRows) return null;
		return Messages.getString(defaultName);
	}

	@Override
	protected ActionExecutor createExecutor(ActionOption... options) {
		// Any option argument is rejected. The executor comes from action.copy() instead of the
		// field itself.
		if (options.length>0) throw new IllegalArgumentException();
		return (ActionExecutor) action.copy();
	}

	@MethodAnnotation
	@Override public boolean isEqualNested(Bean other, NullResultPolicy p) {
		if (!super.isEqualNested(other, p)) return false;
		final DeleteEmptyOptions c = (DeleteEmptyOptions) other;
		// The same reference, including both null, counts as equal. Exactly one null is unequal;
		// otherwise the actions are compared nested under policy p.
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
		final DeleteEmptyOptions c = (DeleteEmptyOptions) other;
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
		// The hash is super.hashCode() * 31 plus the action's hash, with 0 used for a null action.
		int hash = super.hashCode();
		hash *= 31;
		hash += this.action == null ? 0 : this.action.hashCode();
		return hash;
	}

	@SuppressWarnings("hiding")
	@MethodAnnotation
	protected void copyFrom(DeleteEmptyOptions other) {
		super.copyFrom(other);
		// A null action stays null; otherwise the two views do not share the source's action
		// object.
		this.action = other.action==null ? null : new DeleteEmptyAction(other.action,null);
	}

	@MethodAnnotation 
	@Override
	public Bean copy() {
		return new DeleteEmptyOptions(this,null);
	}

	@SuppressWarnings("unused")
	public DeleteEmptyOptions(DeleteEmptyOptions other, ArgumentHolder h) {
		super(other,null);
		this.action = other.action==null ? null : new DeleteEmptyAction(other.action, null);
	}

	private static final String defaultName;

	// decodes the XOR-masked default name
	static {
		final int[] key = {81, 66, 85, 102, 89, 36, 33};
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			// The key position wraps modulo 7, matching the key's length, and each char is XORed
			// with 11 and that key entry.
			chars[index] ^= 11 ^ key[index % 7];
			index++;
		} while (index < chars.length);
		defaultName = new String(chars).intern();
	}

}
