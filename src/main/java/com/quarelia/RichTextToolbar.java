/*
 * Builds and drives a rich-text editing toolbar for a JTextPane and keeps its buttons in step with
 * the editor's caret, selection and undo history. The constructor creates the shared StyleState
 * and the actions object, attaches the editor and project sources through setSources, and then
 * builds every control in initComponents. Caret moves call updateFormatState, which merges the
 * character attributes under the caret or selection into formatState. The state's change event
 * then reaches stateChanged, which pushes the result onto the toggles, style boxes and colour
 * buttons. A static mode value, set in the static initializer and changed in initComponents,
 * decides how many items the visibility loops and the attribute scan touch.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

/**
 * Listens to caret moves on the editor pane and to formatState changes; the Preferences2 methods
 * are implemented further down, and several of them only refresh the sources.
 */
public class RichTextToolbar<T extends JTextPane & ResourceHost> implements CaretListener, ChangeListener, Preferences2 {

    /**
     * The actions object, built with this toolbar, that the toggles, boxes and separator created
     * in initToggles are bound to.
     */
    public SettingsSink editorKit;
    
    /**
     * The merged character state for the current caret or selection; the font boxes receive this
     * same instance, so they see every update.
     */
    public StyleState formatState;
    /**
     * When false, updateFormatState returns at once and the buttons keep their last state.
     */
    public boolean formatEnabled;
    protected ProjectAccess contentSource;
    
    private StyledButton fontFamilyBox;
    private StyledButton fontSizeBox;

    private StyledButton boldToggle;
    private StyledButton italicToggle;
    private StyledButton underlineToggle;
    private StyledButton strikeToggle;
    private ActionOwner<T> paragraphStyleBox;
    private ListStyleBox<T> listStyleBox;
    private EditorAccessory textColorButton;
    private EditorAccessory highlightColorButton;
    private StyledButton undoButton;
    private StyledButton redoButton;
    
    protected StyledButton insertLinkButton;
    private StyledButton clearFormatButton;
    private StyledButton extraControl;
    private StyledButton outdentButton;
    private StyledButton customControl;

    private InsertPanel insertPanel;
    private ActionOwner2 fontPanel;
    private EditorMenu linkPanel;
    private StyledButton bulletButton;
    private StyledButton headerButton;
    private StyledButton styleButton;
    private StyledButton trailingButton;
    private StyledButton leadingButton;
    private StyledButton styleSpecialButton;
    private StyledButton headerSpecialButton;
    
    /**
     * Items are grouped into overlapping lists: initToggles appends all formatItems to
     * visibleItems, and initComponents appends selectionItems and visibleItems to allItems, so one
     * button can be in several lists.
     */
    private List<StyledButton> allItems = new ArrayList<>();
    private List<StyledButton> formatItems = new ArrayList<>();
    private List<StyledButton> visibleItems = new ArrayList<>();
    private List<StyledButton> selectionItems = new ArrayList<>();
    /**
     * When true, the read-only branch of updateToolbarState also hides the format buttons; nothing
     * in this class sets it to true.
     */
    protected boolean updatingState = false;

    /** What the toolbar's own buttons run (none: they do nothing). */
    private Callback2 action;

    public Callback2 getAction() {
        return action;
    }

    public void setAction(Callback2 action) {
        this.action = action;
    }

    /**
     * @return the editorPane
     */
    public JTextPane getEditorPane() {
        JEditorPane ep = getEditor();
        // A JEditorPane that is not a JTextPane gives null here, so the caret listener and the
        // format scan are skipped for plain editor panes.
        if (ep instanceof JTextPane) {
            return (JTextPane) ep;
        } else {
            return null;
        }
    }

    protected EditorPanelHost editorAdapter;
    
    public JEditorPane getEditor() {
        // No adapter means no editor; every getter that goes through the adapter checks for null
        // the same way.
        if (editorAdapter == null) {
            return null;
        } else {
            return editorAdapter.getEditorPane();
        }
    }

    /** The editor pane whose selection the toolbar's link action edits ({@link #getEditor()}; ActionOpenListener). */
    public JEditorPane getSelection() {
        return getEditor();
    }

    /** The editor that the toolbar's colour items colour: the editor pane ({@link #getEditor()}). */
    public JEditorPane getTarget() {
        return getEditor();
    }

