package com.quarelia;

/**
 * An action that a dialog offers as one of its buttons and that closes the dialog when chosen
 * (see {@link Dialogs#showOptionDialog}); {@link ActionBase} is one.
 */
public interface CloseableAction
{
}
