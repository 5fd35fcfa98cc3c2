package com.quarelia;

/**
 * The values that a table keeps on its properties (its {@link DataTable2#getProperties() defaults}), each under its
 * own option, as {@link ItemSet2} keeps its set under {@link ContextKeys#ITEM_SET}.
 */
public final class ContextStores
{
    /** The field link of a table (FieldLink.getLink/setLink). */
    public static final Store<FieldLink> linkStore = new Store<FieldLink>("fieldLink", FieldLink.class);

    private ContextStores()
    {
    }

    /** One value of a table, kept on the table's properties under the store's option. */
    public static final class Store<T>
    {
        private final Property<Object> option;
        private final Class<T> type;

        Store(String name, Class<T> type)
        {
            this.option = new Property<Object>(name, null, 0);
            this.type = type;
        }

        /** The table's value, or null where it keeps none. */
        public T get(DataTable2 table)
        {
            final Object value = BindingHelper.getValueOr(table.getProperties(), option, null);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        /** Keeps the value on the table (null takes it away). */
        public void set(DataTable2 table, Object value)
        {
            BindingHelper.setObject(table.getProperties(), option, value);
        }

        /** Applies the value to the table: keeps it there, as {@link #set(DataTable2, Object)}. */
        public void apply(DataTable2 table, Object value)
        {
            set(table, value);
        }
    }
}