    /** The editor pane whose text the menu's alignment items act on ({@link #getEditor()}; ActionEventHandler). */
    public JEditorPane getState() {
        return getEditor();
    }

    /** The editor pane whose selection the menu's entry items store ({@link #getEditor()}; OpenActionListener). */
    public JEditorPane getCurrent() {
        return getEditor();
    }

    /** The editor pane whose selection the menu's block items hand on ({@link #getEditor()}; ActionRunner). */
    public JEditorPane getName() {
        return getEditor();
    }

    /** The kind of text the editor holds (its content type), under which its whole text is copied; null without an editor. */
    public String getFormat() {
        JEditorPane ep = getEditor();
        return ep == null ? null : ep.getContentType();
    }

    /**
     * @return the text selected in the editor, or null where nothing is selected
     */
    public String getSelectedText() {
        JEditorPane ep = getEditor();
        return ep == null ? null : ep.getSelectedText();
    }

    /** The whole text of the editor, or null where there is no editor. */
    public String getValue() {
        JEditorPane ep = getEditor();
        return ep == null ? null : ep.getText();
    }

    /** The selection that the editor's actions hand on: the same as {@link #getSelectedText()}. */
    public String getSelectedValue() {
        return getSelectedText();
    }

    public Callbacks getEditorSupport() {
        if (editorAdapter == null) {
            return null;
        } else {
            return editorAdapter.getCallbacks();
        }
    }

    public ChangeableState getFormatSource() {
        if (editorAdapter == null) {
            return null;
        } else {
            return editorAdapter.getState();
        }
    }

    public Renderer getStyleSettings() {
        if (editorAdapter == null) {
            return null;
        } else {
            // Both the adapter and its spec may be absent; either one gives null instead of a
            // renderer.
            if (editorAdapter.getSpec() == null) {
                return null;
            } else {
                return editorAdapter.getSpec().getRenderer();
            }
        }
    }

    public JComponent getEditorComponent() {
        // Needs an editor adapter: unlike the getters above, this method does not check
        // editorAdapter for null.
        return editorAdapter.getComponent();
    }

    public EditorFactory getContentProvider() {
        if (contentSource == null) {
            return null;
        } else {
            return contentSource.getPublication();
        }
    }
    
    public DataTable2 getToolbarContext() {
        if (contentSource == null) {
            return null;
        } else {
            return contentSource.getConfiguration();
        }
    }
    
    public RichTextToolbar() {
        // The no-argument form starts from a fresh editor binding and a default project access,
        // the same pair that reset10 installs later.
        this(new EditorPaneBinding(), new DefaultProjectAccess());
    }

    public RichTextToolbar(EditorPanelHost e, ProjectAccess c) {
        // The actions object and formatState must exist before initComponents, because the toggles
        // and font boxes take them as constructor arguments.
        editorKit = new RichTextActions(this);
        formatState = new StyleState();
        formatEnabled = true;
        // Registered before setSources so that any format update fired while the sources are
        // installed already reaches stateChanged.
        formatState.addChangeListener(this);
        // Runs while the button lists are still empty, so its toolbar pass touches no buttons; the
        // visible state is first set on a later setSources, reset or clearSources call.
        setSources(e, c);
        initComponents();
    }

    public StyledButton getExtraControl() {
        // Returns the outdent button, not extraControl; the extra control is returned by
        // getExtraButton.
        return outdentButton;
    }

    /** The toolbar's leading button (a view puts it first on its own toolbar). */
    public StyledButton getLeftButton() {
        return leadingButton;
    }

    /** The toolbar's middle button, between the leading and the trailing one. */
    public StyledButton getMiddleButton() {
        return styleButton;
    }

    /** The toolbar's trailing button. */
    public StyledButton getRightButton() {
        return trailingButton;
    }

    /** The toolbar's extra control. */
    public StyledButton getExtraButton() {
        return extraControl;
    }

    /** The toolbar's custom control. */
    public StyledButton getAltButton() {
        return customControl;
    }
    
    public InsertPanel getInsertPanel() {
        return insertPanel;
    }

    public ActionOwner2 getFontPanel() {
        return fontPanel;
    }

    public EditorMenu getLinkPanel() {
        return linkPanel;
    }

    public Font getToolbarFont() {
        // Needs an editor adapter; without a spec it falls back to a font from FontManager.
        if (editorAdapter.getSpec() != null) {
            return editorAdapter.getSpec().getFont();
        } else {
            return FontManager.createFont();
        }
    }
    
