package com.quarelia.bean.restapi;

/**
 * The kind of the items of a list option ({@link OptionMeta#listItemType}).
 * OptionMeta only copies, compares and hashes the value, and no file names a constant, so none is
 * declared; the field stays null.
 */
public enum ListItemKind {
}
