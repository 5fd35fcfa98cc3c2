/*
 * Node bound to the shared PageViewType.INSTANCE dataset whose state is a FilterGroup. The group's
 * parameters are exposed through getItems, and refresh clears them. Execution runs on a reset copy
 * of the group made by copyReset rather than on the group itself. The node has no options to apply
 * or changes to perform. Its description only warns when the filter set has no rules. Equality,
 * hashing and copies include the group, and each copy builds a new FilterGroup instance.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class ActionNode extends AbstractDatasetView<PageViewType,ActionNode,FilterPanel2> implements BlockInterface {

	public FilterGroup action;

	private static final String EMPTY_FILTERS_KEY;

	static {
		// decode the message key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 118;
					break;
			}
			chars[index] = (char) (chars[index] ^ (37 ^ mask));
			index++;
		} while (index < chars.length);
		EMPTY_FILTERS_KEY = new String(chars).intern();
	}

	public ActionNode() {
		// A fresh node always starts with a non-null group; only the copy paths can produce a null
		// action.
		action = new FilterGroup();
	}

	@Override
	public void clearDatasetNames() {
		super.clearDatasetNames();
		// -1 means no rule is expanded, so clearing names also collapses the rule editor state.
		action.filterSet.expandedRuleIndex = -1; // reset
	}

	@Override
	public PageViewType getDataset() {
		// Every ActionNode reports the same singleton dataset instead of holding its own.
		return PageViewType.INSTANCE;
	}

	@Override
	protected void performChanges(ValueResolver resolver, boolean upgrading) throws ActionException, ContextException {
		// nothing to do
	}

	@Override
	public void applyOptions(boolean export) throws ContextException {
		// nothing to do
	}

	@Override
	protected String getDescription() {
		try {
			// A non-empty rule set yields null, meaning no description; an empty one yields the
			// message with the inherited tokenizerHelper appended.
			if (this.action.filterSet.getRules().size()==0) {
				return Messages.getMessage(EMPTY_FILTERS_KEY) + tokenizerHelper;
			} else {
				return null;
			}
		} catch (java.lang.IllegalArgumentException o) {
			throw o;
		}
	}

	@Override
	protected Action3 createExecutor(ActionOption... source) {
		try {
			if (source.length > 0) throw new IllegalArgumentException();
			// The executor comes from copyReset, so it works on a separate copy of the group
			// rather than on the configured group itself.
			return action.copyReset();
		} catch (java.lang.IllegalArgumentException o) {
			throw o;
		}
	}

	@Override
	public List<ParameterBase> getItems() {
		return action.getParameters();
	}

	@Override
	public void refresh() {
		action.clearParameter();
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.deepEquals(obj, filterForNested)) {
			return false;
		}
		ActionNode other = (ActionNode) obj;
		if (action == other.action) {
			return true;
		}
		if (action == null || other.action == null) {
			return false;
		}
		// Unlike AbstractActionNode, there is no runtime-class check here; the field is always a
		// FilterGroup, and BeanEquality decides nested equality under the filter.
		return BeanEquality.equalNested(action, other.action, filterForNested);
	}

	@Override
	@GeneratedCode
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		ActionNode other = (ActionNode) obj;
		if (action == other.action) {
			return true;
		}
		if (action == null || other.action == null) {
			return false;
		}
		return action.valueEquals((Bean) other.action);
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		return super.hashCode() * 31 + (action == null ? 0 : action.hashCode());
	}

	public ActionNode(ActionNode copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The FilterGroup copy constructor builds a new group, so edits to the copy's group object
		// do not replace the source's.
		this.action = copyFrom.action == null ? null : new FilterGroup(copyFrom.action, null);
	}

	@GeneratedCode
	protected void copyValuesFrom(ActionNode copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.action = copyFrom.action == null ? null : new FilterGroup(copyFrom.action, null);
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new ActionNode(this, null);
	}
}