    final void updateButtonStates() {
        // Any missing piece (editor pane, format source, or the undo and redo buttons that
        // initComponents creates) leaves the buttons unchanged.
        if (getEditorPane() == null) {
            return;
        }
        if (getFormatSource() == null) {
            return;
        }
        if (undoButton == null) {
            return;
        }
        if (redoButton == null) {
            return;
        }
        // Undo is enabled from the source's isRunning flag and redo from isPaused, and both are
        // re-read on each call.
        undoButton.setEnabled(getFormatSource().isRunning());
        redoButton.setEnabled(getFormatSource().isPaused());
    }

    public void reset10() {
        // Swaps in a fresh default editor binding and project access, detaching listeners from the
        // old editor first.
        setSources(new EditorPaneBinding(), new DefaultProjectAccess());
    }
    
    public void clearSources() {
        // setSources ignores null arguments, so this keeps both current sources; it only detaches
        // and reattaches the listeners and reruns updateToolbarState.
        setSources(null, null);
    }

    public void setSources(EditorPanelHost e, ProjectAccess c) {
        // remove existing listeners
        if (getEditorSupport() != null) {
            getEditorSupport().removeListener(this);
        }
        if (getEditorPane() != null) {
            getEditorPane().removeCaretListener(this);
        }

        // install new data sources
        if (e != null) {
            editorAdapter = e;
        }
        if (c != null) {
            contentSource = c;
        }

        // install new listeners
        if (getEditorSupport() != null) {
            getEditorSupport().addListener(this);
        }
        if (getEditorPane() != null) {
            getEditorPane().addCaretListener(this);
            if (getFormatSource() != null) {
                // Each call with a format source registers a new ChangeListenerAdapter, so the
                // undo and redo buttons follow later history changes.
                getFormatSource().addChangeListener(new ChangeListenerAdapter(this));
                updateButtonStates();
            }
        }

        updateToolbarState();
    }

    public List<StyledButton> getAllItems() {
        return allItems;
    }

    public void setFormatButtonsVisible(boolean state) {
        // When the mode is 0 only the first item in the list changes, because the loop breaks
        // after one pass; with any other mode every item is set.
        for (StyledButton b : visibleItems) {
            b.setVisible(state);
            if (getMode() == 0) break; 
        }
        updateButtonStates();
    }

    public void setAllItemsVisible(boolean state) {
        // This loop stops after the first item only when getModeOffset is non-zero, that is when
        // the mode is not 0, which is the opposite test from setFormatButtonsVisible.
        for (StyledButton b : getAllItems()) {
            b.setVisible(state);
            if (getModeOffset() != 0) break; 
        }
        updateButtonStates();
    }

    public void setFormatItemsVisible(boolean state) {
        // Same break rule as setAllItemsVisible: all format items change only while the mode is 0.
        for (StyledButton b : formatItems) {
            setButtonState(b, state);
            if (getModeOffset() != 0) break; 
        }    
        updateButtonStates();
    }

    public void setSelectionButtonsVisible(boolean state) {
        for (StyledButton b : visibleItems) {
            setButtonState(b, state);
            if (getMode() == 0) break; 
        }    
        updateButtonStates();
    }

    public void setSelectionItemsVisible(boolean state) {
        for (StyledButton b : selectionItems) {
            setButtonState(b, state);
            if (getMode() == 0) break; 
        }
        updateButtonStates();
    }

    protected void setButtonState(JButton b, boolean s) {
        // Visibility is an OR and enablement is the flag alone, so with s false on an editable
        // pane the button stays visible but is disabled; on a read-only pane it is hidden.
        b.setVisible((s || (getEditorPane() != null && getEditorPane().isEditable())));
        b.setEnabled(s);
    }

