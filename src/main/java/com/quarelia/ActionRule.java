/*
 * Holds a rule over the FormatRegistry2.DEFAULT dataset whose only settings are a
 * ConcatenateValues action. performChanges resolves the action's field name against a
 * ValueResolver, applyOptions checks that a field and a non-empty separator are set, and
 * createExecutor hands execution to the action itself. Equality, hashing and copying first apply
 * the superclass logic and then cover the action.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedPlumbing;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.ValidationException;

public class ActionRule extends AbstractDatasetView<FormatRegistry2, ActionRule, ExecutionResult>
{

	/**
	 * Created in the default constructor and deep-copied by the copy constructor, so it is null
	 * only when copied from a rule whose action was null.
	 */
	public ConcatenateValues action;

    @Override
    public FormatRegistry2 getDataset() {
        return FormatRegistry2.DEFAULT;
    }

    @Override
    protected void performChanges(ValueResolver ap, boolean mustExist) throws ContextException, ValidationException {
        // Overwrites the stored field with whatever findName resolves for it; mustExist is passed
        // through unchanged.
        action.field = findName(ap, action.field, mustExist);
    }

    @Override
    public void applyOptions(boolean mustExist) throws ValidationException {
        // Check that we have a field
        if (action.field == null)
            throw new CodedException(lookupStrings[1]);
        // Check that we have a separator
        if (action.separator == null || action.separator.length() == 0)
            throw new CodedException(lookupStrings[0]);
    }

    @Override
    protected ActionExecutor createExecutor(ActionOption...aop) {
        // This rule accepts no executor options, so passing any option throws. Execution comes
        // entirely from the action's own executor, which is cast to ActionExecutor.
        if (aop.length > 0)
            throw new IllegalArgumentException();
        return (ActionExecutor) action.createExecutor();
    }


    public ActionRule() {
        super();
        this.action = new ConcatenateValues();

    }

    @Override
    @GeneratedPlumbing
    public boolean isEqualNested(Bean b,NullResultPolicy filterForNested) {
        if (!super.isEqualNested(b,filterForNested)) {
            return false;
        }
        ActionRule other = (ActionRule) b;
        // The same reference, including both null, counts as equal. Otherwise both must be
        // non-null and have equal fields under the given policy.
        if (this.action != other.action) {
            if (this.action == null || other.action == null) {
                return false;
            }
            if (!BeanUtils3.isEqualFields(this.action, other.action, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @GeneratedPlumbing
    public boolean isEqual(Bean b) {
        if (!super.isEqual(b)) {
            return false;
        }
        ActionRule other = (ActionRule) b;
        if (this.action != other.action) {
            if (this.action == null || other.action == null) {
                return false;
            }
            if (!this.action.isEqual(other.action)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @GeneratedPlumbing
    public int hashCode() {
        int h = super.hashCode();
        h*= 31;
        // Combines the superclass hash with the action's hash. For example, a superclass hash of 7
        // and a null action give 7*31+0 = 217.
        h+= ((this.action == null)?0 :this.action.hashCode());
        return h;
    }

    public ActionRule(ActionRule copyFrom, ArgumentHolder holder) {
        super(copyFrom,null);
        // Builds a new ConcatenateValues from the source's action, so the copy and the source
        // never share or change each other's action.
        this.action = ((copyFrom.action == null)?null :new ConcatenateValues(copyFrom.action,null));
    }

    @GeneratedPlumbing
    protected void copyFieldsFrom(ActionRule copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.action = ((copyFrom.action == null)?null :new ConcatenateValues(copyFrom.action,null));
    }

    @Override
    @GeneratedPlumbing
    public Bean copy() {
        return new ActionRule(this,null);
    }

    
    /**
     * Index 0 is the message for a missing separator and index 1 the message for a missing field.
     */
    private final static String[] lookupStrings = new String[] { "", "" };

}
