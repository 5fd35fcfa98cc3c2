/*
 * Configures a split action on one field, keeping its settings in a DataSplitOptions that also
 * serves as the executor. performChanges rewrites the field name through a resolver.
 * getDescription returns a localized message when the field or both split settings are missing.
 * The equality, hash and copy members treat the options object as a nullable nested value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;

public class ActionSetting extends AbstractDatasetView<ActionType5, ActionSetting, ActionSettingView> {

	/**
	 * Decoded keys: index 0 is used when no field is set and index 1 when no split settings exist.
	 */
	private static final String[] lookupKeys;

	// Decodes the packed lookup keys; each entry is prefixed by its length.
	static {
		String[] table = new String[2];
		int count = 0;
		String packed = "";
		// The first entry's length comes from this initial value; later lengths are read from the
		// character that follows each entry.
		int length = '*';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 100;
						break;
					case 1:
						mask = 79;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 115;
						break;
				}
				// Each char is XORed with 44 combined with a mask that cycles every seven
				// positions.
				chars[i] = (char) (chars[i] ^ (44 ^ mask));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				break;
			}
			length = packed.charAt(pos);
		}
		lookupKeys = table;
	}

	/**
	 * Split settings; getDescription reads field, separator and fixedWidthBreakpoints from it, and
	 * each copy gets a new DataSplitOptions.
	 */
	public DataSplitOptions action;

	public ActionSetting() {
		action = new DataSplitOptions();
	}

	@Override
	public ActionType5 getDataset() {
		return ActionType5.ACTION;
	}

	@Override
	protected void performChanges(ValueResolver func, boolean repair) throws StatusException, LocalizedException {
		// The name returned by findName replaces the stored field, with repair passed through.
		action.field = findName(func, action.field, repair);
	}

	@Override
	public void applyOptions(boolean repair) throws LocalizedException {
	}

	@Override
	protected String getDescription() {
		// A zero-length separator or breakpoint array counts as missing, like null; either setting
		// alone is enough to return null.
		if (action.field == null) {
			return Messages.getMessage(lookupKeys[0])+ tokenizerHelper;
		} else if ((action.separator == null || action.separator.length() <= 0) &&
			(action.fixedWidthBreakpoints == null || action.fixedWidthBreakpoints.length <= 0)) {
			return Messages.getMessage(lookupKeys[1])+ tokenizerHelper;
		} else {
			return null;
		}
	}

	@Override
	protected Action3 createExecutor(ActionOption... options) {
		// The options object itself is the executor, so the passed options are not used.
		return action;
	}



	@MethodAnnotation
	@Override
	public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEqualNested(obj, filterForNested)) {
			return false;
		}
		ActionSetting other = (ActionSetting) obj;
		// The same reference, including both null, counts as equal; otherwise both must be
		// non-null and compare equal under the nested filter.
		if (this.action != other.action) {
			if (this.action == null) {
				return false;
			}
			if (other.action == null) {
				return false;
			}
			if (!BeanUtils3.isEqualField(this.action, other.action, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		ActionSetting other = (ActionSetting) obj;
		if (this.action != other.action) {
			if (this.action == null) {
				return false;
			}
			if (other.action == null) {
				return false;
			}
			if (!this.action.isEqual((Bean) other.action)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Combines with the superclass hash using 31; a null action adds 0, so superclass hash h
		// gives h*31.
		result = result * 31 + (this.action == null ? 0 : this.action.hashCode());
		return result;
	}


	public ActionSetting(ActionSetting copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The marker is not used; a new DataSplitOptions is built from the source's action rather
		// than sharing it.
		this.action = (copyFrom.action == null) ? null : new DataSplitOptions(copyFrom.action, null);
	}

	@MethodAnnotation
	protected void copyFields(ActionSetting copyFrom) {
		super.copyValues(copyFrom);
		this.action = (copyFrom.action == null) ? null : new DataSplitOptions(copyFrom.action, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ActionSetting(this, null);
	}
}
