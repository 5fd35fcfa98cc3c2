package com.quarelia.standardviews;

/**
 * A panel with a text field that takes the focus once it shows (FocusRunnable2 gives the field the focus).
 */
interface TextInputPanel
{
}
