/*
 * Summary view of the DATASET_SUMMARY dataset, configured by the single FieldSummary held in
 * action. performChanges prunes the action's field list down to the names collected from the
 * resolver. applyOptions insists on a summary field name, and createExecutor hands back the
 * action's own executor. Equality, hashing and both copy paths extend the superclass versions with
 * the action.
 */
package com.quarelia;

import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.CodedException;
import com.quarelia.util.DatasetException;
import com.quarelia.util.ValidationException;

public class DatasetSummaryView extends AbstractDatasetView<Helpers,DatasetSummaryView,FieldSummaryPanel>
{
    /**
     * The no-argument constructor always sets this. A copy made from a view whose action is null
     * keeps it null.
     */
    public FieldSummary action;

    @Override
    public Helpers getDataset()
    {
        return Helpers.DATASET_SUMMARY;
    }

    @Override
    protected void performChanges(ValueResolver resolver, boolean refreshViews) throws DatasetException, ValidationException
    {
        // With no field list there is nothing to prune.
        if (action.fieldList == null)
            return;
        Set<String> names = collectNames( resolver );
        // Loops over an array snapshot, so removing entries from fieldList inside the loop does
        // not disturb the iteration. Every option whose name is not among the collected names is
        // dropped.
        for (NamedOption option : action.fieldList.toArray( new NamedOption[0] ))
            if (!names.contains( option.name ))
                action.fieldList.remove( option );
    }

    @Override
    public void applyOptions(boolean uiChange) throws ValidationException
    {
        // A null or zero-length summary field name is rejected with a CodedException carrying
        // errorMessage.
        if (action.summaryFieldName == null || action.summaryFieldName.length() == 0)
            throw new CodedException(errorMessage);
    }

    @Override
    protected String getDescription()
    {
        return super.getDescription();
    }

    @Override
    protected Action3 createExecutor(ActionOption... values)
    {
        // Any option argument is refused; the executor comes only from the action.
        if (values.length > 0) throw new IllegalArgumentException();
        return (Action3)this.action.getAction();
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean o, NullResultPolicy filter)
    {
        if (!super.equalsFiltered(o, filter)) return false;
        DatasetSummaryView that = (DatasetSummaryView)o;
        // The views are equal if both actions are the same reference, including both null. They
        // differ if exactly one is null; otherwise the actions are compared with
        // BeanUtils3.equalsNested under the same filter.
        return !(this.action != that.action && (this.action == null || that.action == null || !BeanUtils3.equalsNested(this.action, that.action, filter)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValues(Bean o)
    {
        if (!super.equalsValues(o)) return false;
        DatasetSummaryView that = (DatasetSummaryView)o;
        return !(this.action != that.action && (this.action == null || that.action == null || !this.action.equalsValues((Bean)that.action)));
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int result = super.hashCode();
        // A null action contributes 0 to the hash.
        result = 31 * result + (this.action == null ? 0 : this.action.hashCode());
        return result;
    }
    
    public DatasetSummaryView() { action = new FieldSummary(); };

    public DatasetSummaryView(DatasetSummaryView copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null);
        // The copy gets a new FieldSummary built from the source's, not the same reference.
        this.action = copyFrom.action == null ? null : new FieldSummary(copyFrom.action, null);
    }

    @MethodAnnotation
    protected void copyFields(DatasetSummaryView copyFrom)
    {
        super.copyFields(copyFrom);
        // Same handling as the copy constructor, so copyFields and copy give a view its own action
        // object.
        this.action = copyFrom.action == null ? null : new FieldSummary(copyFrom.action, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() { return new DatasetSummaryView(this, null); }

    private static final String errorMessage;

    // Decoded once at class initialisation.
    static {
        // errorMessage is built by XOR-ing each character with 18 XOR a key picked by its position
        // modulo 7, and the result is interned.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            chars[i] ^= (char)(18 ^ ((i % 7) == 0 ? 26 : (i % 7) == 1 ? 6 : (i % 7) == 2 ? 17 : (i % 7) == 3 ? 56 : (i % 7) == 4 ? 75 : (i % 7) == 5 ? 4 : 120));
            i++;
        } while (i < chars.length);
        errorMessage = new String(chars).intern();
    }
};
