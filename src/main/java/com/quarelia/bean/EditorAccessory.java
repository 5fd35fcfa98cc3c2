package com.quarelia.bean;

/**
 * Describes how a field of a bean is edited in a form: its label, title, tooltip and description, whether a
 * value is required, the editor that binds it, and the range or pattern that its values keep to.
 * Bean classes hand one out per field through their {@code createEditorAccessory_*} methods.
 */
public class EditorAccessory {

    /** The shared key table; unset unless a loading class installs one. */
    private static int[] key;

    public String label;
    public String title;
    public String tooltip;
    public String description;
    public String suffix;
    public String pattern;
    public String format;
    public boolean required;
    /** Whether any value, even an empty one, is accepted. */
    public boolean alwaysValid;
    public boolean showLabel = true;
    /** The editor component or the formatter that binds the field. */
    public Object binder;
    public Object editor;
    public Object value;
    public Integer columns;
    public Integer selectedIndex;
    public Number minValue;
    public Number maxValue;
    /** The classes that the entries of a list field may have. */
    public Class[] elementTypes;
    /** The values that a choice field may take, and the labels that show them. */
    public String[] choices;
    public String[] choiceLabels;

    public EditorAccessory() {
    }

    public static int[] getKey() {
        return key;
    }

    /**
     * Returns an accessory for a field that may stay empty.
     */
    public static EditorAccessory createOptional() {
        final EditorAccessory a = new EditorAccessory();
        a.required = false;
        return a;
    }

    /**
     * Returns an accessory for a field that must be given.
     */
    public static EditorAccessory createRequired() {
        final EditorAccessory a = new EditorAccessory();
        a.required = true;
        return a;
    }

    /**
     * Returns an accessory for a field whose every value is valid.
     */
    public static EditorAccessory createAlwaysValid() {
        final EditorAccessory a = new EditorAccessory();
        a.alwaysValid = true;
        return a;
    }

    public static EditorAccessory createEmpty() {
        return new EditorAccessory();
    }

    public static EditorAccessory create() {
        return new EditorAccessory();
    }

    /**
     * Returns an accessory for a choice field: the values that it takes, the labels that show them, and the value
     * that it starts with.
     */
    public static EditorAccessory create(final String[] values, final String[] labels, final String defaultValue) {
        final EditorAccessory a = new EditorAccessory();
        a.choices = values;
        a.choiceLabels = labels;
        a.value = defaultValue;
        return a;
    }

    /**
     * Returns an accessory for a number field whose values lie between the given bounds.
     */
    public static EditorAccessory forRange(final Number min, final Number max) {
        final EditorAccessory a = new EditorAccessory();
        a.minValue = min;
        a.maxValue = max;
        return a;
    }

    public static EditorAccessory ofLongRange(final long min, final long max) {
        return forRange(Long.valueOf(min), Long.valueOf(max));
    }

    /**
     * Returns an accessory for a list field whose entries the given editor picks: its label and title, the fewest
     * entries that it takes, and whether it must be given.
     */
    public static EditorAccessory ofNamed(final String label, final String title, final int minCount,
            final boolean required, final Object editor) {
        final EditorAccessory a = new EditorAccessory();
        a.label = label;
        a.title = title;
        a.minValue = Integer.valueOf(minCount);
        a.required = required;
        a.editor = editor;
        return a;
    }

    /**
     * Returns an accessory for a list field whose entries have one of the given classes.
     */
    public static EditorAccessory ofClassesWithLabel(final Class[] types, final String label, final String title,
            final int minCount, final boolean required) {
        final EditorAccessory a = ofNamed(label, title, minCount, required, null);
        a.elementTypes = types;
        return a;
    }

    public static EditorAccessory ofClassWithLabel(final Class type, final String label, final String title,
            final int minCount, final boolean required) {
        return ofClassesWithLabel(new Class[] { type }, label, title, minCount, required);
    }

    /**
     * Whether the given number lies within the bounds of this accessory.
     */
    public boolean inRange(final Number number) {
        if (number == null) {
            return !required;
        }
        final double d = number.doubleValue();
        return (minValue == null || d >= minValue.doubleValue()) && (maxValue == null || d <= maxValue.doubleValue());
    }

    public String getTitle() {
        return title;
    }
}