    public void updateFormatState() {
        // The mode is read before the early return and is later used to limit the selection scan
        // to its first character.
        int ro = getMode();
        if (!formatEnabled) {
            return;
        }
        // The style flags start true and each character's attributes are ANDed in, so a flag stays
        // set only if every scanned character has it.
        formatState.bold = true;
        formatState.italic = true;
        formatState.underline = true;
        formatState.strikethrough = true;
        // Colour, font name and size start empty and the mixed flags start false;
        // updateStateFromAttributes records the first value seen and sets the matching flag once a
        // different value turns up.
        formatState.foreground = null;
        formatState.foregroundSet = false;
        formatState.background = null;
        formatState.visible = false;
        formatState.fontName = null;
        formatState.fontSizeSet = false;
        formatState.fontSize = null;
        formatState.enabled = false;
        if (getEditorPane() == null) {
            return;
        }
        StyledDocument doc = CursorHelper.getStyledDocument((JEditorPane) getEditorPane());
        int p0 = getEditorPane().getSelectionStart();
        int p1 = getEditorPane().getSelectionEnd();
        // A real selection is scanned character by character from selectionStart up to, but not
        // including, selectionEnd; with mode 0 only the character at selectionStart is read.
        if (p0 != p1) { // is selected multiple characters?
            for (int i = p0; i < p1; i++) {
                Element elem1 = doc.getCharacterElement(i);
                AttributeSet attrset1 = elem1.getAttributes();
                updateStateFromAttributes(doc, formatState, i, attrset1);
                if (ro == 0) {
                    break;
                }
            }
        } else {
            int j = getEditorPane().getCaretPosition();
            // With no selection the character before the caret is used, clamped to 0 at the start
            // of the text; for example caret 5 gives position 4, and caret 0 gives 0.
            if (j <= 0) {
                j = 0;
            } else {
                j--;
            }

            Element elem2 = doc.getCharacterElement(j);
            elem2.getAttributes();

            // The values themselves come from the styled kit's input attributes, which is what
            // newly typed text would receive, and j only serves the list-tag lookup.
            MutableAttributeSet master = CursorHelper.getStyledKit((JEditorPane) getEditorPane()).getInputAttributes();
            updateStateFromAttributes(doc, formatState, j, master);
        }
        // A mixed value is reported as null, so the colour buttons and font boxes show no single
        // value; the flags foregroundSet, visible, fontSizeSet and enabled mark mixed colour,
        // background, family and size.
        if (formatState.foregroundSet) {
            formatState.foreground = null;
        }
        if (formatState.visible) {
            formatState.background = null;
        }
        if (formatState.fontSizeSet) {
            formatState.fontName = null;
        }
        if (formatState.enabled) {
            formatState.fontSize = null;
        }
        // Notifies every listener on formatState, including this toolbar's stateChanged.
        formatState.fireStateChanged();

    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Needs initComponents to have run, since it dereferences each control without a null
        // check.
        boldToggle.setSelected(formatState.bold);
        italicToggle.setSelected(formatState.italic);
        underlineToggle.setSelected(formatState.underline);
        strikeToggle.setSelected(formatState.strikethrough);
        paragraphStyleBox.applyState(formatState);
        listStyleBox.applyState(formatState);
        // A colour button that reports isInSubmenu is left as it is, and the other one is still
        // updated.
        if (!textColorButton.isInSubmenu()) {
            textColorButton.setColor(formatState.foreground);
        }
        if (!highlightColorButton.isInSubmenu()) {
            highlightColorButton.setColor(formatState.background);
        }
    }

