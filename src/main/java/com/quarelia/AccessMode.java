package com.quarelia;

public enum AccessMode
{
    READ, APPEND, WRITE, NONE, EDITING, VIEWING;

    /** Whether the user may edit in this mode: as {@link ViewSettings#isEditable(AccessMode)}, only while editing. */
    public boolean isEditable()
    {
        return ViewSettings.isEditable(this);
    }
}
