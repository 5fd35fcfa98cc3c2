/*
 * Edits the TRANSFORM dataset through one TransformOperation whose transformation holds grouping
 * breakdowns and result function rules. performChanges prunes the breakdowns and rules that aren't
 * valid for the resolved data table, and drops the transformation when nothing remains.
 * applyOptions rejects a missing or empty transformation unless the legacy value is set.
 * createExecutor hands out a duplicate of the operation as the executor, and equality, hashing and
 * copying extend the superclass versions with the action field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValidationMessageException;

public class TransformAction extends AbstractDatasetView<DatasetKind,TransformAction,TransformationPanel> {
    public TransformOperation action;

    public TransformAction() {
        // A new instance always has a non-null action; copies can carry null.
        this.action = new TransformOperation();
    }

    @Override
    public DatasetKind getDataset() {
        return DatasetKind.TRANSFORM;
    }

    @Override
    protected void performChanges(
        ValueResolver valueResolver,
        boolean saving
    ) throws ActionException, ValidationException {
        // With no transformation there is nothing to prune, and the resolver is never consulted.
        if (action.transformation == null)
            return;

        // Resolved only once. This table is what every breakdown field and function rule is
        // checked against, with EmptyAdapter passed as the second argument.
        DataTable transformSpecFile = valueResolver.resolveSingle();

        //Drop missing fields from grouping.
        for (final Breakdown b : action.transformation.breakdowns.list.toArray(new Breakdown[]{})) {
            // The loop walks an array snapshot of the list, so removing from the live list here
            // doesn't disturb iteration.
            if(!b.field.isValidFor(transformSpecFile, EmptyAdapter.INSTANCE))
                action.transformation.breakdowns.list.remove(b);
        }
        //Drop missing fields from functions.
        for (final FunctionRule f : action.transformation.resultFields.toArray(new FunctionRule[]{})) {
            // Uses the same snapshot approach as the breakdown loop above.
            if(!f.isValidFor(transformSpecFile, EmptyAdapter.INSTANCE))
                action.transformation.resultFields.remove(f);
        }

        //If there's no fields left at all, remove it entirely.
        if(action.transformation.breakdowns.list.size() == 0 && action.transformation.resultFields.size() == 0)
            action.transformation = null;
    }


    @Override
    public void applyOptions(
        boolean saving
    ) throws ValidationException {
        // For example, legacy value null with no transformation throws. Legacy value set with no
        // transformation returns at the next line. A transformation with one result field and no
        // breakdowns passes. A transformation with both lists empty reaches the final throw.
        if ((action._LEGACY_was27 == null) && (action.transformation == null)) {
            throw new ValidationMessageException(emptyTransformError);
        }
        if (action.transformation==null) return;
        if (action.transformation.resultFields.size() != 0) return;
        if (action.transformation.breakdowns.list.size() != 0) return;
        throw new ValidationMessageException(emptyTransformError);
    }

    /**
     * The message used by both throws in applyOptions, assigned once in the static initializer
     * below.
     */
    private static final String emptyTransformError;

    static {
        // Decode the stored message text; a string of length one is decoded without a prior length check.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 45;
                    break;
                case 5:
                    key = 9;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (59 ^ key));
            i++;
        } while (i < chars.length);
        emptyTransformError = new String(chars).intern();
    }

    /**
     * Takes no options, so passing any throws IllegalArgumentException. Each call returns a
     * separate duplicate of action, and the cast requires that duplicate to be an ActionExecutor.
     */
    @Override
    protected ActionExecutor createExecutor(
        ActionOption ... options
    ) {
        if (options.length > 0)
            throw new IllegalArgumentException();
        return (ActionExecutor) action.duplicate();
    }

    @Override
    public String describeChanges(final ActionExecSettings result) {
        return null;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualNested(final Bean obj, final NullResultPolicy filterForNested) {
        // The superclass comparison runs first. The cast after it assumes obj is a
        // TransformAction.
        if (!super.isEqualNested(obj, filterForNested)) return false;
        final TransformAction other = (TransformAction)obj;
        if (this.action!=other.action && (this.action==null || other.action==null || !com.quarelia.bean.BeanUtils3.areEqualNested(this.action, other.action, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(final Bean obj) {
        if (!super.isEqual(obj)) return false;
        final TransformAction other = (TransformAction)obj;
        if (this.action!=other.action && (this.action==null || other.action==null || !this.action.isEqual(other.action))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts from the superclass hash so its fields count too; with a superclass hash h and a
        // null action the result is 31*h.
        int result = super.hashCode();
        result = (31 * result) + ((this.action==null) ? 0 : this.action.hashCode());
        return result;
    }

    /**
     * The marker is ignored. The action is copied through the TransformOperation copy constructor,
     * and null stays null.
     */
    public TransformAction(final TransformAction copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.action = (copyFrom.action==null) ? null : new TransformOperation(copyFrom.action, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final TransformAction copyFrom) {
        super.copyValues(copyFrom);
        this.action = (copyFrom.action==null) ? null : new TransformOperation(copyFrom.action, null);
    }

    @Override
    @MethodAnnotation
    public TransformAction copy() {
        return new TransformAction(this, null);
    }
}
