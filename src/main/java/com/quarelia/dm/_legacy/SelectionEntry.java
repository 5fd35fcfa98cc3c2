package com.quarelia.dm._legacy;

/**
 * An entry of the checkable list of a {@link ListEditorPanel} (SimpleCompletionTask's items).
 */
class SelectionEntry {
}
