package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.quarelia.pub.ComponentPresenter;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.StringUtil;

public class TextEditController implements Callbacks {

    Set<Preferences2> listeners = new HashSet<Preferences2>();

    final ParameterSpec config;
    protected JTextComponent textComponent;
    TextEditorHost host;

    private String text;
    private boolean enabled = true;
    boolean active = true;
    private boolean autoScroll = false;
    private boolean restoreCaret = true;
    boolean interactive = true;
    final String placeholderText = ResourceStrings.getCurrentText();

    private void updateToolTip() {
        if (active) textComponent.setToolTipText(config.readOnly ? Messages.getString(strings[6]) : Messages.getString(strings[0]));
        else textComponent.setToolTipText(null);
    }
    
    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public boolean isInteractive() {
        return interactive;
    }
    
    @Override
    public void setActive(boolean active) {
        if (this.active == active) return;
        this.active = active;
        updateToolTip();
        if (!active) stopEditing();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    private void bindKeyStroke(KeyStroke keyStroke) {
        String actionMapKey = Messages.format(strings[11], new Object[] { Integer.valueOf(actionCount++) });
        textComponent.getInputMap().put(keyStroke, actionMapKey);
        textComponent.getActionMap().put(actionMapKey, revertAction);
    }

    void unbindKeyStroke(KeyStroke keyStroke) {
        Object actionMapKey = textComponent.getInputMap().get(keyStroke);
        if (actionMapKey == null) return;
        textComponent.getInputMap().remove(keyStroke);
        textComponent.getActionMap().remove(actionMapKey);
    }

    protected List<JComponent> getFocusableComponents() {
        List<JComponent> list = host.getComponentList();
        for (ComponentProvider component : subControllers) {
            list.addAll(component.getComponentList());
        }
        return list;
    }

    @Override
    public void uninstallListeners() {
        MouseDispatcher.removeMouseListener(textComponent, mouseHandler);
        textComponent.removeFocusListener(focusHandler);
        textComponent.getDocument().removeDocumentListener(documentHandler);
        for (JComponent c : getFocusableComponents()) {
            MouseDispatcher.removeMouseListener(c, mouseHandler);
            c.removeFocusListener(focusHandler);
        }
        ComponentUtil.unregister(awtHandler);
        ActiveWindowTracker.instance.listeners.removeListener(changeHandler);
        unbindKeyStroke(KeyBindings.INSTANCE.escapeKey);
    }

    void attachFocusListeners() {
        uninstallListeners();
        MouseDispatcher.addMouseListener(textComponent, mouseHandler);
        for (JComponent c : getFocusableComponents()) {
            MouseDispatcher.addMouseListener(c, mouseHandler);
            c.addFocusListener(focusHandler);
        }
        textComponent.addFocusListener(focusHandler);
    }

    void installListeners() {
        uninstallListeners();
        MouseDispatcher.addMouseListener(textComponent, mouseHandler);
        for (JComponent c : getFocusableComponents()) {
            MouseDispatcher.addMouseListener(c, mouseHandler);
            c.addFocusListener(focusHandler);
        }
        textComponent.addFocusListener(focusHandler);
        textComponent.getDocument().addDocumentListener(documentHandler);
        ComponentUtil.register(awtHandler, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
        ActiveWindowTracker.instance.listeners.addListener(changeHandler, true);
        bindKeyStroke(KeyBindings.INSTANCE.escapeKey);
    }

    public TextEditController(TextEditorHost host, String text, ParameterSpec config) {
        this(host, config);
        setText(text);
    }

    public TextEditController(TextEditorHost host, ParameterSpec config) {
        this(host, host.getTextComponent(), config);
    }

    public TextEditController(TextEditorHost host, JTextComponent textComponent, ParameterSpec config) {
        this.config = config;
        this.host = host;
        this.textComponent = textComponent;

        textComponent.setName(strings[14] + config.name);
        ComponentPresenter.showFor(textComponent);
        ComponentUtil.bind(textComponent, true, commitAction);
    }

    @Override
    public void setText(String text) {
        setTextSilently(text, false, true);
    }

    @Override
    public void setHost(TextEditorHost host) {
        this.host = host;
        this.textComponent = host.getTextComponent();
    }

    @Override
    public JTextComponent getTextComponent() {
        return textComponent;
    }

    /**
     * Returns whether the current focus owner's input verifier lets focus move to the given component.
     */
    public static boolean canTransferFocusTo(JComponent component) {
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component focusOwner = focusManager.getFocusOwner();
        if (focusOwner == null) focusOwner = focusManager.getPermanentFocusOwner();
        if (focusOwner == component) return true;
        if ((component != null) && (!component.getVerifyInputWhenFocusTarget())) return true;
        if (!(focusOwner instanceof JComponent)) return true;
        JComponent owner = (JComponent) focusOwner;
        InputVerifier verifier = owner.getInputVerifier();
        if (verifier == null) return true;
        return verifier.shouldYieldFocus(owner);
    }

    /** Whether the pointer may take this editor into editing: it is enabled and focus can move to its text. */
    public boolean isFocusAllowed() {
        return isEnabled() && canTransferFocus();
    }

    /** Starts editing in the text component, which takes the focus with the selection that the config asks for. */
    public void focusWithSelection() {
        startEditing();
    }

    @Override
    public boolean canTransferFocus() {
        return canTransferFocusTo(textComponent);
    }

    @Override
    public void startEditing() {
        if (!isEnabled()) return;
        boolean selectAll;
        if (config.selectAllOnEdit != null) selectAll = config.selectAllOnEdit;
        else selectAll = textComponent instanceof JTextField;
        startEditing(selectAll);
    }

    @Override
    public void startEditing(boolean selectAll) {
        if (!isEnabled()) return;
        if (!active) {
            ErrorReporter2.report(strings[9]);
            return;
        }
        if (textComponent.isEditable()) return;
        if (!canTransferFocus()) return;

        updateValidity(isValid());
        enterEditMode();
        if (selectAll) textComponent.selectAll();
        else if (config.caretAtEnd) textComponent.setCaretPosition(textComponent.getDocument().getLength());

        if (!textComponent.isFocusOwner()) textComponent.requestFocus();
        notifyActiveChanged(isValid());
    }

    @Override
    public void stopEditing() {
        if (!textComponent.isEditable()) return;
        notifyListeners(true, false, false);
        showViewMode();
        notifyListeners(false, false, false);
    }

    @Override
    public void beginEdit() {
        beginEdit(false);
    }

    public void beginEdit(boolean flag) {
        if (!textComponent.isEditable()) return;
        notifyListeners(true, true, flag);
        if (textComponent instanceof IValidatedTextField) {
            IValidatedTextField field = (IValidatedTextField) textComponent;
            if (!field.isInputValid()) return;
        }
        try {
            setTextSilently(textComponent.getText(), true, false);
        } catch (RuntimeException e) {
            if ((e.getMessage() == null) || (!e.getMessage().contains(strings[15]))) throw e;
            // Retry with the rejected sequence replaced, then inform the user
            String replaced = StringUtil.replace(textComponent.getText(), strings[18], strings[10], false);
            setTextSilently(replaced, true, false);
            MessageDialogs.showMessage(textComponent, Messages.getString(strings[20]), Messages.getString(strings[4]));
        }
        notifyListeners(false, true, flag);
    }

    @Override
    public void updateText(String text) {
        setTextSilently(text, false, false);
    }

    /** Sets the text without notifying the listeners. */
    public void setTextSilently(String text) {
        setTextSilently(text, false, false);
    }

    protected final void setTextSilently(String text, boolean notify, boolean force) {
        if (text != null) {
            if (config.trimText) text = text.trim();
            if (text.length() == 0) text = null;
        }
        String oldText = this.text;
        boolean changed = (force) || ((text != oldText) && ((text == null) || (oldText == null) || (!text.equals(oldText))));
        this.text = text;

        if ((changed) || (textComponent.isEditable())) {
            showViewMode();
        }

        if ((notify) && (changed)) {
            notifyTextChanged(text, oldText);
        }
    }

    @Override
    public String getText() {
        return text;
    }

    public void refreshReadOnly() {
        showViewMode();
    }

    protected void showViewMode() {
        uninstallListeners();

        host.refresh();
        textComponent = host.getTextComponent();
        textComponent.setEditable(false);
        textComponent.setOpaque(false);
        textComponent.getCaret().setVisible(false);
        textComponent.setFocusable(config.hidden);
        updateToolTip();

        setEditing(false);
        String title = text;
        if (title == null) {
            title = (config.secret) ? placeholderText : "";
        }
        host.setTitle(title);
        textComponent = host.getTextComponent();

        EdtUtil.runWhenShowing(textComponent, new CaretResetTask(this));

        revalidateParents();
        host.close();
        Accessibility.tagComponent(host.getComponent(), config.name);

        attachFocusListeners();
        clearAll();
    }

    protected void enterEditMode() {
        uninstallListeners();

        host.setEditMode(isValid());
        textComponent = host.getTextComponent();
        textComponent.setEditable(true);
        textComponent.setFocusable(true);
        textComponent.setToolTipText(null);
        textComponent.getCaret().setVisible(true);
        textComponent.setOpaque(true);

        String text = this.text;
        if (text == null) text = "";

        int caretPosition = textComponent.getCaretPosition();

        host.insertText(text, isValid());

        if (restoreCaret) {
            int index = Math.min(caretPosition, textComponent.getDocument().getLength());
            index = Math.max(index, 0);
            textComponent.setCaretPosition(index);
        } else {
            textComponent.setCaretPosition(0);
        }

        textComponent.setCaretColor(textComponent.getForeground());
        revalidateParents();
        host.close();

        JComponent component = host.getComponent();
        Container parent = component.getParent();

        if ((autoScroll) && (parent instanceof JComponent))
            ((JComponent) parent).scrollRectToVisible(component.getBounds());

        Accessibility.tagComponent(host.getComponent(), config.name);
        installListeners();
    }

    boolean editing = false;

    void setEditing(boolean editing) {
        if (this.editing == editing) return;
        this.editing = editing;
        host.close();
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public JMenuItem createMenuItem() {
        TextButton menuItem = new TextButton(Messages.getString(strings[13]));
        menuItem.setFont(menuItem.getFont().deriveFont(Font.BOLD));
        menuItem.addActionListener(new DelegatingActionListener(this));
        return menuItem;
    }

    @Override
    public void populateMenu(JPopupMenu menu) {
        final JMenuItem menuItem = createCustomMenuItem();
        if (menuItem != null) menu.add(menuItem);
    }

    @Override
    public JMenuItem createCustomMenuItem() {
        if (config.defaultValue == null) return null;
        JMenuItem menuItem = new TextButton(config.defaultValue);
        menuItem.addActionListener(new ActionDelegate4(this));
        return menuItem;
    }

    public final Action revertAction = new EditableAction(this, Messages.getString(strings[3]));
    public final Action commitAction = new EditableGuardAction(this, Messages.getString(strings[22]));

    private int actionCount = 1;

    // MOUSE EVENT HANDLING
    private final MouseListener mouseHandler = new TextEditMouseHandler(this);
    private final FocusListener focusHandler = new FocusHandler3(this);
    private final DocumentListener documentHandler = new DocumentChangeListener3(this);
    final AWTEventListener awtHandler = new AwtEventHandler(this);
    final ChangeListener changeHandler = new FocusResetListener(this);

    private Set<ComponentProvider> subControllers = new HashSet<ComponentProvider>();

    void showContextMenuAt(Point p) {
        if (!host.isDirty()) return;
        showPopupMenu(textComponent, p);
    }

    @Override
    public void showPopupMenu(Component invoker, Point p) {
        // Popup menus not enabled?
        if (!FeatureFlags.isEnabled()) return;

        // Component not visible?
        if (!invoker.isVisible()) return;

        // Component not in a window?
        if (SwingUtilities.getWindowAncestor(invoker) == null) return;

        JPopupMenu menu = new SafePopupMenu();
        if (textComponent.isEditable()) {
            // Position cursor at click point
            int index = textComponent.getUI().viewToModel(textComponent, p);
            textComponent.setCaretPosition(index);

            // Label appearing at top of popup?
            if (config.label != null) ComponentFactory.addLabel(menu, config.label);
        } else {
            if (config.name != null) ComponentFactory.addLabel(menu, config.name);
        }

        if (config.name != null) host.setPopupMenu(menu);

        menu.show(invoker, p.x, p.y);
    }

    private boolean containsComponent(Component component) {
        if (component == null) return false;
        List<JComponent> components = new ArrayList<JComponent>(getFocusableComponents());
        components.add(textComponent);
        for (JComponent c : components) {
            if (ComponentUtil.isAncestorOf(component, c)) return true;
        }
        return false;
    }

    private boolean valid;

    @Override
    public void revalidateParents() {
        textComponent.invalidate();

        Container p = textComponent.getParent();
        if ((textComponent instanceof JEditorPane) && (p instanceof JViewport)) {
            p = p.getParent();
            if (p instanceof JScrollPane) p = p.getParent();
        }

        p = ComponentUtil.findContainer(p);
        if (p != null) ((JComponent) p).revalidate();
    }

    private boolean dirty = false;

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private boolean locked = false;

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private int mode = 0;

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    private int anchor = 0;

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public void setAnchor(int i) {
        anchor = i;
    }

    private int selectionLength = 0;

    @Override
    public int getSelectionLength() {
        return selectionLength;
    }

    @Override
    public void setSelectionLength(int i) {
        selectionLength = i;
    }

    @Override
    public void setEnabled(boolean value) {
        enabled = value;
        notifyEnabledChanged();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isAutoScroll() {
        return autoScroll;
    }

    @Override
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public boolean isRestoreCaret() {
        return restoreCaret;
    }

    @Override
    public void setRestoreCaret(boolean value) {
        restoreCaret = value;
    }
    
    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void updateValidity(boolean isEmptyAllowed) {
        valid = isEmptyAllowed || !isValidText(getText());
    }

    public static boolean isValidText(String text) {
        if (text == null) return true;
        if (text.contains(strings[5])) return false;
        if (text.contains(strings[24])) return false;
        return true;
    }

    @Override
    public void validateAndNotify(boolean allowEmpty) {
        if (!allowEmpty && !isValidText(textComponent.getText())) {
            MessageDialogs.showMessage(textComponent, Messages.getString(strings[19]), Messages.getString(strings[12]));
            return;
        }

        boolean override = allowEmpty;
        
        if (!override) {
            boolean confirm = Dialogs.showConfirm(textComponent,
                    Messages.getString(strings[21]),
                    Messages.getString(strings[2]) + strings[8] + Messages.getString(strings[16]),
                    Messages.getString(strings[17]), Messages.getString(strings[7]));
            if (!confirm) return;
        }

        beginEdit(true);
        
        if (!override && !isValidText(getText())) override = true;
        
        for (Preferences2 l : listeners.toArray(new Preferences2[0])) {
            override = l.toggleBusy(override);
        }
        
        this.updateValidity(override);
        
        SwingUtilities.invokeLater(new TaskRunner5(this));
    }

    @Override
    public void addListener(Preferences2 l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(Preferences2 l) {
        listeners.remove(l);
    }

    protected void notifyListeners(boolean before, boolean commit, boolean flag) {
        String text = getText();
        for (Preferences2 l : listeners.toArray(new Preferences2[0])) {
            if (before) {
                if (commit) l.containsKey(text);
                else l.isFlagged(text);
            } else {
                if (commit) l.setFlag(text, flag);
                else l.removeKey(text);
            }
        }
    }

    protected void clearAll() {
        for (Preferences2 l : listeners.toArray(new Preferences2[0])) {
            l.clearAll();
        }
    }

    protected void notifyActiveChanged(boolean value) {
        for (Preferences2 l : listeners.toArray(new Preferences2[0])) {
            l.setVisible3(value);
        }
    }

    protected void notifyEnabledChanged() {
        for (Preferences2 l : listeners.toArray(new Preferences2[0])) {
            l.reset();
        }
    }

    private void notifyTextChanged(String text, String oldText) {
        host.openDocument(this.text, ((text == null) != (oldText == null)));
    }

    @Override
    public void revertIfInvalid() {
        
        if (getTextComponent().isEditable()) {
            return;
        }
        
        String text = getText();
        
        if (text == null) return;

        if ((text.contains(strings[1])) || (text.contains(strings[23]))) {
            setText(getText());
        }
    }

    @Override
    public void addSubController(ComponentProvider provider) {
        this.subControllers.add(provider);
    }
    
    private static int sequence;

    public static void setSequence(int sequence) {
        TextEditController.sequence = sequence;
    }

    public static int getSequence() {
        return sequence;
    }
    
    public static int getFlag() {
        return (getSequence() == 0) ? 79 : 0;
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[25];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        setSequence(37);
        int offset = -1;
        if (dataLength == 0) strings = decoded; else outer:
        while (true) {
            int key = 44;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int position = 0;
                boolean checkLength = chars.length > 1;
                // Each character is XORed with the key and a seven-step mask
                while (!checkLength || position < chars.length) {
                    int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 37;
                            break;
                        case 1:
                            mask = 110;
                            break;
                        case 2:
                            mask = 80;
                            break;
                        case 3:
                            mask = 45;
                            break;
                        case 4:
                            mask = 54;
                            break;
                        case 5:
                            mask = 106;
                            break;
                        default:
                            mask = 14;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (key ^ mask));
                    position++;
                    checkLength = true;
                }
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0002';
                        offset = -1;
                        break;
                }
                key = 30;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
}
