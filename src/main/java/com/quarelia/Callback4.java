package com.quarelia;

/** The owner of an editor panel: the Owner2 callback (its accept) with the panel hooks. */
public interface Callback4 extends Owner2
{
    /** Hands the edits of the owner's control panel on to what the owner edits; nothing to do by default. */
    default void propagate(ControlPanel panel)
    {
    }

    /** Hears that the checks of the owner's check box tree (CheckboxTreePanel) changed; nothing to do by default. */
    default void accept(CheckChangeEvent event)
    {
    }
}
