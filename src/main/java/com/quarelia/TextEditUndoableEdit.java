package com.quarelia;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.quarelia.bean.Bean;

/**
 * An UndoableEdit used to store the information about the edit.
 */
class TextEditUndoableEdit extends AbstractUndoableEdit {
        
    /**
     * Fields holding the before and after data, along with the caret position and selection data.
     */
    final String beforeText;
    final private String afterText;
    
    final private int originalOffset;
    
    // Indices of the caret and selection boundaries before the edit
    final private int caretBefore;
    final private int selectionStartBefore;
    final private int selectionEndBefore;
    
    // Indices of the caret and selection boundaries after the edit
    final private int caretAfter;
    final private int selectionStartAfter;
    final private int selectionEndAfter;

    /**
     * Whether the selection after the edit is restored on redo.
     */
    final private boolean hasSelection;
    final TextUndoSupport editor;
    
    public TextEditUndoableEdit(
            final TextUndoSupport editor,
            final String beforeText,
            final String afterText,
            final int originalOffset,
            final int caretBefore,
            final int selectionStartBefore,
            final int selectionEndBefore,
            final int caretAfter,
            final int selectionStartAfter,
            final int selectionEndAfter,
            final boolean hasSelection) {
        
        this.editor= editor;
        
        this.beforeText = beforeText;
        this.afterText = afterText;
        
        this.originalOffset= originalOffset;
        
        this.caretBefore = caretBefore;
        this.selectionStartBefore = selectionStartBefore;
        this.selectionEndBefore = selectionEndBefore;
        
        this.caretAfter = caretAfter;
        this.selectionStartAfter = selectionStartAfter;
        this.selectionEndAfter = selectionEndAfter;
        
        this.hasSelection = hasSelection;
    }

    /**
     * Overridden to restore the Document to its initial state, and restore the correct caret position.
     *
     * @see javax.swing.undo.UndoableEdit#undo()
     */
    @Override
    public void undo() throws CannotUndoException {
        final int modeCode= HtmlEditorHelper.modeCode();
        
        super.undo();
        editor.textPane.setText(getTextBefore());
        
        // adjust offsets to match caret
        final int currentOriginalOffset= CursorHelper.getCaretOffset(editor.textPane);
        final int offsetDiff= originalOffset-currentOriginalOffset;
        editor.textPane.setCaretPosition(caretBefore+offsetDiff);
        editor.textPane.setSelectionStart(selectionStartBefore+offsetDiff);
        editor.textPane.setSelectionEnd(selectionEndBefore+offsetDiff);
        
        if (Bean.getTestMode()==null) {
            HtmlEditorHelper.setMode(modeCode+1);
        }
    }
    
    protected String getTextBefore() {
        return editor.transformText(beforeText);
    }
    
    protected String getTextAfter() {
        return editor.transformText(afterText);
    }

    /**
     * Overridden to restore the Document to its final state, and restore the correct caret position.
     *
     * @see javax.swing.undo.UndoableEdit#redo()
     */
    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        final String textAfter= getTextAfter();
        editor.textPane.setText(textAfter!=null ? textAfter : "");

        // adjust offsets to match caret
        final int currentOriginalOffset= CursorHelper.getCaretOffset(editor.textPane);
        final int offsetDiff= originalOffset-currentOriginalOffset;
        editor.textPane.setCaretPosition(caretAfter+offsetDiff);
        if (hasSelection) {
            editor.textPane.setSelectionStart(selectionStartAfter+offsetDiff);
            editor.textPane.setSelectionEnd(selectionEndAfter+offsetDiff);
        }
    }

}
