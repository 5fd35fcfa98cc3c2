/*
 * Records the undoable edits of a Swing text pane and replays them, pairing a Swing UndoManager
 * with an EditHistory of text states. Edits arrive through undoableEditHappened or recordEdit and
 * reach addEdit, which commits the earlier text to the history, stores the edit and notifies
 * change listeners. start undoes and stop redoes, first through the manager and then through the
 * history, and both must run on the event dispatch thread. A nesting counter, raised by
 * beginCompound and lowered by endCompound, makes addEdit drop edits, so the document changes that
 * a replay causes are not recorded again.
 */
package com.quarelia;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import com.quarelia.util.EdtUtil;

public class TextUndoSupport<T extends JTextPane & ResourceHost> implements ChangeableState, UndoableEditListener, EditorSettings {

    protected T textPane;

    private UndoManager undoManager;

    /**
     * Depth of open compound sections; while it is above zero, edits are dropped, not merged.
     * reset and resetNesting set it back to zero.
     */
    private volatile int nesting = 0;
    private final EditHistory editState = new EditHistory(this);
    private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    public TextUndoSupport(T textPane) {
        this.textPane = textPane;
        this.undoManager = new UndoManager();
        // Field initializers run before this body, so the listener list and history already exist
        // when reset fires its change event.
        reset();
    }

    /** Whether the pane edits styled text rather than html: its editor kit is a styled kit that is no html kit. */
    @Override
    public boolean isRichText() {
        final EditorKit kit = textPane.getEditorKit();
        return kit instanceof StyledEditorKit && !(kit instanceof HTMLEditorKit);
    }

    /** Whether completions are typed into the pane as plain text: only an html document holds them as views. */
    @Override
    public boolean isInsertMode() {
        return !(textPane.getEditorKit() instanceof HTMLEditorKit);
    }

    /**
     * The css rules of the pane's style sheet (StyledHtmlEditorKit adds each one): the body text in the pane's
     * font; none where the pane has no font.
     */
    public String[] getStrings() {
        final Font font = textPane.getFont();
        if (font == null) {
            return new String[0];
        }
        // For a 12-point Serif font this yields body { font-family: Serif; font-size: 12pt; }.
        return new String[] { "body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }" };
    }

    public boolean isRecording() {
        return true;
    }

    public void beginCompound() {
        nesting++;
    }

    public void endCompound() {
        nesting--;

        // The decrement happens before the check, so an unmatched call leaves the counter at -1
        // until resetNesting or reset.
        if (nesting < 0) {
            throw new IllegalStateException(messages[1]);
        }
    }

    public void resetNesting() {
        nesting = 0;
    }

    public void flushEdits() {
        editState.saveState();
    }

    public void addEdit(UndoableEdit edit) {
        if (nesting != 0) return;

        // Only a TextEditUndoableEdit supplies a before-text; any other edit commits null to the
        // history.
        editState.commitText(edit instanceof TextEditUndoableEdit ? ((TextEditUndoableEdit) edit).beforeText : null);

        undoManager.addEdit(edit);
        fireStateChanged();
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        if (nesting == 0) {
            addEdit(e.getEdit());
        }
    }

