/*
 * A split button built from a primary StyledButton and a secondary drop-down button that opens
 * popupMenu. Both buttons share one mouse listener and one change listener, so pressing either
 * repaints the pair as a single control. Preferred size, sizes and layout make the secondary
 * overlap the primary by one pixel. Enabled, active, opacity and foreground settings are forwarded
 * to both buttons. Subclasses supply the label.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.pub.Presentable;
import com.quarelia.util.StackTraceDumps;

public abstract class DropDownComponent extends JComponent implements SupportedSizes, Fadeable, Presentable {
    /**
     * Changed only through setPage, which also repaints and refreshes both buttons.
     */
    StyledButton page = null;
    public final StyledButton primary;
    public final StyledButton secondary;
    /**
     * Bound to the secondary button in the constructor. While it is showing, paintComponent draws
     * the pressed outline.
     */
    public final JPopupMenu popupMenu = new SafePopupMenu();
    private final MouseListener mouseListener = new PopupMouseListener(this);

    /**
     * Hooks for subclasses. By default the component reports itself active, and the layout and
     * attach hooks do nothing.
     */
    protected boolean isActive() {
        return true;
    }

    protected void layoutPopup(final JPopupMenu popupMenu, final JComponent component) {
    }

    protected void attachComponent(final JComponent component) {
    }

    private void setPage(final StyledButton page) {
        this.page = page;
        this.refresh();
    }

    /**
     * Repaints this component and makes both buttons update their own state.
     */
    final void refresh() {
        this.repaint();
        this.primary.refreshState();
        this.secondary.refreshState();
    }

    /**
     * Printed before the caller's location when the constructor gets null text; set by the static
     * initializer.
     */
    private static final String warningPrefix;

    // Decodes the warning prefix when the class is loaded.
    static {
        char[] chars = ""
                .toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = 63;
        int phase;
        if (charCount != 0 && charCount <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                int keyValue = key;
                char[] bufferRef = buffer;
                int slot = index;
                while (true) {
                    char[] target = bufferRef;
                    int slotIndex = slot;
                    int keyAtSlot = keyValue;
                    char ch = bufferRef[slot];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 114;
                            break;
                        case 1:
                            mask = 93;
                            break;
                        case 2:
                            mask = 29;
                            break;
                        case 3:
                            mask = 104;
                            break;
                        case 4:
                            mask = 14;
                            break;
                        case 5:
                            mask = 111;
                            break;
                        default:
                            mask = 123;
                            break;
                    }
                    target[slotIndex] = (char) (ch ^ (keyAtSlot ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    keyValue = key;
                    bufferRef = buffer;
                    slot = key;
                }
                phase = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keySnapshot = key;
            limit = limitCopy;
            if (limitCopy <= index) {
                String value = new String(buffer).intern();
                int limitAtEnd = limit;
                warningPrefix = value;
                break;
            }
            phase = 0;
        }
    }

    /**
     * The string s becomes the secondary button's text and tooltip. A null s only prints a warning
     * with the calling location to standard error, and construction carries on.
     */
    public DropDownComponent(final StyledButton primary, final String s) {
        super();
        this.primary = primary;
        if (s == null) {
            System.err.println(DropDownComponent.warningPrefix + StackTraceDumps.getCallerLocation(new Class[] { this.getClass() }));
        }
        this.add(primary);
        MouseDispatcher.addMouseListener(primary, this.mouseListener);
        this.secondary = new DropDownButton(this, s, null, false, 1.0f);
        this.secondary.setToolTipText(s);
        // Created for its side effect of tying the popup to the secondary button; no reference to
        // it is kept.
        new PopupBinder(this, this.popupMenu, this.secondary);
        this.add(this.secondary);
        MouseDispatcher.addMouseListener(this.secondary, this.mouseListener);
        this.setOpaque(false);
        // One listener on both button models, so arming or pressing either one repaints the
        // outline drawn in paintComponent.
        final RepaintOnChangeListener2 changeListener = new RepaintOnChangeListener2(this);
        primary.getModel().addChangeListener(changeListener);
        this.secondary.getModel().addChangeListener(changeListener);
    }

    @Override
    public abstract String getLabel();

    @Override
    public String getText() {
        return this.primary.getText();
    }

    /**
     * Widens each of the primary's sizes by the secondary's width minus the one-pixel overlap. A
     * primary size of 80x24 with a secondary preferred width of 16 becomes 95x24. The Dimension
     * objects are changed in place.
     */
    @Override
    public Set<Dimension> getSizes() {
        final Set<Dimension> sizes = this.primary.getSizes();
        final int extraWidth = this.secondary.getPreferredSize().width - 1;
        for (final Dimension dimension : sizes) {
            dimension.width += extraWidth;
        }
        return sizes;
    }

    @Override
    public boolean isDirty() {
        return false;
    }
    
    /**
     * Draws the outline and divider only while a button is pressed or armed, or the popup is
     * showing, and at least one button is enabled. The caller's colour is restored afterwards.
     */
    @Override
    public void paintComponent(Graphics g) {
        final Graphics2D graphics2D = (Graphics2D)g;
        final Color color = graphics2D.getColor();
        if ((this.primary.getModel().isPressed() || this.primary.getModel().isArmed() || this.secondary.getModel().isPressed()
                || this.secondary.getModel().isArmed() || this.popupMenu.isShowing()) && (this.primary.isEnabled() || this.secondary.isEnabled())) {
            // 1140850688 is 0x44000000 with alpha enabled: black at alpha 68 of 255.
            graphics2D.setColor(new Color(1140850688, true));
            graphics2D.draw(ButtonPainter.createShape(this.getWidth(), this.getHeight(), 0.5f, this.primary.getCornerSize()));
            // The divider runs down the secondary button's left edge, from y 1 to the bottom.
            graphics2D.drawLine(this.secondary.getX(), 1, this.secondary.getX(), this.getHeight());
        }
        graphics2D.setColor(color);
    }

    /**
     * The width adds both widths less the one-pixel overlap, and the height is the taller of the
     * two. For example, 80x24 and 16x22 give 95x24.
     */
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = this.primary.getPreferredSize();
        final Dimension preferredSize2 = this.secondary.getPreferredSize();
        return new Dimension(preferredSize.width + preferredSize2.width - 1, Math.max(preferredSize.height, preferredSize2.height));
    }

    /**
     * When narrower than preferred, the primary is asked for a compact size, or falls back to its
     * preferred size when getSentinel returns null. The secondary sits one pixel inside the
     * primary's right edge at its preferred width, and both fill the full height.
     */
    @Override
    public void doLayout() {
        final int[] layoutFlags = StyledButton.getSentinel();
        final Dimension preferredSize2 = this.secondary.getPreferredSize();
        Dimension dimension;
        if (this.getSize().width < this.getPreferredSize().width) {
            dimension = this.primary.computeSize(false, false);
            if (layoutFlags == null) {
                dimension = this.primary.getPreferredSize();
            }
        }
        else {
            dimension = this.primary.getPreferredSize();
        }
        this.primary.setBounds(0, 0, dimension.width, this.getHeight());
        this.secondary.setBounds(dimension.width - 1, 0, preferredSize2.width, this.getHeight());
    }

    @Override
    public void setForeground(final Color foreground) {
        this.primary.setForeground(foreground);
        this.secondary.setForeground(foreground);
        super.setForeground(foreground);
    }

    @Override
    public void setOpacity(final float n) {
        this.primary.setOpacity(n);
        this.secondary.setOpacity(n);
    }

    /**
     * Visible only when both buttons report visible.
     */
    @Override
    public boolean isVisible2() {
        return this.primary.isVisible2() && this.secondary.isVisible2();
    }

    /**
     * Reads the primary only, since setOpacity always gives both buttons the same value.
     */
    @Override
    public float getOpacity() {
        return this.primary.getOpacity();
    }

    @Override
    public void setActive(final boolean active) {
        this.primary.setActive(active);
        this.secondary.setActive(active);
    }

    /**
     * Forwards to both buttons without calling super, so this component's own enabled flag keeps
     * its value.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        this.primary.setEnabled(enabled);
        this.secondary.setEnabled(enabled);
    }
}