    private void updateStateFromAttributes(StyledDocument sd, StyleState state, int i, AttributeSet attributes) {
        int offset = getModeOffset();

        // Each style flag can only go from true to false here, which is how the AND over a
        // selection works.
        boolean bold = (state.bold && StyleConstants.isBold(attributes));
        state.bold = bold;

        boolean italic = (state.italic && StyleConstants.isItalic(attributes));
        state.italic = italic;

        boolean underline = (state.underline && StyleConstants.isUnderline(attributes));
        state.underline = underline;

        boolean strikethrough = (state.strikethrough && (StyleConstants.isStrikeThrough(attributes)));
        state.strikethrough = strikethrough;

        Color color = ImageRenderer.getColor(attributes);
        Color background = (Color) attributes.getAttribute(StyleConstants.Background);
        String family = (String) attributes.getAttribute(StyleConstants.FontFamily);
        Integer size = null;
        // A NullPointerException while reading the font size leaves size null and prints a table
        // entry to standard error, and the scan carries on.
        try {
            size = (Integer) attributes.getAttribute(StyleConstants.FontSize);
        } catch (NullPointerException e) {
            System.err.println(STRINGS[3]);
        }
        // Once foregroundSet is true the colour is no longer compared; a null colour is ignored
        // and never marks the foreground as mixed.
        if (!state.foregroundSet && color != null) {
            if (state.foreground == null) {
                state.foreground = color;
            } else if (!state.foreground.equals(color)) {
                state.foregroundSet = true;
            }
        }
        if (!state.visible && background != null) {
            if (state.background == null) {
                state.background = background;
            } else if (!state.background.equals(background)) {
                state.visible = true;
            }
        }
        // Unlike colour, a missing family after a family has been seen also counts as mixed: for
        // example "Serif" followed by no family sets fontSizeSet.
        if (!state.fontSizeSet) {
            if (family != null) {
                if (state.fontName == null) {
                    state.fontName = family;
                } else if (!state.fontName.equals(family)) {
                    state.fontSizeSet = true;
                }
            } else if (state.fontName != null) {
                state.fontSizeSet = true;
            }
        }
        // The size follows the same rule as the family: it is mixed if two different sizes appear
        // or if a size and no size both appear.
        if (!state.enabled) {
            if (size != null) {
                if (state.fontSize == null) {
                    state.fontSize = size;
                } else if (!state.fontSize.equals(size)) {
                    state.enabled = true;
                }
            } else if (state.fontSize != null) {
                state.enabled = true;
            }
        }

        // The tag name at this position is compared with entries of the string table, giving 1 for
        // one list kind, 2 for either of two others, and 0 otherwise.
        String fr = ImageRenderer.getTagAt(getEditorPane(), i);
        int listTypeActive = 0;
        if (STRINGS[13].equals(fr)) {
            listTypeActive = 1;
        }
        // The second check is skipped when the first has matched, unless the mode offset is
        // non-zero.
        if (listTypeActive == 0 || offset != 0) {
            if (STRINGS[16].equals(fr)) {
                listTypeActive = 2;
            } else if (STRINGS[18].equals(fr)) {
                listTypeActive = 2;
            }
        }
        
        // limit takes the first list type seen and becomes -2 as soon as another type turns up,
        // comparing against the value it had on entry; for example -1, then 1, then 2 gives -2. A
        // non-zero offset always gives -2.
        if (state.limit == -1 || state.limit == listTypeActive) {
            state.limit = listTypeActive;
            if (offset != 0) {
                state.limit = -2;
            }
        } else {
            state.limit = -2;
        }
        
        // shadow and outline are overwritten on every call from whether CursorHelper finds an
        // element for the UL or OL tag name, so the last scanned position decides them.
        state.shadow = (CursorHelper.findElement(getEditorPane(), HTML.Tag.UL.toString()) != null);
        state.outline = (CursorHelper.findElement(getEditorPane(), HTML.Tag.OL.toString()) != null);
    }

    protected StyledButton createUndoButton() {
        StyledButton ab = new StyledButton();
        ab.setText(Messages.getMessage(STRINGS[25]));
        ab.setKeyAndLabel(STRINGS[2], Messages.getMessage(STRINGS[8]));
        ab.setAuxVisible(false);
        ab.setIconName(STRINGS[5]);
        ab.setOpaque(false);
        ab.setFocusable(false);
        ab.setMargin(new Insets(1, 2, 1, 2));
        // The tooltip takes the first key stroke of the undo bindings, and the button starts
        // disabled until updateButtonStates reads the history.
        ab.addActionListener(new RunActionListener(this));
        StyledButton.updateTooltipWithKey(ab, KeyBindings.INSTANCE.ctrlZKeys[0]);
        ab.setEnabled(false);
        return ab;
    }

    protected StyledButton createRedoButton() {
        StyledButton ab = new StyledButton();
        ab.setText(Messages.getMessage(STRINGS[24]));
        ab.setKeyAndLabel(STRINGS[4], Messages.getMessage(STRINGS[30]));
        ab.setAuxVisible(false);
        ab.setIconName(STRINGS[28]);
        ab.setOpaque(false);
        ab.setFocusable(false);
        ab.setMargin(new Insets(1, 2, 1, 2));
        // Set up like the undo button, but with its own listener and the first redo key stroke in
        // the tooltip.
        ab.addActionListener(new RunnableAction(this));
        StyledButton.updateTooltipWithKey(ab, KeyBindings.INSTANCE.redoKeys[0]);
        ab.setEnabled(false);
        return ab;
    }

    protected boolean isOutdentEnabled() {
        // Decides whether updateToolbarState enables the insert-link button on an editable pane;
        // subclasses can override it.
        return true;
    }

