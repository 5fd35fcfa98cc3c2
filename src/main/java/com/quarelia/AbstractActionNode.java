/*
 * Base for nodes that own an action object of type A, built by the subclass's createAction() in
 * the no-argument constructor. performChanges resolves the action's feed-values field name through
 * findName, and applyOptions refuses to proceed while that field is still null. prepareView
 * records the data table's counters and field order, runs a modal dialog task, then returns the
 * difference as ActionExecSettings. Equality, hashing and both copy paths all include the action,
 * and the copy paths deep-copy it so that copies do not share one action instance.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

public abstract class AbstractActionNode
<
	D extends ActionContext2<D,O,C,A>,
	O extends AbstractActionNode<D,O,C,A>,
	C extends AbstractMappingPanel<D,O,C,A>,
	A extends FeedValuesAction
>
extends AbstractDatasetView<D,O,C> {

	public A action;

	/**
	 * Message keys looked up by index: 0 is the missing-field error in applyOptions, 1 is the
	 * not-ready flag in prepareView, and 2 is the dialog title.
	 */
	private static final String[] MESSAGE_KEYS;

	static {
		// decode the message keys, stored as length-prefixed chunks
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 28;
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 33;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 35;
						break;
					default:
						mask = 71;
						break;
				}
				chars[index] = (char) (chars[index] ^ (24 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
			} else {
				break;
			}
		}
		MESSAGE_KEYS = strings;
	}

	/**
	 * Creates the action for a new node.
	 */
	public abstract A createAction();

	/** The definition of the node: its dataset. */
	public D getDefinition() {
		return getDataset();
	}

	public AbstractActionNode() {
		super();
		// createAction() runs from the superclass constructor, before subclass field initializers,
		// so implementations must not rely on their own fields.
		this.action = createAction();
	}

	@Override
	public boolean isSearchable() {
		// The node counts as searchable only while the action carries a merge configuration.
		return action.mergeConfig != null;
	}

	@Override
	protected void performChanges(ValueResolver resolver, boolean upgrading) throws ActionException, ContextException {
		// The resolved name replaces the stored one; the upgrading flag is passed through
		// unchanged so that findName can decide how to treat old names.
		action.feedValuesField = findName(resolver, action.feedValuesField, upgrading);
	}

	@Override
	public void applyOptions(boolean export) throws ContextException {
		if (action.feedValuesField==null) {
			// The message is formatted with the dataset's description so that the user sees which
			// definition lacks a feed-values field.
			throw new LocalizedException2(Messages.format(MESSAGE_KEYS[0], new Object[]{((ActionContext2)getDataset()).describe(true)}));
		}
	}

	@Override
	protected Action3 createExecutor(ActionOption... source) {
		// This node accepts no execution options; any non-empty varargs call is rejected, and an
		// empty call delegates to the action's own executor.
		if (source.length > 0) throw new IllegalArgumentException();
		return action.createExecutor();
	}

	@Override
	public String describeChanges(ActionExecSettings settings) {
		return null;
	}

	@Override
	public boolean isEditable3() {
		return true;
	}

	@Override
	public ActionExecSettings prepareView(Component parentComponent, final DataTable2 dataTable) throws ContextException {
		// The dialog is only shown for a dataset that reports itself ready; otherwise a
		// FlagException stops before any counters are read.
		if (!((ActionContext2)getDataset()).isReady()) throw new FlagException(MESSAGE_KEYS[1]);

		// count starting states so we can compute changes made by this panel
		final List originalFieldOrder = dataTable.getFieldNames();
		final int originalRecordChangeCount = dataTable.getRecordChangeCount();
		final int originalFieldChangeCount = dataTable.getFieldChangeCount();

		// show dialog
		final ItemHolder2<ActionExecMetadata> newOwner = new ItemHolder2<ActionExecMetadata>();
		final String title = Messages.getMessage(MESSAGE_KEYS[2]);
		// newOwner is filled by the dialog task and read back after showDialog returns; if the
		// task never sets it, actionExecMetadata stays unset.
		FileDialogs.showDialog(parentComponent, title, new ViewCreationTask(this,parentComponent,newOwner,dataTable));

		ActionExecSettings s = new ActionExecSettings();
		s.actionExecMetadata = newOwner.owner;
		// Counts are deltas against the snapshot; for example, 10 record changes before and 13
		// after give recordChangeCount 3.
		s.recordChangeCount = dataTable.getRecordChangeCount() - originalRecordChangeCount;
		s.fieldChangeCount = dataTable.getFieldChangeCount() - originalFieldChangeCount;
		s.fieldOrderChanged = !originalFieldOrder.equals(dataTable.getFieldNames());
		return s;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.deepEquals(obj, filterForNested)) {
			return false;
		}
		AbstractActionNode other = (AbstractActionNode) obj;
		// The same reference, including both actions being null, is equal; exactly one null is
		// unequal.
		if (action == other.action) {
			return true;
		}
		if (action == null || other.action == null) {
			return false;
		}
		// Actions of different runtime classes are never equal, even if their fields match.
		if (action.getClass() != other.action.getClass()) {
			return false;
		}
		return BeanEquality.equalNested(action, other.action, filterForNested);
	}

	@Override
	@GeneratedCode
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		AbstractActionNode other = (AbstractActionNode) obj;
		if (action == other.action) {
			return true;
		}
		if (action == null || other.action == null) {
			return false;
		}
		if (action.getClass() != other.action.getClass()) {
			return false;
		}
		return action.valueEquals((Bean) other.action);
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// A null action contributes 0, so it still combines with the superclass hash.
		return super.hashCode() * 31 + (action == null ? 0 : action.hashCode());
	}

	public AbstractActionNode(AbstractActionNode copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The source action is copied through its copy() method and cast back to A; a null source
		// action stays null.
		this.action = (A) (copyFrom.action==null?null:copyFrom.action.copy());
	}

	@GeneratedCode
	protected void copyValuesFrom(AbstractActionNode copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.action = (A) (copyFrom.action==null?null:copyFrom.action.copy());
	}
}
