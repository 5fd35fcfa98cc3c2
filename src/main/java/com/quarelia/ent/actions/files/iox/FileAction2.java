package com.quarelia.ent.actions.files.iox;

/**
 * What a reconfiguring file action does with the block it targets: replace its settings, only validate the
 * expected settings, or validate them and then replace.
 */
public enum FileAction2 {
    REPLACE,
    VALIDATE_ONLY,
    VALIDATE_AND_REPLACE
}
