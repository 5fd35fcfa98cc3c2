package com.quarelia;

/**
 * The editing layer of a document view's text pane, as DocumentViewPanel.createLayout() makes it (an
 * UndoableTextComponent, whose edits can be undone).
 */
public interface LevelComparator {
}
