package com.quarelia;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import com.quarelia.bean.Bean;

public class EditorHandler implements Callbacks {

    private EditorHost host;
    private boolean active = false; 
    
    static {
        if (getCachedText() != null) {
            setCachedText("");
        }
    }
    
    public EditorHandler(EditorHost host) {
        this.host = host;
    }

    @Override
    public void setHost(EditorHost host) {
        this.host = host;
    }

    /**
     * Applies the given active state to the host and reinserts the host's current text.
     * 
     * @param forced boolean The new active state
     * 
     */
    @Override
    public void syncEditor(boolean forced) {
        String cached = getCachedText();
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
    public JTextComponent getEditor() {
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
        host.setEditable(isActive());
        host.insertText(text, isActive());
        if (Bean.getCheckValues() == null) {
            setCachedText("");
        }
    }

    @Override
    public void setReadOnlyState(boolean enabled) {}

    @Override
    public boolean isUndoable() {
        return false;
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {}

    @Override
    public boolean isDirtyTracked() {
        return false;
    }

    @Override
    public void clearSelection() {}

    @Override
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
    public void updateWindowState() {        
        if (WindowPositioner.getWindowOf(getEditor()) instanceof DialogConstants) 
            DialogConstants.attach(getEditor());
    }
    
    public static String getCachedText() {
        return cachedText;
    }

    private static String cachedText;
    
    @Override
    public boolean isMultiline() { return false; }

    @Override
    public JMenuItem getPrimaryMenuItem() { return null; }

    @Override
    public void populateMenu(JPopupMenu menu) {}

    @Override
    public JMenuItem getSecondaryMenuItem() { return null; }

    @Override
    public void showPopup(Component window, Point pos) {}

    @Override
    public void invalidateLayout() {}

    @Override
    public boolean isRichText() { return false; }

    @Override
    public void setWrapping(boolean enabled) {}

    @Override
    public boolean isSpellCheck() { return false; }

    @Override
    public void setDrawLines(boolean enabled) {}

    @Override
    public int getCaretPosition() { return 0; }

    @Override
    public void setCaretPosition(int offset) {}

    @Override
    public int getSelectionStart() { return 0; }

    @Override
    public void setIndent(int size) {}

    @Override
    public int getLineCount() { return 0; }

    @Override
    public void setTabSize(int size) {}

    @Override
    public void setAutoIndent(boolean enabled) {}

    @Override
    public boolean hasChanges() { return false; }

    @Override
    public boolean isEditing() { return false; }

    @Override
    public void setAutoComplete(boolean enabled) {}

    public void setModified(boolean modified) {}

    @Override
    public void bindPreferences(Preferences2 prefs) {}

    @Override
    public void unbindPreferences(Preferences2 prefs) {}

    @Override
    public boolean isCollapsed() { return false; }

    @Override
    public void setFoldingEnabled(boolean enabled) {}

    @Override
    public void setProvider(ComponentProvider provider) {}    

    @Override
    public void refresh() {}
    
}
