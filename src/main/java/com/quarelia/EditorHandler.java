/*
 * Implements Callbacks by delegating text work to an EditorHost. Reads and writes go through the
 * host's text component, while editability and insertion go through host.setEditable and
 * host.insertText. startEditing and stopEditing both route through syncEditor, which sets the
 * active flag and then reinserts the current text under the new editable state. Validity is
 * computed by updateValidity and then used by validateAndNotify and revertIfInvalid. Most other
 * flags are only stored locally, and cachedText is one static value shared by every instance.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import com.quarelia.bean.Bean;

public class EditorHandler implements Callbacks {

    /**
     * Replaced by either setHost overload; every text operation dereferences it, so it must be set
     * before any of them runs.
     */
    private EditorHost host;
    /**
     * Set through setActive, and read to decide both the host's editable state and the flag passed
     * to insertText.
     */
    private boolean active = false; 
    
    static {
        if (getCachedText() != null) {
            setCachedText("");
        }
    }
    
    public EditorHandler(EditorHost host) {
        this.host = host;
    }

    public void setHost(EditorHost host) {
        this.host = host;
    }

    /**
     * Applies the given active state to the host and reinserts the host's current text.
     * 
     * @param forced boolean The new active state
     * 
     */
    public void syncEditor(boolean forced) {
        String cached = getCachedText();
        // The text is read before the state changes, so insertText writes back the same content
        // under the new editable flag.
        String text = host.getTextComponent().getText();
        setActive(forced);
        
        // updating the text component and readonly status
        host.setEditable(isActive());
        host.insertText(text, isActive());
        if (cached != null) {
            Bean.setCheckValues(new String[4]);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }
    
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public JTextComponent getTextComponent() {
        return host.getTextComponent();
    }

    @Override
    public String getText() {
        return host.getTextComponent().getText();
    }

    @Override
    public void setText(String text) {
        host.getTextComponent().setText(text);
    }

    @Override
    public void updateText(String text) {
        // Same order as syncEditor, but with caller-supplied text and without changing the active
        // flag.
        host.setEditable(isActive());
        host.insertText(text, isActive());
        if (Bean.getCheckValues() == null) {
            setCachedText("");
        }
    }

    /**
     * This setter ignores its argument, and queries such as isUndoable, getCaretPosition or
     * getLineCount return fixed values, so caret, selection, folding and dirty state are not read
     * from the text component here.
     */
    public void setReadOnlyState(boolean enabled) {}

    public boolean isUndoable() {
        return false;
    }

    public void setTrackingEnabled(boolean enabled) {}

    public boolean isDirtyTracked() {
        return false;
    }

    public void clearSelection() {}

    public boolean isSelectionEmpty() {
        return false;
    }

    @Override
    public void beginEdit() {}

    @Override
    public void setHighlighted(boolean userFound) {}

    @Override
    public void reset() {}

    public static void setCachedText(String cachedText) {
        EditorHandler.cachedText = cachedText;
    }

    @Override
    public void revalidateParents() {        
        // Applies DialogConstants to the component only when its enclosing window is a
        // DialogConstants instance.
        if (WindowPositioner.getWindowOf(getTextComponent()) instanceof DialogConstants) 
            DialogConstants.apply(getTextComponent());
    }
    
    public static String getCachedText() {
        return cachedText;
    }

    /**
     * Static, so one value is shared by the class and by all handlers.
     */
    private static String cachedText;
    
    public boolean isMultiline() { return false; }

    @Override
    public JMenuItem createMenuItem() { return null; }

    @Override
    public void populateMenu(JPopupMenu menu) {}

    @Override
    public JMenuItem createCustomMenuItem() { return null; }

    @Override
    public void showPopupMenu(Component window, Point pos) {}

    @Override
    public void invalidateLayout() {}

    public boolean isRichText() { return false; }

    @Override
    public void setWrapping(boolean enabled) {}

    public boolean isSpellCheck() { return false; }

    @Override
    public void setDrawLines(boolean enabled) {}

    public int getCaretPosition() { return 0; }

    public void setCaretPosition(int offset) {}

    public int getSelectionStart() { return 0; }

    public void setIndent(int size) {}

    public int getLineCount() { return 0; }

    public void setTabSize(int size) {}

    public void setAutoIndent(boolean enabled) {}

    @Override
    public boolean isDirty() { return false; }

    @Override
    public boolean isEditing() { return false; }

    public void setAutoComplete(boolean enabled) {}

    public void setDirty(boolean modified) {}

    @Override
    public void addListener(Preferences2 prefs) {}

    @Override
    public void removeListener(Preferences2 prefs) {}

    public boolean isCollapsed() { return false; }

    public void setFoldingEnabled(boolean enabled) {}

    @Override
    public void setProvider(ComponentProvider provider) {}    

    @Override
    public void addSubController(ComponentProvider provider) {
        // setProvider does nothing in this class, so this call has no effect unless a subclass
        // overrides setProvider.
        setProvider(provider);
    }

    @Override
    public void refresh() {}

    /**
     * Defaults to true, so startEditing works before setEnabled is ever called.
     */
    private boolean enabled = true;
    private boolean interactive = true;
    private boolean locked = false;
    private boolean autoScroll = false;
    private boolean restoreCaret = true;
    private boolean valid = true;
    private int mode = 0;
    private int anchor = 0;
    private int selectionLength = 0;

    @Override
    public void setHost(TextEditorHost host) {
        // Hosts that are not EditorHost are ignored, and the previous host stays in place.
        if (host instanceof EditorHost) {
            this.host = (EditorHost) host;
        }
    }

    @Override
    public boolean canTransferFocus() {
        return TextEditController.canTransferFocusTo(getTextComponent());
    }

    @Override
    public void startEditing() {
        startEditing(false);
    }

    @Override
    public void startEditing(boolean selectAll) {
        // When disabled, it returns before syncEditor, so the active flag and editable state stay
        // as they were.
        if (!isEnabled()) return;
        syncEditor(true);
        // Selection runs after syncEditor has reinserted the text.
        if (selectAll) getTextComponent().selectAll();
    }

    @Override
    public void stopEditing() {
        // Clears the active flag, so the host becomes non-editable with its current text
        // reinserted.
        syncEditor(false);
    }

    @Override
    public void uninstallListeners() {}

    @Override
    public boolean isEnabled() { return enabled; }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Unlike the other flags, this one is also pushed to the text component.
        getTextComponent().setEnabled(enabled);
    }

    @Override
    public boolean isInteractive() { return interactive; }

    @Override
    public void setInteractive(boolean interactive) { this.interactive = interactive; }

    @Override
    public boolean isLocked() { return locked; }

    @Override
    public void setLocked(boolean locked) { this.locked = locked; }

    @Override
    public boolean isAutoScroll() { return autoScroll; }

    @Override
    public void setAutoScroll(boolean autoScroll) { this.autoScroll = autoScroll; }

    @Override
    public boolean isRestoreCaret() { return restoreCaret; }

    @Override
    public void setRestoreCaret(boolean restoreCaret) { this.restoreCaret = restoreCaret; }

    @Override
    public int getMode() { return mode; }

    @Override
    public void setMode(int mode) { this.mode = mode; }

    @Override
    public int getAnchor() { return anchor; }

    @Override
    public void setAnchor(int anchor) { this.anchor = anchor; }

    @Override
    public int getSelectionLength() { return selectionLength; }

    @Override
    public void setSelectionLength(int selectionLength) { this.selectionLength = selectionLength; }

    @Override
    public boolean isValid() { return valid; }

    @Override
    public void updateValidity(boolean isEmptyAllowed) {
        // Text must pass isValidText and, unless empty is allowed, be non-empty; for example, ""
        // with isEmptyAllowed false is invalid whatever isValidText says.
        valid = TextEditController.isValidText(getText()) && (isEmptyAllowed || !getText().isEmpty());
    }

    @Override
    public void validateAndNotify(boolean allowEmpty) {
        updateValidity(allowEmpty);
        // The host is told about a change only when the text is valid; otherwise valid stays false
        // for revertIfInvalid.
        if (valid) host.contentChanged();
    }

    @Override
    public void revertIfInvalid() {
        // Reinserts the component's current text through updateText, which reapplies the editable
        // state; valid is not recomputed until updateValidity runs again.
        if (!valid) updateText(getText());
    }
    
}
