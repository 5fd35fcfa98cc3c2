package com.quarelia;

/**
 * The date chooser whose value field DateComboSlider$2 sizes; the field keeps it as its owner.
 */
public interface DateComboSlider {
}
