package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keys chosen in one field of a context. Once frozen, its keys can't be changed.
 */
public class BreakdownIdentifier extends AbstractStringValue
{
    private List keys;
    private boolean frozen;
    private DataTable2 context2;
    private int value;

    public BreakdownIdentifier(DataTable2 context2, int value, List list)
    {
        super(context2, value);
        this.context2 = context2;
        this.value = value;
        this.keys = list;
    }

    /** The one key (null: the rows where the field's value is missing) chosen in the field of the table. */
    public BreakdownIdentifier(DataTable2 context2, int value, Object key)
    {
        this(context2, value, Collections.singletonList(key));
    }

    /** The keys chosen in the field of the given name, in whichever table the selection is applied to. */
    public BreakdownIdentifier(String field, List list)
    {
        super(field);
        this.value = -1;
        this.keys = list;
    }

    /** The one key chosen in the field of the given name. */
    public BreakdownIdentifier(String field, Object key)
    {
        this(field, Collections.singletonList(key));
    }

    public Object getKeys()
    {
        return keys;
    }

    /** The name of the field the keys are chosen in. */
    public String getKey()
    {
        return super.value;
    }

    /** The chosen keys, as given. */
    @SuppressWarnings("unchecked")
    public List<Object> getItems()
    {
        return keys == null ? Collections.emptyList() : keys;
    }

    /** The chosen keys as texts (a null key stays null). */
    public List<String> getValues()
    {
        final List<String> values = new ArrayList<String>();
        if (keys != null) {
            for (Object key : keys) {
                values.add(key == null ? null : key.toString());
            }
        }
        return values;
    }

    public void setFrozen(boolean flag)
    {
        if (flag && !frozen)
            keys = Collections.unmodifiableList(keys);
        this.frozen = flag;
    }

    /** The same table, field and keys (SelectionTreeNode.equals has checked the class). */
    @Override
    protected boolean equalsChild(AbstractCachedBitSet other)
    {
        if (!(other instanceof BreakdownIdentifier))
            return false;
        final BreakdownIdentifier that = (BreakdownIdentifier) other;
        return context2 == that.context2 && value == that.value && keys.equals(that.keys);
    }

    @Override
    public int hash()
    {
        return keys.hashCode() * 31 + value;
    }
}
