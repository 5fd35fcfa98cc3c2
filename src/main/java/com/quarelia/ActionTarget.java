package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Component with an editable caption.
 */
public abstract class ActionTarget extends CaptionedComponent {

    private JTextComponent textComponent;

    private JComponent wrapper;

    protected final JLayeredPane layeredPane = new ContentLayerPane(this);

    boolean editing = false;

    public ActionTarget(final String caption, final String description, final String componentId, final BufferedImage image, final Color boundsColor, final Boolean colorBar, final ComponentStyle blueprint) {
        this(caption, description, componentId, image, boundsColor, colorBar, blueprint, true);
    }

    protected ActionTarget(final String caption, final String description, final String componentId, final BufferedImage image, final Color boundsColor, final Boolean colorBar, final ComponentStyle blueprint, final boolean init) {
        super(caption, description, componentId, image, boundsColor, colorBar, blueprint, false);

        mainContentPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        layeredPane.add(mainContentPanel);

        if (init) {
            init();
        }
    }

    /**
     * Creates the text component used while editing the caption.
     */
    protected JTextComponent createTextComponent(final boolean fontService) {
        return fontService ? new FontAwareComponent() : new BasicTextComponent();
    }

    /**
     * Invalidates cached state and, if showing, refreshes the tooltip and scrolls into view.
     */
    final void refreshState() {
        invalidateCache();
        invalidate();
        if (isShowing()) {
            attachTooltip();
            scrollIntoView();
        }
    }

    @Override
    protected JComponent createContent() {
        return layeredPane;
    }

    /**
     * While editing, the size is large enough for the editing component as well.
     */
    @Override
    protected Dimension computeContentSize() {

        final Dimension orig = super.computeContentSize();
        if (hasTextField() && getDisplayComponent().isVisible()) {
            Dimension edit = getDisplayComponent().getPreferredSize();
            return new Dimension(Math.max(orig.width, edit.width), Math.max(orig.height, edit.height));
        } else {
            return orig;
        }
    }

    /**
     * Also applies the font to the text field, if one exists.
     */
    @Override
    protected void setBaseFont(final Font font) {
        super.setBaseFont(font);
        if (hasTextField()) {
            getTextField().setFont(font);
        }

    }

    /**
     * Also updates the foreground of the text field, if one exists.
     */
    @Override
    protected void updateCursor() {

        final com.quarelia.bean.Bean[] sharedParts = Tab.getSharedParts();

        super.updateCursor();

        if (hasTextField()) {
            if (isEditing()) {

                // adjust the text color while editing
                getTextField().setForeground(com.quarelia.util.ColorUtil.contrastWithWhite(getTextField().getForeground()));

                if (sharedParts != null) {
                    return;
                }
            }

            getTextField().setForeground(getTextColor());

        }
    }

    /**
     * Also scrolls the layered pane and the main content panel into view.
     */
    @Override
    public void doScrollIntoView() {
        super.doScrollIntoView();
        if (layeredPane != null) {
            layeredPane.scrollRectToVisible(new Rectangle(layeredPane.getSize()));
        }
        if (mainContentPanel != null) {
            mainContentPanel.scrollRectToVisible(new Rectangle(mainContentPanel.getSize()));
        }
        if (mainContentPanel != null) {
            mainContentPanel.scrollRectToVisible(new Rectangle(0, 0, 1, mainContentPanel.getHeight()));
        }
    }

    @Override
    public void setLabel(final String label) {
        super.setLabel(label);
        if (hasTextField()) {
            getTextField().setText(label);
        }
    }

    /**
     * 
     * @return True if this object currently provides a text entry field and the text field is currently being used.
     */
    public boolean isEditing() {
        return !hasTextField() ? false : getDisplayComponent().isVisible();
    }

    public boolean endEditingSuccessfully() {
        commitEdit();
        return !isEditing();
    }

    /** The component's action (a button or timer over it): commits the edit under way, else starts editing the caption, as Enter does. */
    public void performAction() {
        if (isEditing()) {
            endEditingSuccessfully();
        } else {
            startEditing();
        }
    }

    /**
     * Shows the text field initialised with the current caption, selects all its text and gives it focus.
     * 
     * @return false if this component is not showing
     */
    public boolean startEditing() {

        if (!isShowing()) {
            return false;
        }

        // init the text field with the current value
        getTextField().setText(caption);

        // select all the text
        getTextField().selectAll();

        // show the editing component
        getDisplayComponent().setVisible(true);
        invalidateCache();
        revalidate();

        // give focus to the text field
        getTextField().requestFocus();

        com.quarelia.util.EdtUtil.invokeLater2(new RefreshTask9(this));

        // adjust the text color while editing
        getTextField().setForeground(com.quarelia.util.ColorUtil.contrastWithWhite(getTextField().getForeground()));

        scrollIntoView();

        return true;
    }