    protected StyledButton createInsertLinkButton() {
        StyledButton ab = new StyledButton(Messages.getMessage(STRINGS[11]), STRINGS[21], false, 0f);
        ab.setKeyAndLabel(STRINGS[9], Messages.getMessage(STRINGS[15]));
        ab.setOpaque(false);
        ab.setFocusable(false);
        ab.setMargin(new Insets(1, 2, 1, 2));
        ab.addActionListener(new Controller(this));
        return ab;
    }

    protected StyledButton createClearFormatButton() {
        StyledButton ab = new StyledButton(Messages.getMessage(STRINGS[0]), STRINGS[29], false, 0f);
        ab.setKeyAndLabel(STRINGS[19], Messages.getMessage(STRINGS[10]));
        ab.setOpaque(false);
        ab.setFocusable(false);
        ab.setMargin(new Insets(1, 2, 1, 2));
        ab.addActionListener(new ClearFormatListener(this));
        return ab;
    }

    protected EditorMenu createLinkPanel() {
        return new EditorMenu(this, false, true);
    }

    protected ActionOwner2 createFontPanel() {
        return new ActionOwner2(this);
    }

    protected InsertPanel createInsertPanel() {
        return new InsertPanel(this);
    }

    protected void initComponents() {
        // The offset is read before any button is built, so the mode change at the end of this
        // method affects later calls only.
        int offset = getModeOffset();

        // The create methods that return null by default are hooks for subclasses; a null result
        // is simply left out of every list.
        styleSpecialButton = createStyleSpecialButton();
        if (styleSpecialButton != null) {
            selectionItems.add(styleSpecialButton);
        }

        headerSpecialButton = createHeaderSpecialButton();
        if (headerSpecialButton != null) {
            selectionItems.add(headerSpecialButton);
        }

        bulletButton = createBulletButton();
        if (bulletButton != null) {
            selectionItems.add(bulletButton);
        }

        // Only the selection items built so far are copied into allItems; customControl, the
        // visible items, and the trailing and leading buttons are added to allItems afterwards.
        allItems.addAll(selectionItems);
        
        headerButton = createNumberButton();
        if (headerButton != null) {
            visibleItems.add(headerButton);
        }

        styleButton = createSpacerButton();
        if (styleButton != null) {
            visibleItems.add(styleButton);
        }

        // Undo, redo and clear-format are added without a null check, so overrides of their create
        // methods must return a button.
        undoButton = createUndoButton();
        visibleItems.add(undoButton);

        redoButton = createRedoButton();
        visibleItems.add(redoButton);

        insertLinkButton = createInsertLinkButton();
        if (insertLinkButton != null) {
            visibleItems.add(insertLinkButton);
        }

        clearFormatButton = createClearFormatButton();
        formatItems.add(clearFormatButton);

        // initToggles must run before visibleItems is copied into allItems, because it appends all
        // format items to visibleItems.
        initToggles();
        initPanels();
        allItems.addAll(visibleItems);

        trailingButton = createTrailingButton();
        if (trailingButton != null) {
            allItems.add(trailingButton);
        }

        leadingButton = createLeadingButton();
        if (leadingButton != null) {
            allItems.add(leadingButton);
        }
        
        // Without a registry instance the mode becomes offset plus one: with the initial mode 76
        // the offset is 0, so the mode becomes 1; with mode 0 the offset is 119, so the mode
        // becomes 120.
        if (Bean.getRegistryInstance() == null) {
            offset++;
            setMode(offset);
        }
    }

    public StyledButton createTrailingButton() {
        return null;
    }

    protected StyledButton createLeadingButton() {
        return null;
    }

    protected StyledButton createStyleSpecialButton() {
        return null;
    }

    protected StyledButton createNumberButton() {
        return null;
    }

    protected void initPanels() {
        visibleItems.add(insertPanel = createInsertPanel());

        visibleItems.add(linkPanel = this.createLinkPanel());
        visibleItems.add(fontPanel = this.createFontPanel());

        outdentButton = createOutdentButton();
        if (outdentButton != null) {
            visibleItems.add(outdentButton);
        }

        customControl = createCustomControl();
        if (customControl != null) {
            // The custom control goes straight into allItems and is not part of visibleItems.
            getAllItems().add(customControl);
        }
    }

