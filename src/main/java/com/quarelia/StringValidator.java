package com.quarelia;

/**
 * The table that an item's typed text is checked against; LabelledEditor hands it to the editor that its descriptor
 * creates, as that editor's table.
 */
public abstract class StringValidator extends DataTable2 {
}
