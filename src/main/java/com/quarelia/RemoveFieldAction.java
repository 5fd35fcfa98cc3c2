/*
 * Undoable action that deletes a named column from a table. execute resolves the column index and
 * captures the column's type, title, formula key and aggregator. When inverse is set it also
 * captures a copy of the values and the name of the following column. After removeField it
 * registers a RenameFieldAction built from that metadata and, for a column without a formula key,
 * a FieldEdits holding the old values. The name is the only state and drives equality, hashing,
 * copying and describe.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ActionException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class RemoveFieldAction extends Action3<RemoveFieldAction> {

	public String name;

	@Override
	protected void execute(
		DataTable table, boolean inverse, boolean noUndo,
		DataTable2 originalTable, OrderedName affectedField, TaskNode taskNode,
		Component gui, ItemHolder2 config)
	throws ActionException
	{
		// Resolve column index.
		int column;
		try {
			column = table.indexOf(name);
			// A negative index means no column has this name, so the action fails with the message
			// at decodedStrings[1] before it reaches removeField.
			if (column < 0) {
				throw createException(name, Messages.get(decodedStrings[1]));
			}
		} catch (ActionException ex1) {
			throw propagate(ex1);
		}

		// Cache old state.
		Object oldBuffer = null;
		Class oldType;
		String oldTitle;
		String oldKey;
		Aggregator oldAgg;
		String oldAnchorField = null;
		// All of this metadata is read before removeField runs, while column still indexes this
		// field.
		oldType = table.getFieldType(column);
		oldTitle = table.getFieldInfo(column).getSortOrder();
		oldKey = table.getFormula(column);
		oldAgg =
			table.getSchema().aggregatorFor(table.getFieldRef(column));
		// Values and the anchor are captured only when inverse is set, because only then is an
		// undo entry built.
		if (inverse) {
			oldBuffer = table.getColumnData(column);
			// The array is cloned so the undo data is its own copy of the column's values. Any
			// buffer that is neither double[] nor long[] is cast to String[], which throws
			// ClassCastException for any other type.
			if (oldBuffer instanceof double[]) {
				oldBuffer = ((double[]) oldBuffer).clone();
			}
			else if (oldBuffer instanceof long[]) {
				oldBuffer = ((long[]) oldBuffer).clone();
			}
			else {
				oldBuffer = ((String[]) oldBuffer).clone();
			}
			// The anchor is the name of the next column; for the last column it stays null.
			if (column < table.getFieldCount() - 1) {
				oldAnchorField = table.getFieldName(column + 1);
			}
		}

		// Remove the field.
		try {
			table.removeField(column, affectedField);

			// Register undo action if required.
			if (inverse) {
				// The rename entry is registered before the entry for the buffer edits.
				addUndoAction(
					new RenameFieldAction(
						oldAnchorField, null, name, oldType,
						oldTitle, false, oldKey, oldAgg));

				// Undo for the buffer.
				if (oldKey == null) {
					// Instantiate collector.
					FieldEdits edits = new FieldEdits(1);

					// Add buffer edit.
					if (oldBuffer instanceof double[]) {
						// Only a column without a formula key gets value edits, written from row 0
						// and using the same type test as the capture above.
						edits.addDoubleEdits(name, 0, (double[]) oldBuffer);
					}
					else if (oldBuffer instanceof long[]) {
						edits.addLongEdits(name, 0, (long[]) oldBuffer);
					}
					else {
						edits.addStringEdits(name, 0, (String[]) oldBuffer);
					}

					// Save undo action.
					addUndoAction(edits);
				}
			}
		} catch (ActionException ex1) {
			throw propagate(ex1);
		}
	}

	@Override
	public String describe() {
		return Messages.format(decodedStrings[0], new Object[]{name});
	}

	@Override
	public boolean isReplayable() {
		return true;
	}

	public RemoveFieldAction() {

	}

	public RemoveFieldAction(String name) {
		this.name = name;
	}

	/**
	 * Returns its argument unchanged, so the rethrown exception is the one that was created or
	 * thrown inside try.
	 */
	private static ActionException propagate(ActionException ex) { return ex; }

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final RemoveFieldAction other = (RemoveFieldAction)obj;
		// Names match when both are null or when they are equal by equals.
		if(this.name!=other.name&&(this.name==null||other.name==null||!this.name.equals(other.name))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final RemoveFieldAction other = (RemoveFieldAction)obj;
		if(this.name!=other.name&&(this.name==null||other.name==null||!this.name.equals(other.name))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		// A null name hashes to 31; otherwise the result is 31 plus the name's hash.
		hashCode = 31*hashCode+(this.name==null?0:this.name.hashCode());
		return hashCode;
	}

	public RemoveFieldAction(final RemoveFieldAction copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.name = copyFrom.name;
	}

	@MethodAnnotation
	protected void assignFrom(final RemoveFieldAction copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RemoveFieldAction(this, null);
	}

	private static final String[] decodedStrings;

	// Decodes the message keys. The first segment is 18 characters long,
	// each further segment is preceded by a character holding its length.
	static {
		// There are two slots: describe reads decodedStrings[0] and execute reads
		// decodedStrings[1].
		final String[] strings = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		char segmentLength = '\u0012';
		int position = -1;
		if (encodedLength > 0) while (true) {
			position++;
			// position starts at -1 and is moved past the length character first, so the first
			// slice starts at 0 and each later slice starts just after its length prefix.
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 52;
						break;
					case 1:
						key = 98;
						break;
					case 2:
						key = 18;
						break;
					case 3:
						key = 119;
						break;
					case 4:
						key = 114;
						break;
					case 5:
						key = 8;
						break;
					default:
						key = 70;
						break;
				}
				chars[index] = (char) (chars[index] ^ (97 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= encodedLength) {
				break;
			}
			// After a slice, position indexes the length character of the next one.
			segmentLength = encoded.charAt(position);
		}
		decodedStrings = strings;
	}
}