    @Override
    public void addChangeListener(ChangeListener changeListener) {
        changeListeners.add(changeListener);
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    protected void fireStateChanged() {
        // When FlowState.flag() returns 0, only the first registered listener is notified;
        // otherwise every listener gets its own new ChangeEvent, in registration order.
        int flag = FlowState.flag();
        for (ChangeListener changeListener : changeListeners) {
            changeListener.stateChanged(new ChangeEvent(this));
            if (flag == 0) break;
        }
    }

    @Override
    public boolean isRunning() {
        return undoManager.canUndo() || editState.canUndo();
    }

    @Override
    public boolean isPaused() {
        // A redo in the manager wins. An undoable manager edit returns false even if the history
        // could redo, so the history decides only when the manager holds nothing.
        if (undoManager.canRedo()) return true;
        if (undoManager.canUndo()) return false;

        if (editState.canRedo()) return true;

        return false;
    }


    @Override
    public void start() {
        int flag = FlowState.flag();
        if (!EdtUtil.isDispatchThread()) {
            throw new IllegalStateException(messages[0]);
        }

        // With manager edits, the history's redo stack is seeded and one manager edit is undone; a
        // nonzero flag ends there, zero also undoes a history step. Without manager edits, only
        // the history undoes.
        if (undoManager.canUndo()) {
            editState.seedRedoStack();
            performUndo();
            if (flag != 0) return;
        }
        editState.undo();
    }

    @Override
    public void stop() {
        int mode = FlowState.mode();
        if (!EdtUtil.isDispatchThread()) {
            throw new IllegalStateException(messages[0]);
        }

        // Mirrors start: a manager redo runs first, and a zero mode returns before the history
        // also redoes.
        if (undoManager.canRedo()) {
            performRedo();
            if (mode == 0) return;
        }
        editState.redo();
    }

    private void performUndo() {
        if (!undoManager.canUndo()) return;

        // Text and caret are captured first so that a failed undo can put the pane back as it was.
        String text = textPane.getText();

        CaretPosition caret = CaretPosition.capture(textPane);
        // Raising nesting keeps the document edits made by the undo from coming back through
        // undoableEditHappened; finally lowers it even when the undo fails.
        beginCompound();
        try {
            undoManager.undo();
            onHistoryChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println(messages[5]);
            e.printStackTrace();
            // On failure, every manager edit is discarded and the captured text restored; setText
            // still runs inside the compound section, so it is not recorded either.
            undoManager.discardAllEdits();
            textPane.setText(text);
            caret.restore();
        } catch (CannotUndoException e) {
            System.err.println(messages[3]);
            e.printStackTrace();
            undoManager.discardAllEdits();
            textPane.setText(text);
            caret.restore();
        } finally {
            endCompound();

        }

        // Listeners hear of the change once the section is closed, both after success and after a
        // caught failure.
        fireStateChanged();
    }

    protected void onHistoryChanged() {
    }

    private void performRedo() {
        if (!EdtUtil.isDispatchThread()) {
            throw new IllegalStateException(messages[0]);
        }

        if (!undoManager.canRedo()) return;

        String text = textPane.getText();

        CaretPosition caret = CaretPosition.capture(textPane);
        beginCompound();
        try {
            undoManager.redo();
            onHistoryChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println(messages[4]);
            e.printStackTrace();

            // Same recovery as performUndo: history cleared, text and caret restored while nesting
            // is still raised.
            undoManager.discardAllEdits();
            textPane.setText(text);
            caret.restore();
        } catch (CannotRedoException e) {
            System.err.println(messages[2]);
            e.printStackTrace();

            undoManager.discardAllEdits();
            textPane.setText(text);
            caret.restore();
        } finally {
            endCompound();
        }

        fireStateChanged();
    }

    @Override
    public void reset() {
        resetNesting();
        // discardAll fires a change event, so listeners are notified before the history itself is
        // reset.
        discardAll();
        editState.reset();
    }

    protected void discardAll() {
        undoManager.discardAllEdits();
        fireStateChanged();
    }

    public void recordEdit(
            String beforeText, String afterText,
            int selectStartBefore, int selectEndBefore, int caretBefore,
            int selectStartAfter, int selectEndAfter, int caretAfter,
            int originOffset, boolean showSelectStartBefore) {

        // Recorded through addEdit, so the edit is dropped while nesting is above zero.
        addEdit(new TextEditUndoableEdit(
                this,
                beforeText, afterText,
                selectStartBefore, selectEndBefore, caretBefore,
                selectStartAfter, selectEndAfter, caretAfter,
                originOffset, showSelectStartBefore));
    }

    protected String transformText(String text) {
        // Returns the text unchanged here; subclasses can override it.
        return text;
    }

    /**
     * Error texts used by index: 0 for calls off the dispatch thread, 1 for unmatched endCompound,
     * 2 and 4 for redo failures, 3 and 5 for undo failures.
     */
    private final static String[] messages;

    // decodes the message table from two chunked, XOR-encoded strings
    static {
        String[] ss = new String[6];
        int j = 0;
        String str = "";
        int k = "".length();
        int len = '\u0015';
        int key = 34;
        boolean last = false;
        int i = -1;
        if (str.length() != 0) for (; ; ) {
            char[] chars = str.substring(++i, i + len).toCharArray();
            int m = chars.length;
            int n = 0;
            do {
                chars[n] = (char) (chars[n] ^ (key ^ (n % 7 != 0
                        ? (n % 7 != 1
                        ? (n % 7 != 2
                        ? (n % 7 != 3
                        ? (n % 7 != 4
                        ? (n % 7 != 5 ? 104 : 12)
                        : 59)
                        : 97)
                        : 98)
                        : 23)
                        : 53)));
                ++n;
            } while (n < m);
            ss[j++] = (new String(chars)).intern();
            // The character after each chunk gives the next chunk's length; once the first string
            // is used up, the loop moves to the second string with its own length and key, and
            // stops after that string ends.
            if ((i += len) < k) {
                len = str.charAt(i);
                continue;
            }
            if (last) {
                break;
            }
            str = "";
            k = "".length();
            len = '.';
            key = 28;
            i = -1;
            last = true;
        }
        messages = ss;
    }

}
