package com.quarelia;

/**
 * The date chooser whose value field DateValueField sizes; the field keeps it as its owner.
 */
public interface DateComboSlider {
}
