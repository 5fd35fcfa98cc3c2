/*
 * Holds an ordered array of find-and-replace actions as a dataset view, and turns it into
 * validation, an executor and a summary of the results. applyOptions checks the array before a
 * run. createExecutor wraps the same action objects in an ActionList. describeChanges adds up the
 * per-action replacement counts that the run reports back. The actions array, the auto-generate
 * fields and expandedActionIndex are the shared state that equality, hashing and both copy paths
 * all walk in the same order.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

public class ActionGroup extends AbstractDatasetView<EditorType2, ActionGroup, EditorContext>
		implements BlockInterface {
	public String autoGenerateFieldName;
	public String[] autoGenerateValues;
	public FindReplaceAction[] actions;
	/**
	 * Starts at -1, both in the constructor and after clearDatasetNames. It takes part in equality
	 * and hashing like the other fields.
	 */
	public int expandedActionIndex;
	/**
	 * Eight-slot table filled once by the static block; the methods below index it from 0 to 7 for
	 * exception codes and message keys.
	 */
	private static final String[] lookupStrings;

	static {
		// Two encoded blocks; the first chunk of each is 20 chars, every later chunk is prefixed by its length.
		final String[] strings = new String[8];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0014';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			strings[count++] = decode(encoded.substring(offset, offset + chunkLength), 23);
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		encoded = "";
		length = encoded.length();
		chunkLength = '\u0014';
		offset = -1;
		if (length > 0) while (true) {
			offset++;
			strings[count++] = decode(encoded.substring(offset, offset + chunkLength), 100);
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		lookupStrings = strings;
	}

	public ActionGroup() {
		this.expandedActionIndex = -1;
	}

	/**
	 * Resets expandedActionIndex to the same -1 the constructor sets, after the superclass clears
	 * its own state.
	 */
	@Override
	public void clearDatasetNames() {
		super.clearDatasetNames();
		this.expandedActionIndex = -1;
	}

	@Override
	public EditorType2 getDataset() {
		return EditorType2.ACTION_GROUP;
	}

	@Override
	public boolean isSearchable() {
		return true;
	}

	/**
	 * Replaces each action's fieldNames with the filtered result, passing false as the third
	 * argument and forwarding the finished flag unchanged.
	 */
	@Override
	protected void performChanges(final ValueResolver actionParams, final boolean finished)
			throws ActionException, UserException {
		final Bean[] beans = ValueDialogs.getBeans();
		if (this.actions != null) {
			for (final FindReplaceAction findReplaceAction : this.actions) {
				findReplaceAction.fieldNames = this.filterStrings(actionParams, findReplaceAction.fieldNames, false,
						finished);
				if (beans == null) {
					break;
				}
			}
		}
	}

	/**
	 * A null fieldNames passes, but a non-null empty array is rejected, so no action may name zero
	 * fields. A non-null but empty actions array also throws. A null actions array only shows a
	 * dialog, and only when withChanges is true.
	 */
	@Override
	public void applyOptions(final boolean withChanges) throws UserException {
		final Bean[] beans = ValueDialogs.getBeans();
		if (this.actions != null) {
			FindReplaceAction[] actions;
			for (int length = (actions = this.actions).length, i = 0; i < length; ++i) {
				final FindReplaceAction findReplaceAction = actions[i];
				if (findReplaceAction.fieldNames != null && findReplaceAction.fieldNames.length == 0) {
					throw new CodedException(ActionGroup.lookupStrings[3]);
				}
				if (beans == null) {
					break;
				}
			}
			if (this.actions.length == 0) {
				throw new CodedException(ActionGroup.lookupStrings[5]);
			}
		} else if (withChanges) {
			MessageDialogs.showMessage(null, Messages.get(ActionGroup.lookupStrings[2]),
					Messages.get(ActionGroup.lookupStrings[4]));
		}
	}

	/**
	 * Takes no options; any argument throws. The ActionList receives the same FindReplaceAction
	 * instances rather than copies, so later edits to an action reach an executor that is already
	 * built.
	 */
	@Override
	protected Action3 createExecutor(final ActionOption... args) {
		final Bean[] beans = ValueDialogs.getBeans();
		if (args.length > 0) {
			throw new IllegalArgumentException();
		}
		final ActionList actionList = new ActionList();
		actionList.executeText = Messages.get(ActionGroup.lookupStrings[7]);
		if (this.actions != null) {
			FindReplaceAction[] actions;
			for (int length = (actions = this.actions).length, i = 0; i < length; ++i) {
				final FindReplaceAction action = actions[i];
				actionList.actions.add(action);
				if (beans == null) {
					break;
				}
			}
			return actionList;
		}
		return actionList;
	}

	/**
	 * Needs run metadata of type ItemList2 holding exactly one ReplacementSettings per action, or
	 * it returns null. For example, counts 2, 0 and 3 give a total of 5, which goes to the
	 * formatted plural message. A total of 1 picks the singular message, and 0 returns the same
	 * no-changes text as a null actions array.
	 */
	@Override
	public String describeChanges(final ActionExecSettings result) {
		final Bean[] beans = ValueDialogs.getBeans();
		final String noChanges = Messages.get(ActionGroup.lookupStrings[6]);
		if (this.actions == null) {
			return noChanges;
		}
		if (!(result.actionExecMetadata instanceof ItemList2)) {
			return null;
		}
		final ItemList2 suppressed = (ItemList2) result.actionExecMetadata;
		if (suppressed.list.size() != this.actions.length) {
			return null;
		}
		int total = 0;
		for (final AbstractSettings settings : suppressed.list) {
			if (!(settings instanceof ReplacementSettings)) {
				return null;
			}
			total += ((ReplacementSettings) settings).replacementsCount;
			if (beans == null) {
				break;
			}
		}
		if (total == 0) {
			return noChanges;
		}
		if (total == 1) {
			return Messages.get(ActionGroup.lookupStrings[1]);
		}
		return Messages.format(ActionGroup.lookupStrings[0], new Object[] { total });
	}

	/**
	 * Joins the items of all actions in array order into a new list. A null actions array gives an
	 * empty list that the caller can modify.
	 */
	@Override
	public List<ParameterBase> getItems() {
		final Bean[] beans = ValueDialogs.getBeans();
		final List<ParameterBase> list = new ArrayList<ParameterBase>();
		if (this.actions != null) {
			FindReplaceAction[] actions;
			for (int length = (actions = this.actions).length, i = 0; i < length; ++i) {
				final FindReplaceAction findReplaceAction = actions[i];
				list.addAll(findReplaceAction.getItems());
				if (beans == null) {
					break;
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Asks each action to update its own actions; this class keeps no state of its own to refresh.
	 */
	@Override
	public void refresh() {
		final Bean[] beans = ValueDialogs.getBeans();
		if (this.actions != null) {
			FindReplaceAction[] actions;
			for (int length = (actions = this.actions).length, i = 0; i < length; ++i) {
				final FindReplaceAction findReplaceAction = actions[i];
				findReplaceAction.updateActions();
				if (beans == null) {
					break;
				}
			}
		}
	}

	/**
	 * Same field order and null handling as isEqual, except that the array comparisons receive
	 * filterForNested. Both fields being null, or the same reference, counts as equal without a
	 * deeper check. Exactly one of them being null makes the objects unequal.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualNested(final Bean obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualNested(obj, filterForNested)) {
			return false;
		}
		final ActionGroup other = (ActionGroup) obj;
		if (this.actions != other.actions) {
			if (this.actions == null) {
				return false;
			}
			if (other.actions == null) {
				return false;
			}
			if (!BeanUtils3.arraysEqualFiltered(this.actions, other.actions, filterForNested)) {
				return false;
			}
		}
		if (this.autoGenerateFieldName != other.autoGenerateFieldName) {
			if (this.autoGenerateFieldName == null) {
				return false;
			}
			if (other.autoGenerateFieldName == null) {
				return false;
			}
			if (!this.autoGenerateFieldName.equals(other.autoGenerateFieldName)) {
				return false;
			}
		}
		if (this.autoGenerateValues != other.autoGenerateValues) {
			if (this.autoGenerateValues == null) {
				return false;
			}
			if (other.autoGenerateValues == null) {
				return false;
			}
			if (!BeanUtils3.arraysEqualFiltered(this.autoGenerateValues, other.autoGenerateValues,
					filterForNested)) {
				return false;
			}
		}
		if (this.expandedActionIndex != other.expandedActionIndex) {
			return false;
		}
		return true;
	}

	/**
	 * Compares actions, autoGenerateFieldName, autoGenerateValues and expandedActionIndex in that
	 * order and stops at the first difference.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqual(final Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		final ActionGroup other = (ActionGroup) obj;
		if (this.actions != other.actions) {
			if (this.actions == null) {
				return false;
			}
			if (other.actions == null) {
				return false;
			}
			if (!BeanUtils3.arraysEqual(this.actions, other.actions)) {
				return false;
			}
		}
		if (this.autoGenerateFieldName != other.autoGenerateFieldName) {
			if (this.autoGenerateFieldName == null) {
				return false;
			}
			if (other.autoGenerateFieldName == null) {
				return false;
			}
			if (!this.autoGenerateFieldName.equals(other.autoGenerateFieldName)) {
				return false;
			}
		}
		if (this.autoGenerateValues != other.autoGenerateValues) {
			if (this.autoGenerateValues == null) {
				return false;
			}
			if (other.autoGenerateValues == null) {
				return false;
			}
			if (!BeanUtils3.arraysEqual(this.autoGenerateValues, other.autoGenerateValues)) {
				return false;
			}
		}
		if (this.expandedActionIndex != other.expandedActionIndex) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the fields into the superclass hash by multiplying by 31 before each one, in the same
	 * order the equality methods use. Overflow wraps silently. Example: with a super hash of 0,
	 * all fields null and index -1, each step leaves 0 until the last one adds -1, so the result
	 * is -1.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode *= 31;
		hashCode += ((this.actions == null) ? 0 : BeanUtils3.getField(this.actions));
		hashCode *= 31;
		hashCode += ((this.autoGenerateFieldName == null) ? 0 : this.autoGenerateFieldName.hashCode());
		hashCode *= 31;
		hashCode += ((this.autoGenerateValues == null) ? 0 : BeanUtils3.getField(this.autoGenerateValues));
		hashCode *= 31;
		hashCode += this.expandedActionIndex;
		return hashCode;
	}

	/**
	 * The actions are copied through ListCopier into a clone of the source array, so the copy
	 * never shares the source's array object. autoGenerateValues is a shallow array clone, which
	 * is enough because its String elements are immutable. This logic is repeated in the copy
	 * constructor, so a field added to one must be added to the other.
	 */
	@MethodAnnotation
	protected void copyFields(final ActionGroup copyFrom) {
		super.copyFields(copyFrom);
		this.actions = ((copyFrom.actions == null) ? null
				: ListCopier.copy(copyFrom.actions, copyFrom.actions.clone()));
		this.autoGenerateFieldName = copyFrom.autoGenerateFieldName;
		this.autoGenerateValues = ((copyFrom.autoGenerateValues == null) ? null
				: copyFrom.autoGenerateValues.clone());
		this.expandedActionIndex = copyFrom.expandedActionIndex;
	}

	/**
	 * Each char is XORed with the seed combined with a mask that cycles with period 7 by position.
	 * The result is interned, so equal results share one String instance.
	 */
	private static String decode(final String encoded, final int seed) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 106;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 19;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 5;
				break;
			default:
				mask = 56;
				break;
			}
			chars[i] ^= seed ^ mask;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Goes through the copy constructor with a null marker, so copy() and copyFields produce the
	 * same field-by-field duplicate.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ActionGroup(this, (ArgumentHolder) null);
	}

	/**
	 * Copies the superclass state first, then each field the same way copyFields does; the two
	 * must be kept in step.
	 */
	public ActionGroup(final ActionGroup copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.actions = ((copyFrom.actions == null) ? null
				: ListCopier.copy(copyFrom.actions, copyFrom.actions.clone()));
		this.autoGenerateFieldName = copyFrom.autoGenerateFieldName;
		this.autoGenerateValues = ((copyFrom.autoGenerateValues == null) ? null
				: copyFrom.autoGenerateValues.clone());
		this.expandedActionIndex = copyFrom.expandedActionIndex;
	}
}
