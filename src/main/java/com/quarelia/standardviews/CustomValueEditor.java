package com.quarelia.standardviews;

/**
 * The editor of a {@link MultiTypeValue} field ({@link CustomAxisPosition#value}): the {@link MultiTypeValueEditor}
 * that CustomValueGuideline's value takes, under the name the axis position uses.
 */
public class CustomValueEditor extends MultiTypeValueEditor {

    public CustomValueEditor() {
    }
}
