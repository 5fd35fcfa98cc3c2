/*
 * A validated text field of a date combo slider that asks for its text field's preferred width
 * plus 14 pixels, at least 75, and never shrinks below that.
 */
package com.quarelia;

import java.awt.Dimension;

import com.quarelia.util.ThreadLocalFormat;

class DateValueField
extends IValidatedTextField {
    final DateComboSlider owner;

    DateValueField(DateComboSlider dateComboSlider, ThreadLocalFormat threadLocalFormat, String allowedChars, Object value) {
        super(threadLocalFormat, allowedChars, value);
        this.owner = dateComboSlider;
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // For example, a width of 50 becomes 64 and then 75, while 80 becomes 94.
        dimension.width += 14;
        dimension.width = Math.max(dimension.width, 75);
        return dimension;
    }
}
