package com.quarelia;

public interface ValueAccessor extends ControlUpdater {

    /** Whether the accessor names its source itself ({@link #getText}); else the values come from its range of fields. */
    boolean isEnabled();

    /** The fields whose values the accessor reads in the table. */
    ColumnNameList getRange(DataTable2 source);

    /** The text value for the key in the table. */
    String getValueText(DataTable2 table, Key2 key);

    void setValueText(DataTable2 table, Key2 key, String text);

    /** The flag value for the key in the table. */
    boolean hasValue(DataTable2 table, Key2 key);

    void setFlag(DataTable2 table, Key2 key, boolean state);

    /** Whether the change concerns the accessor's value for the key in the table. */
    boolean matches(ChangeEvent2 change, DataTable2 table, Key2 key);

    /** The name of the source in the table. */
    String getText(DataTable2 table);

    /**
     * Read current value of specified Property from specified panel
     *
     * @param panel    panel to read value from
     * @param property property to read
     * @param key      key object for the property
     * @return Value read
     */
    public static Object readValue(PanelSource panel, Property property, Key2 key) {
        Object vcoValue = property.peek(panel, key);
        return readValueFrom(panel, property, key, vcoValue);
    }

    public static Object readValueFrom(PanelSource panel, Property property, Key2 key, Object vcoValue) {
        if (property instanceof NodeProperty) {
            return PreferenceAccessor.getValueOrDefault(panel, (NodeProperty) property, key, vcoValue);
        } else {
            return BindingHelper.getValueOr(panel, property, vcoValue);
        }
    }

    /**
     * Set specified Property on specified panel to specified value
     *
     * @param panel    panel to modify
     * @param property property to set
     * @param key      key object for the property
     * @param value    Value to set
     */
    public static void writeValue(PanelSource panel, Property property, Key2 key, Object value) {
        int[] state = StateFlags.get();
        if (property instanceof NodeProperty) {
            PreferenceAccessor.setValue(panel, (NodeProperty) property, key, value);
            if (state != null)
                return;
        }
        BindingHelper.setObject(panel, property, value);
    }
}
