/*
 * A delayed-update number field that accepts its text only when the base parser succeeds and the
 * value lies from 1 to Integer.MAX_VALUE.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.DelayedSource;
import com.quarelia.util.ThreadLocalFormat;

class PositiveIntField extends DelayedUpdateValidatedTextField<Number>
{
    final NumberValueEditor editor;

    PositiveIntField(NumberValueEditor editor, DelayedSource options, ThreadLocalFormat format, String text)
    {
        super(options, format, text);

        this.editor = editor;
    }

    @Override
    protected boolean parseText()
    {
        if (!super.parseText()) {
            return false;
        }

        final Number v = getValue();
        // Compared as long, so a parsed value past the int range, such as 3000000000, is rejected
        // instead of wrapping.
        return v != null && v.longValue() >= 1L && v.longValue() <= Integer.MAX_VALUE;
    }
}
