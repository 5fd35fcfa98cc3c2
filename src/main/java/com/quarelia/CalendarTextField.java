/*
 * A delayed-update validated date text field whose preferred height grows to at least that of its
 * CalendarField's picker.
 */
package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

import java.awt.Dimension;
import java.util.Date;

class CalendarTextField extends DelayedUpdateValidatedTextField<Date>
{
    final CalendarField outer;

    CalendarTextField(final CalendarField pickerComponent, final ConfigurationPanel configurationPanel, final ThreadLocalFormat format, final String name) {
        super(configurationPanel, format, name);
        this.outer = pickerComponent;
    }
    
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        // Takes the larger height, for example 20 against a 24-high picker gives 24; with no
        // picker the field's own height stays.
        preferredSize.height = Math.max(preferredSize.height, ((this.outer.pickerComponent != null) ? this.outer.pickerComponent.getPreferredSize().height : 0));
        return preferredSize;
    }
    
}
