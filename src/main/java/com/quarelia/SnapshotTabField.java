package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

/**
 * Rename- and colour-capable field designed for each individual tab.
 */
class SnapshotTabField extends EditableField {

    /**
     * Label displayed before the layered pane, created lazily.
     */
    private FontAwareButton label;

    /**
     * Panel containing the label and the layered pane.
     */
    private JPanel panel;

    MenuBuilder menuBuilder;

    /**
     * The popup menu - initially uninitialised.
     */
    JPopupMenu popupMenu;

    protected final SnapshotTabs tabs;
    private boolean selected;
    private final Color customColor;
    final boolean locked;

    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0007';
        int key = 79;
        boolean lastPart = false;
        int index = -1;
        if (dataLength != 0) while (true) {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += segmentLength;
            if (index < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = 'L';
            key = 36;
            lastPart = true;
            index = -1;
        }
        STRINGS = decoded;
    }

    SnapshotTabField(
            String name,
            ComponentStyle theme,
            String caption,
            String icon,
            KeyStroke[] keystroke,
            Color customColor,
            Boolean editable,
            Color extractUsageAppearance,
            SnapshotTabs tabs,
            boolean locked) {
        super(name, name, caption, IconLoader.load(icon), customColor, editable, theme, false);
        this.mouseY.setActive(false);
        this.locked = locked;
        this.tabs = tabs;
        this.customColor = extractUsageAppearance;

        if (keystroke != null && keystroke.length > 0) {
            KeyStrokeUtil.bindKeys(keystroke, this, STRINGS[5], new RefreshAction(this, STRINGS[0]));
        }

        refreshState();
    }

    public void refresh() {
        refreshState();
    }

    @Override
    protected JTextComponent createTextComponent(boolean parent) {
        if (parent) {
            return new FocusTransferEditor(this);
        }

        return new FocusBridge(this);
    }

    FontAwareButton getLabel() {
        if (label == null) {
            // build label lazily - not always shown
            label = new FontAwareButton(
                    null,
                    STRINGS[8],
                    Messages.getString(STRINGS[3]));
            new ActionMenuPopup(this, label);
        }
        return label;
    }

    @Override
    protected JComponent createContent() {
        if (panel == null) {
            panel = new SplitLayoutPanel(this, null);
            panel.setOpaque(false);
            panel.add(getLabel());
            panel.add(layeredPane);
        }
        return panel;
    }

    @Override
    public void setBold(boolean bold) {
        super.setBold(bold);
        updateEditorVisibility();
    }

    @Override
    protected Dimension computeContentSize() {
        Dimension d = super.computeContentSize();

        if (!getLabel().isVisible()) {
            return d;
        }
        Dimension labelSize = getLabel().getPreferredSize();
        return new Dimension(d.width + labelSize.width, Math.max(d.height, labelSize.height));
    }

    @Override
    public void appendTooltip(String addOn) {
        super.setToolTipText(getTooltip());
    }

