package com.quarelia;

import java.awt.Component;

/** A date field: its text field, and the picker beside it (CalendarTextField makes the text at least as tall as the picker). */
public class CalendarField
{
    /** The picker beside the field's text, or null where the field has none. */
    Component pickerComponent;
}
