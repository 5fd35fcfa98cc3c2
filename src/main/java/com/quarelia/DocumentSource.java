package com.quarelia;

/**
 * The source of the text of a document view: the project access that the text area reads its table and
 * publication through ({@link DocumentViewPanel}, {@link ScaledTextArea}), and the handler that commits the edits
 * of a painted editor pane ({@link PaintingEditorPane}, through {@link TextComponentBinding}).
 */
public interface DocumentSource extends ProjectAccess, CommitHandler {
}
