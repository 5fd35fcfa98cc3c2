package com.quarelia.ent.actions.files.iox;

/**
 * What a reconfiguring file action does with the block it targets: replace its settings, only validate the
 * expected settings, or validate them and then replace. The API's block reconfiguration names its own three:
 * OverwriteAll (no expected settings), OnlySetThese and OnlySetTheseAmbiguities (the block's current settings
 * stand as the expected ones).
 */
public enum FileAction2 {
    REPLACE,
    VALIDATE_ONLY,
    VALIDATE_AND_REPLACE,
    OverwriteAll,
    OnlySetThese,
    OnlySetTheseAmbiguities
}
