package com.quarelia.dm._legacy;

/**
 * A panel whose input is checked before its action runs (HandlerAction2): the action runs only where the input is
 * valid.
 */
interface InputPanel
{
    /** Whether the panel's input is valid (the panel shows what is wrong where it is not). */
    boolean validateInput();
}
