/*
 * Keeps a filter rule set for the filter dataset kind and exposes it to the inherited dataset-view
 * machinery. Before a run, performChanges checks the rules against the one resolved input table
 * through FieldFilterUtil. A description is produced only while the rule set is empty, and
 * createExecutor hands out the result of copying the rule set. Equality, hashing and copying all
 * include the rule set, and both copy paths build a new FilterRuleSet through its copy constructor
 * instead of sharing the source's.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.Messages;
import com.quarelia.util.AppException;
import java.util.List;

public class DataFilterAction extends AbstractDatasetView<ActionKind, DataFilterAction, FilterActionResources> implements Resettable
{
    /**
     * Rule set edited by this view; getDescription, getFilterItems, refreshFilters and
     * createExecutor all read it.
     */
    public FilterRuleSet action;

    public DataFilterAction()
    {
        action = new FilterRuleSet();
    }

    @Override
	public void clearDatasetNames()
	{
		super.clearDatasetNames();
        // -1 can never be a position in the rule list, so after clearing the names no rule counts
        // as expanded.
        action.filterSet.expandedRuleIndex = -1;
	}

	@Override
    public ActionKind getDataset()
    {
        return ActionKind.FILTER;
    }
    
    @Override
    public void applyOptions(boolean isStart) throws AppException
    {
    }

    @Override
    protected void performChanges(ValueResolver params, boolean isStart) throws ActionException, AppException
    {
        // Passes the filter set and the single table resolved from params to
        // FieldFilterUtil.pruneMissingFields, so the rules are checked against the fields of the
        // current input; isStart is not consulted.
        FieldFilterUtil.pruneMissingFields(action.filterSet, params.resolveSingle());
    }
    
    /**
     * Message key read by getDescription, assigned once by the static block below.
     */
    private static final String lookupKey;
    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a string of at most one char is decoded before the length is checked
        boolean decodeFirst = length <= 1;
        // The loop runs only for a non-empty string; each char is XORed with 19 combined with a
        // mask chosen by index % 7, so the masks repeat every seven positions.
        if (length != 0) while (decodeFirst || index < length)
        {
            decodeFirst = false;
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (19 ^ mask));
            index++;
        }
        // Interning lets equal key strings share one instance.
        lookupKey = new String(chars).intern();
    }

    @Override
    protected String getDescription()
    {
        // A description exists only while the filter set has no rules, and it is the looked-up
        // message followed by the inherited descriptionSuffix; with one or more rules, null is
        // returned.
        if (action.filterSet.getRules().size() == 0)
        {
            return Messages.getMessage(lookupKey) + descriptionSuffix;
        }
        else
        {
            return null;
        }
    }
    
    @Override
    protected ActionExecutor createExecutor(ActionOption... options)
    {
        // No options are accepted, and passing any raises IllegalArgumentException; the executor
        // is the result of action.copy() cast to ActionExecutor.
        if (options.length > 0) throw new IllegalArgumentException();
        return (ActionExecutor) action.copy();
    }

    @Override
    public List<ListItem2> getFilterItems()
    {
        return action.getParameters();
    }

    @Override
    public void refreshFilters()
    {
        action.clearParameter();
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj, NestedFilter filterForNested)
    {
        if (!super.beanEquals(obj, filterForNested)) return false;
        DataFilterAction other = (DataFilterAction) obj;
        // Reference-equal rule sets, including both null, count as equal; exactly one null is
        // unequal; otherwise the comparison is handed to BeanUtils3 with the nested filter.
        if (action == other.action) return true;
        if (action == null || other.action == null) return false;
        if (!BeanUtils3.beanEquals(action, other.action, filterForNested)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj)
    {
        if (!super.beanEquals(obj)) return false;
        DataFilterAction other = (DataFilterAction) obj;
        // Same null handling as the filtered overload, but the rule sets compare through their own
        // beanEquals.
        if (action == other.action) return true;
        if (action == null || other.action == null) return false;
        if (!action.beanEquals((Bean) other.action)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Combines the inherited hash with the rule set's hash, 0 for null, using 31 as
        // multiplier.
        return super.hashCode() * 31 + (action == null ? 0 : action.hashCode());
    }

    public DataFilterAction(DataFilterAction copyFrom, CopyMarker marker)
    {
        // The marker is not used; null is passed to the superclass copy constructor, and the rule
        // set is rebuilt through its own copy constructor.
        super(copyFrom, null);
        action = copyFrom.action == null ? null : new FilterRuleSet(copyFrom.action, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DataFilterAction copyFrom)
    {
        super.copyFieldsFrom(copyFrom);
        // Like the copy constructor, gives this view its own FilterRuleSet built from copyFrom's.
        action = copyFrom.action == null ? null : new FilterRuleSet(copyFrom.action, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new DataFilterAction(this, null);
    }
}