    protected void initToggles() {
        // The mode is read before any toggle is built; it is only used at the end to decide the
        // Bean.setStrings call.
        int ro = getMode();
        
        // The four style toggles come from ButtonFactory bound to the shared actions object, and
        // stateChanged later sets their selection from formatState.
        boldToggle = ButtonFactory.createPrimaryButton(editorKit);
        formatItems.add(boldToggle);
        
        italicToggle = ButtonFactory.createSecondaryButton(editorKit);
        formatItems.add(italicToggle);

        underlineToggle = ButtonFactory.createTertiaryButton(editorKit);
        formatItems.add(underlineToggle);

        strikeToggle = ButtonFactory.createQuaternaryButton(editorKit);
        formatItems.add(strikeToggle);

        fontFamilyBox = createFontFamilyBox();
        formatItems.add(fontFamilyBox);

        fontSizeBox = createFontSizeBox();
        formatItems.add(fontSizeBox);

        textColorButton = this.createTextColorButton();
        formatItems.add(textColorButton);

        highlightColorButton = this.createHighlightColorButton();
        formatItems.add(highlightColorButton);

        listStyleBox = new ListStyleBox(editorKit);
        formatItems.add(listStyleBox);

        // The separator sits in formatItems as well, so the format visibility loops show and hide
        // it with the other format controls.
        formatItems.add(new EditorSeparator(editorKit));
        paragraphStyleBox = new ActionOwner(editorKit);
        formatItems.add(paragraphStyleBox);

        extraControl = this.createExtraControl();
        if (extraControl != null) {
            formatItems.add(extraControl);
        }
        
        // Every format item, clear-format included, is also made a visible item.
        visibleItems.addAll(formatItems);
        
        if (ro == 0) {
            Bean.setStrings(new String[1]);
        }
    }

    protected StyledButton createExtraControl() {
        return null;
    }

    protected FontFamilyBox createFontFamilyBox() {
        // The family box and the size box below share formatState and the actions object with the
        // toggles.
        return new FontFamilyBox(Messages.getMessage(STRINGS[23]), STRINGS[12], this.formatState, this.editorKit);
    }

    protected StyledButton createFontSizeBox() {
        StyledButton r = new FontSizeBox(this, this.formatState, this.editorKit);
        r.setKeyAndLabel(STRINGS[32], Messages.getMessage(STRINGS[17]));
        r.setText(Messages.getMessage(STRINGS[26]));
        r.setAuxVisible(false);
        return r;
    }

    protected EditorAccessory createTextColorButton() {
        // The text colour button starts with a black swatch and the highlight button with a white
        // one; stateChanged replaces them with the merged colours.
        EditorAccessory image = new TextColorAccessory(this, IconLoader.loadIcon(STRINGS[31]), new ColorIcon(Color.black));
        image.setKeyAndLabel(STRINGS[1], Messages.getMessage(STRINGS[20]));
        image.setText(Messages.getMessage(STRINGS[14]));
        image.setAuxVisible(false);
        return image;
    }

    protected EditorAccessory createHighlightColorButton() {
        EditorAccessory image = new HighlightColorAccessory(this, IconLoader.loadIcon(STRINGS[22]), new ColorIcon(Color.white));
        image.setKeyAndLabel(STRINGS[27], Messages.getMessage(STRINGS[7]));
        image.setText(Messages.getMessage(STRINGS[6]));
        image.setAuxVisible(false);
        return image;
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Each caret move or selection change re-merges the attributes and fires formatState,
        // which in turn updates the buttons.
        updateFormatState();
    }

    public ActionOwner<T> getParagraphStyleBox() {
        return paragraphStyleBox;
    }

    public StyledButton getLeadingButton() {
        // Returns the bullet button, not leadingButton; the leading button is returned by
        // getLeftButton.
        return bulletButton;
    }

    public StyledButton getHeaderButton() {
        return headerButton;
    }

    public StyledButton getStyleButton() {
        return styleButton;
    }

    public StyledButton getInsertLinkButton() {
        return insertLinkButton;
    }

    public StyledButton getOutdentButton() {
        return outdentButton;
    }

    protected StyledButton createOutdentButton() {
        return null;
    }
    
    protected StyledButton createCustomControl() {
        return null;
    }

    protected StyledButton createBulletButton() {
        return null;
    }

    protected StyledButton createHeaderSpecialButton() {
        return null;
    }