    /**
     * Called if the current edited value is to be permanently set as the current value of this object.
     */
    final void commitEdit() {

        final com.quarelia.bean.Bean[] sharedParts = Tab.getSharedParts();

        if (!hasTextField()) {
            return;
        }

        getTextField().removeFocusListener(focusListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

        final String txt = getTextField().getText();
        if (validate(txt)) {

            // restore State
            restoreDisplay();
            applyValue(txt);
            // restore tooltip
            attachTooltip();

            if (sharedParts != null) {
                return;
            }
        }

        onCommit(txt);
        com.quarelia.util.EdtUtil.invokeLater2(new CommitRunnable(this));
    }

    /**
     * Called if the current edited value is to be discarded and the current value left unchanged. *
     */
    public void cancelEdit() {
        if (!hasTextField()) {
            return;
        }

        getTextField().removeFocusListener(focusListener);
        restoreDisplay();
        attachTooltip();
    }

    /**
     * Restores the normal display after editing
     */
    protected void restoreDisplay() {
        // detach the change listener
        ActiveWindowHolder.current.listeners.removeListener(this.changeListener);

        if (hasTextField()) {
            getDisplayComponent().setVisible(false);
        }

        invalidateCache();
        revalidate();
        FocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
    }

    protected abstract boolean validate(final String s);

    protected abstract void onCommit(final String s);

    protected abstract void applyValue(final String s);

    /**
     * Return true if this object currently provides a text entry field.
     * 
     * @return true once the text entry component has been created
     */
    public boolean hasTextField() {
        return textComponent != null;
    }

    /**
     * Return the text entry component provided by this object when the user is editing its content, creating it on
     * first use.
     * 
     * @return the text entry component
     */
    public JTextComponent getTextField() {
        if (textComponent == null) {
            createComponents();
        }
        return textComponent;
    }

    final JComponent getDisplayComponent() {
        if (wrapper == null) {
            createComponents();
        }
        return wrapper;
    }

    /**
     * Creates the text component and its display wrapper and installs the listeners and key bindings.
     */
    private void createComponents() {

        final com.quarelia.bean.Bean[] sharedParts = Tab.getSharedParts();

        textComponent = createTextComponent(Platform.getMode() > 1);

        wrap: {
            if (textComponent instanceof JTextField) {
                wrapper = textComponent;
                textComponent.setBorder(BorderFactory.createLineBorder(new Color(0x606060)));

                if (sharedParts != null) {
                    break wrap;
                }
            }

            // wrap the text component in a scroll pane
            wrapper = new ScrollPaneWithFont(textComponent);
            wrapper.setBorder(BorderFactory.createLineBorder(new Color(0x606060)));

            // use an empty border for the text component itself
            textComponent.setBorder(BorderFactory.createEmptyBorder());
        }

        // attach a keyListener so we can react to keystrokes
        addKeyListener(new KeyHandler2(this));

        // listen for focus changes of the text component
        textComponent.addFocusListener(innerFocusListener);

        textComponent.setMargin(new Insets(0, 0, 0, 0));
        textComponent.setFont(getFont());

        // init to the current value name
        textComponent.setText(componentName);

        wrapper.setVisible(false);

        DragState.install(textComponent, false, new ButtonAction(this));

        // bind the escape key
        final Object onEscapeKeyName = new Object();
        final JTextComponent textComponent2 = textComponent;
        textComponent2.getInputMap(JComponent.WHEN_FOCUSED).put(com.quarelia.pub.KeyBindings.INSTANCE.escapeKey, onEscapeKeyName);
        textComponent.getActionMap().put(onEscapeKeyName, new DelegatingAction(this));

        // react to added or removed characters
        textComponent.getDocument().addDocumentListener(new ContentChangeListener(this));

        layeredPane.add(wrapper);
        layeredPane.setComponentZOrder(wrapper, 0);

    }

    final ChangeListener changeListener = new PopupVisibilityListener(this);

    final FocusAdapter focusListener = new FocusListenerRefresher(this);

    private final FocusAdapter innerFocusListener = new EditorFocusListener(this);

    public static boolean isEditingFocusOwner() {

        final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner == null) {
            return true;
        }

        ActionTarget focusActionTarget = (ActionTarget) SwingUtilities.getAncestorOfClass(ActionTarget.class, focusOwner);
        if (focusActionTarget == null) {
            return true;
        }

        boolean successfullyLostFocus = true;
        if (focusActionTarget.isEditing()) {
            final ActionTarget editingTarget = focusActionTarget;
            successfullyLostFocus = editingTarget.endEditingSuccessfully();
        }

        return successfullyLostFocus;
    }
}
