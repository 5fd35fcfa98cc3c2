package com.quarelia;

public class ValueAccessor {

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