    @Override
    public synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        getLabel().addMouseListener(l);
    }

    @Override
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        super.addMouseMotionListener(l);
        getLabel().addMouseMotionListener(l);
    }

    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
        getLabel().removeMouseListener(l);
    }

    @Override
    public synchronized void removeMouseMotionListener(MouseMotionListener l) {
        super.removeMouseMotionListener(l);
        getLabel().removeMouseMotionListener(l);
    }

    void setSelectedState(boolean sel) {
        if (sel == selected) {
            return;
        }
        selected = sel;
        refreshLabel();
        updateCursor();
    }

    @Override
    protected String getDefaultCaption() {
        if (selected) {
            return STRINGS[2];
        }

        return "";
    }

    @Override
    protected String getDefaultName() {
        if (tabs == null) {
            return "";
        }

        if (tabs.isShowIndex()) {
            int index = tabs.indexOf(this);
            String number = SizeAndTimeFormatter.getCurrent().formatInteger(index);
            return number + " ";
        } else {
            return "";
        }
    }

    @Override
    protected Color getTextColor() {
        if (customColor != null) {
            Appearance appearance = Appearance.getAppearanceFor(tabs.registry.getCurrentProject(), true);
            if (!appearance.tabUnselectedOpaque) {
                // blend the theme colours instead:
                return ColorUtil.interpolate(theme.getColor(), theme.getHighlightColor(), 0.4f);
            }
            return customColor;
        }

        if (accentColor != null) {
            // accent colour, adjusted by active state:
            return ColorUtil.shiftBrightness(accentColor, isActive() ? 150 : 200);
        }

        // normal text: use standard colour
        Color c = theme.getColor();
        if (isActive()) {
            return c;
        }
        // inactive text: blend towards the highlight colour
        return ColorUtil.interpolate(c, theme.getHighlightColor(), 0.4f);
    }

    @Override
    protected boolean isUnderlined() {
        return canShowHandCursor();
    }

    @Override
    protected void updateCursor() {
        super.updateCursor();

        if (tabs != null) {
            String n = getName();
            String tooltip = tabs.tooltipFor(n, locked);
            setToolTipText(tooltip);
        }

        updateEditorVisibility();
        refreshDisplay();

        Cursor c = null;
        if (hovered) {
            c = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        } else if (isUnderlined()) {
            // show hand cursor if needed:
            c = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }
        setCursor(c);
    }

    private void updateEditorVisibility() {
        if (isActive() && InputModeManager.isMouseMode()) {
            getLabel().setVisible(true);
        } else {
            getLabel().setVisible(false);
        }
    }

    @Override
    protected boolean validate(String value) {
        String name = value.trim();

        // no current project: accept any name
        if (tabs.registry.getCurrentProject() == null) {
            return true;
        }

        // just check it is not a duplicate:
        ProjectRegistry registry = tabs.registry.getProjects().getRegistry();

        boolean valid = name.equals(caption)
                || name.equalsIgnoreCase(caption)
                || (name.length() > 0 && registry.findRule(name) == null);

        return valid;
    }

    @Override
    protected void onCommit(String illegalName) {
        illegalName = illegalName.trim();

        if (illegalName.length() == 0) {
            Dialogs.showMessage(this, Messages.getString(STRINGS[6]), Messages.getString(STRINGS[1]));
            return;
        }

        ColumnRule used = tabs.registry.getProjects().getRegistry().findRule(illegalName);
        if (used != null) {
            illegalName = used.name;
        }

        Dialogs.showMessage(this, Messages.getString(STRINGS[4]), Messages.format(STRINGS[7], new Object[]{illegalName}));
    }

    @Override
    protected void applyValue(String value) {
        value = value.trim();

        // no current project: nothing to rename
        if (tabs.registry.getCurrentProject() == null) {
            return;
        }

        ProjectRegistry registry = tabs.registry.getProjects().getRegistry();

        if (registry.rules.getRules().findRule(caption).isLocked()) {
            // maintain lock
            registry.rules.update(caption, value, true);
        } else {
            // plain rename
            registry.rename(caption, value);
        }

    }

    @Override
    protected void attachTooltip() {
        if (tabs != null) {
            tabs.refresh();
        }
    }

    @Override
    protected Dimension getMaxSize() {
        return tabs != null && tabs.sizing != null
                ? tabs.sizing.getPreferredSize()
                : null;
    }

    @Override
    public void scrollIntoView() {
        if (tabs != null && tabs.sizing != null) {
            tabs.sizing.dirty = true;
            tabs.refresh();
        }
    }

    @Override
    public boolean startEditing() {
        if (!FeatureFlags.isPreviewAllowed()) {
            return false;
        }

        return super.startEditing();
    }

    @Override
    protected boolean allowsFocus() {
        if (locked) {
            return false;
        }
        if (tabs == null) {
            return super.allowsFocus();
        }
        ColumnRule rule = tabs.registry.getProjects().getRegistry().findRule(getName());
        return !rule.isIncomplete();
    }

    @Override
    protected void updateActiveState(boolean active) {
        applyFont(theme.getFont(active));
        if (allowsFocus() || locked) {
            super.updateActiveState(active);
        } else {
            applyFont(theme.getFont(active).deriveFont(Font.ITALIC));
        }
    }

    /**
     * The action of the field's refresh keys: it shows the field's state anew ({@link #refresh()}), as the
     * view's RefreshAction refreshes its view.
     */
    static final class RefreshAction extends BaseAction {
        final SnapshotTabField field;

        RefreshAction(SnapshotTabField field, String text) {
            super(text);
            this.field = field;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            field.refresh();
        }
    }
}
