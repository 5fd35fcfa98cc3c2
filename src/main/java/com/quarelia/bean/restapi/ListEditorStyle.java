package com.quarelia.bean.restapi;

/**
 * How the editor of a list field shows its items: as simple rows, or as rows that expand to their own editors.
 */
public enum ListEditorStyle {
    SIMPLE,
    EXPANDABLE,
    LIST,
    COMPACT
}
