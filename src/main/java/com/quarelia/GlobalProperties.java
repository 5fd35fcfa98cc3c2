package com.quarelia;

/**
 * The properties that hold for the whole application, not for one view or node: a change
 * of one of them concerns every view that shows values in its own format.
 */
public class GlobalProperties {

    /** The locale that values are formatted in. */
    public static final Property<Object> locale = new Property<Object>("locale", null, 0);
}
