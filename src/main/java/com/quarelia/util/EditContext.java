package com.quarelia.util;

/**
 * The context in which a formatted value field edits its value, handed on to the field's subclasses
 * ({@link com.quarelia.FormattedValueField}).
 */
public class EditContext {
}
