package com.quarelia.bean.restapi;

/**
 * The editor kind choices of the bean model: the names that {@link ColumnSpec#editor()} takes.
 */
public final class EditorKind {

    /** The editor that offers the field's values as a list to choose from. */
    public static final String LIST = "list";

    private EditorKind() {
    }
}
