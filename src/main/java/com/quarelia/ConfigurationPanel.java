package com.quarelia;

/**
 * A configuration form: it owns fields that commit their text after a delay (a {@link DelayedSource}), and its
 * drop-downs have it reload their items when they are reset.
 */
public interface ConfigurationPanel extends DelayedSource
{
    /** Fills the form's item lists again. */
    void reloadItems();
}