    protected StyledButton createSpacerButton() {
        return null;
    }

    public boolean isFormatEnabled() {
        return true;
    }

    @Override
    public boolean containsKey(String key) {
        return false;
    }

    @Override
    public boolean isFlagged(String key) {
        return false;
    }

    @Override
    public void setBusy(boolean state) {
    }

    @Override
    public boolean toggleBusy(boolean state) {
        return state;
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void setFlag(String key, boolean state) {
        // This method and the three below it ignore their arguments and only run clearSources,
        // which refreshes listeners and toolbar state.
        clearSources();
    }

    @Override
    public void removeKey(String key) {
        clearSources();
    }

    @Override
    public void setVisible3(boolean state) {
        clearSources();
    }

    @Override
    public void setEnabled(boolean state) {
        clearSources();
    }

    private void updateToolbarState() {
        int offset = getModeOffset();
        
        // With no editor support, the format buttons, the selection buttons and the selection
        // items are all hidden.
        if (getEditorSupport() == null) {
            setFormatButtonsVisible(false);
            setSelectionButtonsVisible(false);
            setSelectionItemsVisible(false);
            return;
        }
        
        // The editable test goes through the editor support's pane rather than getEditorPane, so
        // it also applies to a plain JEditorPane.
        if (getEditorSupport().getEditorPane().isEditable()) {
            setSelectionItemsVisible(false);
            setFormatButtonsVisible(true);
            setSelectionButtonsVisible(true);
            // A locked editor keeps the format items visible but disabled, and also hides the
            // outdent button and disables the custom control.
            setFormatItemsVisible(!getEditorSupport().isLocked());

            if (outdentButton != null) {
                outdentButton.setVisible(!getEditorSupport().isLocked());
            }
            if (insertLinkButton != null) {
                insertLinkButton.setEnabled(isOutdentEnabled());
            }
            if (customControl != null) {
                customControl.setEnabled(!getEditorSupport().isLocked());
            }

            if (insertLinkButton == null) {
                return;
            }

            // The insert-link button shows the locked state as selected; without that button the
            // method returns before the read-only steps.
            insertLinkButton.setSelected(getEditorSupport().isLocked());

            // With a zero offset (any mode other than 0) the editable setup ends here; with mode 0
            // it goes on into the read-only steps below.
            if (offset == 0) {
                return;
            }
        }

        // read-only editor (also reached after the editable setup when the offset is set)
        setSelectionButtonsVisible(false);
        if (updatingState) {
            setFormatButtonsVisible(false);
        }
        setSelectionItemsVisible(true);
        // In read-only state the bullet button is disabled when nothing is selected, but it is not
        // re-enabled here when a selection exists.
        if (!getEditorSupport().hasSelection()) {
            if (bulletButton != null) {
                bulletButton.setEnabled(false);
            }
        }

        if (customControl != null) {
            customControl.setEnabled(true);
        }
    }

    @Override
    public void reset() {
        updateToolbarState();
    }
    
    /**
     * One value shared by every toolbar instance: the static initializer sets it, and
     * initComponents may change it.
     */
    private static int mode;
    
    public static void setMode(int a) {
        mode = a;
    }

    public static int getMode() {
        return mode;
    }

    public static int getModeOffset() {
        // Gives 119 only when the mode is 0, and 0 otherwise; several loops and branches test this
        // value instead of the mode itself.
        return (getMode() == 0) ? 119 : 0;
    }
    
    
    private static final String[] STRINGS;

    // Decodes the packed string table in two parts; also sets the initial mode.
    static {
        // The table has 33 slots, filled in order by count.
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0011';
        int offset = -1;
        // The mode is set here, before any instance exists, so getModeOffset returns 0 until
        // initComponents changes the mode.
        setMode(76);
        int key = 84;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            offset++;
            // offset is first moved past the length char that comes before each chunk, so a chunk
            // starts one position after its length char.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with key XOR a mask that repeats every 7 positions of the
                // chunk, and the same key is used for the whole part.
                switch (index % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the char that follows gives the next chunk's length; when the end of
            // the packed text is reached, the current part is done.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The second part starts again with its own packed text, first chunk length and key,
            // and the loop ends after it.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            offset = -1;
            key = 83;
            lastPart = true;
        }
        // The filled array is published once, so the lookups elsewhere in the class read it only
        // after the whole table is built.
        STRINGS = decoded;
    }
}
