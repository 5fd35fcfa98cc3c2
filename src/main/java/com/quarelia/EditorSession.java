package com.quarelia;

/** The session a column's editor ({@link ColumnNode}) is opened in: the owner the editor panel is made for. */
public interface EditorSession {
}
