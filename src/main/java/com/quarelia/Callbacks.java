package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.Scrollable;
import javax.swing.text.JTextComponent;

public interface Callbacks
{
    void addListener(Preferences2 preferences2);
    void addSubController(ComponentProvider componentProvider);
    void beginEdit();
    boolean canTransferFocus();
    JMenuItem createCustomMenuItem();
    JMenuItem createMenuItem();
    int getAnchor();
    int getMode();
    int getSelectionLength();
    String getText();
    JTextComponent getTextComponent();
    boolean isActive();
    boolean isAutoScroll();
    boolean isDirty();
    boolean isEditing();
    boolean isEnabled();
    boolean isInteractive();
    boolean isLocked();
    boolean isRestoreCaret();
    boolean isValid();
    void populateMenu(JPopupMenu jPopupMenu);
    void removeListener(Preferences2 preferences2);
    void revalidateParents();
    void revertIfInvalid();
    void setActive(boolean flag);
    void setAnchor(int value);
    void setAutoScroll(boolean flag);
    void setDirty(boolean flag);
    void setEnabled(boolean flag);
    void setHost(TextEditorHost textEditorHost);
    void setInteractive(boolean flag);
    void setLocked(boolean flag);
    void setMode(int value);
    void setRestoreCaret(boolean flag);
    void setSelectionLength(int value);
    void setText(String text);
    void showPopupMenu(Component component, Point point);
    void startEditing();
    void startEditing(boolean flag);
    void stopEditing();
    void uninstallListeners();
    void updateText(String text);
    void updateValidity(boolean flag);
    void validateAndNotify(boolean flag);

    /**
     * Hands the editing context of the panel that shows this editor to the editor; editors that report
     * their state to it override this.
     */
    default void register(EditingContext context) {
    }

    /** Shows the editor's current state again: lays its parents out anew and repaints its text component. */
    default void refresh() {
        JTextComponent c = getTextComponent();
        if (c == null) return;
        revalidateParents();
        c.repaint();
    }

    /** Whether the editor takes no drop now: it is locked. */
    default boolean isBlocked() {
        return isLocked();
    }

    /** Whether the editor can take a drop: it is enabled and not locked. */
    default boolean canAccept() {
        return isEnabled() && !isLocked();
    }

    /** Opens the editor for a drop on it: it starts editing. */
    default void accept() {
        startEditing();
    }

    /** Keeps what a drop put into the editor: it stops editing. */
    default void commit() {
        stopEditing();
    }

    /** Leaves the editing that a drop opened with no drop made: the editor reverts an invalid text and stops editing. */
    default void cancel() {
        revertIfInvalid();
        stopEditing();
    }

    /** Puts the editor back to its starting state; editors that keep such state override this. */
    default void reset() {
    }

    /** Marks the editor as highlighted or not; editors that draw a highlight override this. */
    default void setHighlighted(boolean highlighted) {
    }

    /** Turns the drawing of guide lines on or off; editors that draw them override this. */
    default void setDrawLines(boolean enabled) {
    }

    /** Hands the editor the provider of its components; editors that use one override this. */
    default void setProvider(ComponentProvider provider) {
    }

    /** Marks the layout of the editor's text component as no longer valid. */
    default void invalidateLayout() {
        JTextComponent c = getTextComponent();
        if (c != null) c.invalidate();
    }

    /** @return the text component that the editor edits in (its editor pane). */
    default JTextComponent getEditorPane() {
        return getTextComponent();
    }

    /** @return whether some text is selected in the editor's text component */
    default boolean hasSelection() {
        JTextComponent c = getTextComponent();
        return c != null && c.getSelectionStart() != c.getSelectionEnd();
    }

    /** @return whether the editor's text component shows HTML */
    default boolean isHtml() {
        JTextComponent c = getTextComponent();
        return c instanceof JEditorPane && "text/html".equals(((JEditorPane) c).getContentType());
    }

    /** @return whether the editor holds no text */
    default boolean isEmpty() {
        String text = getText();
        return text == null || text.isEmpty();
    }

    /** Sets the source text of the editor; an editor without a separate source sets its text. */
    default void setSource(String text) {
        setText(text);
    }

    /**
     * @return whether the editor takes plain text only, not HTML
     */
    default boolean isTextOnly() {
        return !isHtml();
    }

    /**
     * @return whether the text wraps at the width of its view (the text component tracks the viewport width)
     */
    default boolean isWrapping() {
        JTextComponent c = getTextComponent();
        return c instanceof Scrollable && ((Scrollable) c).getScrollableTracksViewportWidth();
    }

    /**
     * Switches the word wrap on or off: a text area then wraps its lines at the width of its view (see {@link #isWrapping()}).
     */
    default void setWrapping(boolean enabled) {
        JTextComponent c = getTextComponent();
        if (c instanceof JTextArea) {
            ((JTextArea) c).setLineWrap(enabled);
        }
    }
}
