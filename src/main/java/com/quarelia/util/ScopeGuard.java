package com.quarelia.util;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class ScopeGuard extends ActivityLog implements AutoCloseable {
    private final Consumer<ActivityLog> action;

    /** The text component whose caret this guard keeps across an edit; null for a message scope. */
    private JTextComponent editor;

    /** The caret position and selection anchor when the guard began. */
    private int dot;
    private int anchor;

    /** Where the caret goes when the guard is released, and whether the selection goes with it. */
    private int mark = -1;
    private boolean select;

    ScopeGuard(Consumer<ActivityLog> action) {
        this.action = action;
    }

    /**
     * Begins an edit of the component that keeps its caret and selection where they are.
     */
    public static ScopeGuard guard(final Component editor) {
        return begin(editor, true);
    }

    /**
     * Begins an edit of the component that keeps its caret and selection where they are.
     */
    public static ScopeGuard acquire(final Component editor) {
        return guard(editor);
    }

    /**
     * Begins an edit of the component: notes its caret, which {@link #release()} puts back at the mark (the caret
     * position at the start, unless moved by {@link #setMark(int, boolean)}), with the selection where select is set.
     */
    public static ScopeGuard begin(final Component editor, final boolean select) {
        final ScopeGuard guard = new ScopeGuard(log -> ((ScopeGuard) log).restoreCaret());
        if (editor instanceof JTextComponent) {
            final JTextComponent text = (JTextComponent) editor;
            final Caret caret = text.getCaret();
            guard.editor = text;
            guard.dot = caret == null ? text.getCaretPosition() : caret.getDot();
            guard.anchor = caret == null ? guard.dot : caret.getMark();
            guard.mark = guard.dot;
        }
        guard.select = select;
        return guard;
    }

    /**
     * Answers the caret position that the guard puts back on release; -1 where the component has no caret.
     */
    public int getMark() {
        return mark;
    }

    /**
     * Moves the caret position that the guard puts back on release (e.g. by the length that an edit added);
     * where select is set, the selection moves with it.
     */
    public void setMark(final int mark, final boolean select) {
        this.mark = mark;
        this.select = select;
    }

    private void restoreCaret() {
        if (editor == null || mark < 0) {
            return;
        }
        final int length = editor.getDocument().getLength();
        final int position = Math.max(0, Math.min(mark, length));
        if (select && anchor != dot) {
            final int start = Math.max(0, Math.min(anchor + (mark - dot), length));
            editor.setCaretPosition(start);
            editor.moveCaretPosition(position);
        } else {
            editor.setCaretPosition(position);
        }
    }

    @Override
    public void close() {
        action.accept(this);
    }
}
