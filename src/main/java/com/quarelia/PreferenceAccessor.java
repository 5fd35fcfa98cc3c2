package com.quarelia;

public class PreferenceAccessor extends BindingHelper {

    private static int[] flags;

    public PreferenceAccessor() {
    }

    public static Object getValue( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2 ) {
        Object localObject = paramNodeProperty.resolve(paramPanelSource, paramKey2);
        return getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, localObject);
    }

    /** The value stored for the key, or the given default where none is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue( PanelSource source, NodeProperty<T> property, Key2 key, T defaultValue ) {
        return (T) getValueOrDefault(source, property, key, defaultValue);
    }

    /** Whether the flag at the node path is set on the source (its stored value is TRUE); the path already names its key. */
    public static boolean getValue( PanelSource source, NodeRef path, Key2 key ) {
        return Boolean.TRUE.equals(read(source, path));
    }

    public static Object getValueOrDefault( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, Object paramObject ) {
        Object localObject = read(paramPanelSource, paramNodeProperty.wrapNode(paramKey2));
        return localObject != null ? localObject : paramObject;
    }

    /** The value of the setting under the key, or the default where none is set: a node option as above, another setting from its own values. */
    public static Object getValueOrDefault( PanelSource source, ExactRestriction setting, Key2 key, Object defaultValue ) {
        if (setting instanceof NodeProperty) {
            return getValueOrDefault(source, (NodeProperty) setting, key, defaultValue);
        }
        Object value = setting.peek(source, key);
        return value != null ? value : defaultValue;
    }

    /** The value that the source holds for the property under the key, or the default (see {@link #getValueOrDefault}). */
    public static Object getObject( PanelSource source, NodeProperty property, Key2 key, Object defaultValue ) {
        return getValueOrDefault(source, property, key, defaultValue);
    }

    public static String getString( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, String paramString ) {
        return (String) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, paramString);
    }

    public static int getInt( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, int paramInt ) {
        return ((Number) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, new Integer(paramInt))).intValue();
    }

    public static double getDouble( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, double paramDouble ) {
        return ((Number) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, new Double(paramDouble))).doubleValue();
    }

    public static float getFloat( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, float paramFloat ) {
        return ((Number) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, new Float(paramFloat))).floatValue();
    }

    public static long getLong( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, long paramLong ) {
        return ((Number) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, new Long(paramLong))).longValue();
    }

    public static boolean getBoolean( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, boolean paramBoolean ) {
        return ((Boolean) getValueOrDefault(paramPanelSource, paramNodeProperty, paramKey2, new Boolean(paramBoolean))).booleanValue();
    }

    public static void setValue( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, Object paramObject ) {
        write(paramPanelSource, paramNodeProperty.wrapNode(paramKey2), paramObject);
    }

    /** The same for a restriction held as such (PopupMenuPanel): a node property as above, another option as {@link #setValueOverride(PanelSource, Property, Key2, Object)} stores it. */
    public static void setValue( PanelSource source, ExactRestriction option, Key2 key, Object value ) {
        if (option instanceof NodeProperty) {
            setValue(source, (NodeProperty) option, key, value);
        } else {
            option.set(source, key, value);
        }
    }

    /** Stores the value for a view's column: under the column's key (its index and format key). */
    public static void setValue( PanelSource source, NodeProperty property, ColumnRef column, Object value ) {
        setValue(source, property, new IndexedKey(column.index, column.key), value);
    }

    public static void setValueOverride( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, Object paramObject ) {
        writeNoCallback(paramPanelSource, paramNodeProperty.wrapNode(paramKey2), paramObject);
    }

    /** The same for a named option: the value is stored for the key within the source. */
    public static void setValueOverride( PanelSource source, Property option, Key2 key, Object value ) {
        option.set(source, key, value);
    }

    public static void setInt( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, int paramInt ) {
        setValue(paramPanelSource, paramNodeProperty, paramKey2, new Integer(paramInt));
    }

    public static void setFloat( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, float paramFloat ) {
        setValue(paramPanelSource, paramNodeProperty, paramKey2, new Float(paramFloat));
    }

    public static void setLong( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, long paramLong ) {
        setValue(paramPanelSource, paramNodeProperty, paramKey2, new Long(paramLong));
    }

    public static void setDouble( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, double paramDouble ) {
        setValue(paramPanelSource, paramNodeProperty, paramKey2, new Double(paramDouble));
    }

    public static void setBoolean( PanelSource paramPanelSource, NodeProperty paramNodeProperty, Key2 paramKey2, boolean paramBoolean ) {
        setValue(paramPanelSource, paramNodeProperty, paramKey2, new Boolean(paramBoolean));
    }

    public static void setFlags( int[] paramArrayOfInt ) {
        flags = paramArrayOfInt;
    }

    public static int[] getFlags() {
        return flags;
    }

    static {
        if( getFlags() != null )
            setFlags(new int[4]);
    }
}
