package com.quarelia;

import com.quarelia.util.TypeTokens;

/** The type of a column: the kind of its values (text, whole numbers, decimals or dates). */
public enum ColumnType
{
    DATE(TypeTokens.THIRD_TYPE),
    FLOAT(TypeTokens.SECOND_TYPE_ALT),
    INTEGER(TypeTokens.SECOND_TYPE),
    STRING(TypeTokens.FIRST_TYPE);

    public String typeName;
    /** The class of the values of a column of this type. */
    private final Class<?> valueClass;

    ColumnType(Class<?> valueClass)
    {
        this.valueClass = valueClass;
    }

    /** The column type of the given value class; a class of no other type is text. */
    public static ColumnType of(Class<?> valueClass)
    {
        for (ColumnType type : values())
        {
            if (type.valueClass == valueClass)
            {
                return type;
            }
        }
        return STRING;
    }

    /**
     * Whether a column of this type takes a function that its values don't support (the unsupported function, which
     * computes nothing): text and dates do; numbers always have a function that works on them.
     */
    public boolean acceptsUnsupported()
    {
        return this == STRING || this == DATE;
    }

    /** Whether the values of this type, kept as text, sort by their own comparator (numbers) rather than as text. */
    public boolean usesComparator()
    {
        return this == INTEGER || this == FLOAT;
    }

    /** The order of the values of this type kept as text (see {@link #getSortComparator()}). */
    public java.util.Comparator<Object> getComparator()
    {
        return getSortComparator();
    }

    /**
     * The order of the values of this type kept as text: a missing value first; numbers by their value where both
     * read as numbers; other values by their text.
     */
    public java.util.Comparator<Object> getSortComparator()
    {
        final boolean numeric = usesComparator();
        return new java.util.Comparator<Object>()
        {
            public int compare(Object a, Object b)
            {
                if (a == null || b == null)
                {
                    return a == null ? (b == null ? 0 : -1) : 1;
                }
                final String x = a.toString();
                final String y = b.toString();
                if (numeric)
                {
                    try
                    {
                        return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                    }
                    catch (NumberFormatException ex)
                    {
                        // not both numbers: by their text
                    }
                }
                return x.compareTo(y);
            }
        };
    }

    /** The column preference type: the stored name of the value class (see {@link Action4#typeForClass(Class)}). */
    public String getPreferenceType()
    {
        return Action4.typeForClass(valueClass);
    }

    private static com.quarelia.bean.Bean[] cachedValues;

    public static com.quarelia.bean.Bean[] getCachedValues()
    {
        return cachedValues;
    }

    public static void setCachedValues(com.quarelia.bean.Bean[] cachedValues)
    {
        ColumnType.cachedValues = cachedValues;
    }
}
