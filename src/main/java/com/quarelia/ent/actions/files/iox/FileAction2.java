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
    OnlySetTheseAmbiguities;

    /**
     * The file action that carries out this value: OverwriteAll replaces the settings, OnlySetThese and
     * OnlySetTheseAmbiguities validate the expected settings and then replace; the file actions stand for themselves.
     */
    public FileAction2 toFileAction() {
        switch (this) {
            case OverwriteAll:
                return REPLACE;
            case OnlySetThese:
            case OnlySetTheseAmbiguities:
                return VALIDATE_AND_REPLACE;
            default:
                return this;
        }
    }
}
