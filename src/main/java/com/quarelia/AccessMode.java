package com.quarelia;

public enum AccessMode
{
    READ, APPEND, WRITE, NONE, EDITING, VIEWING;

    /** Whether the user may edit in this mode: as {@link ViewSettings#isEditable(AccessMode)}, only while editing. */
    public boolean isEditable()
    {
        return ViewSettings.isEditable(this);
    }

    /** Whether the mode grants the level of access: 0 viewing (any mode but none), 1 and above editing. */
    public boolean hasLevel(int level)
    {
        return level <= 0 ? this != NONE : isEditable();
    }
}
