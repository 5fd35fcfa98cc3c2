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

    /** Whether one key is chosen: the identifier stands for one value of its field. */
    public boolean hasValue()
    {
        return keys != null && keys.size() == 1;
    }

    /** The one chosen key, as a value of the field in the given column of the table; null where not one is chosen. */
    public Object getValue(DataTable2 table, int column)
    {
        return hasValue() ? keys.get(0) : null;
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
        if (flag && !frozen && keys != null)
            keys = Collections.unmodifiableList(keys);
        this.frozen = flag;
    }

    /** A copy with the same field and keys (not frozen). */
    @Override
    public BreakdownIdentifier get2()
    {
        final List copied = keys == null ? null : new ArrayList(keys);
        return context2 != null && value >= 0 ? new BreakdownIdentifier(context2, value, copied) : new BreakdownIdentifier(getKey(), copied);
    }

    /** Orders by the chosen keys, as texts (the field has been compared). */
    @Override
    protected int compareSameType(AbstractStringValue other)
    {
        final List<String> mine = getValues();
        final List<String> theirs = ((BreakdownIdentifier) other).getValues();
        for (int i = 0; i < mine.size() && i < theirs.size(); i++) {
            final int order = com.quarelia.util.ValueUtils.compareNullSafe(mine.get(i), theirs.get(i));
            if (order != 0)
                return order;
        }
        return Integer.compare(mine.size(), theirs.size());
    }

    @Override
    protected int subclassHash()
    {
        return getValues().hashCode();
    }

    /** The row is selected where the field's value is one of the keys (a null key: where the value is missing). */
    @Override
    protected boolean matchesIndex(DataTable2 table, int column, int row)
    {
        final Object cell = table.getValue(column, row);
        final String text = cell == null ? null : cell.toString();
        return getValues().contains(text);
    }

    /** The chosen keys, each formatted as the field's values are. */
    @Override
    public String formatWith(TextDecorator decorator)
    {
        final StringBuilder text = new StringBuilder();
        for (Object key : getItems()) {
            if (text.length() > 0)
                text.append(", ");
            text.append(formatValue(key, decorator));
        }
        return text.toString();
    }
}
