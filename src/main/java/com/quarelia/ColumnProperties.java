package com.quarelia;

/**
 * A display property of a column (tokenising, URL and number display, date pattern) whose value
 * {@link ColumnPropertyStore} holds per column.
 *
 * @param <T> the type of the property's value
 */
public final class ColumnProperties<T>
{
    public static final ColumnProperties<Boolean> TOKENISED = new ColumnProperties<Boolean>();
    public static final ColumnProperties<String> TOKEN_SEPARATOR = new ColumnProperties<String>();
    public static final ColumnProperties<Boolean> IS_IMAGE_URL = new ColumnProperties<Boolean>();
    public static final ColumnProperties<Boolean> IS_LINK_URL = new ColumnProperties<Boolean>();
    public static final ColumnProperties<Boolean> SHOW_AS_PERCENT = new ColumnProperties<Boolean>();
    public static final ColumnProperties<Boolean> SHOW_THOUSAND_SEPARATOR = new ColumnProperties<Boolean>();
    public static final ColumnProperties<Integer> NO_DECIMAL_PLACES = new ColumnProperties<Integer>();
    public static final ColumnProperties<String> NUMBER_PREFIX = new ColumnProperties<String>();
    public static final ColumnProperties<String> NUMBER_SUFFIX = new ColumnProperties<String>();
    public static final ColumnProperties<String> DATE_PATTERN = new ColumnProperties<String>();

    private ColumnProperties()
    {
    }

    /** The value of this property for the column, or null where none is set. */
    public T get(RenderableSource column)
    {
        return ColumnPropertyStore.get(column.getRenderable(), this);
    }
}
