/*
 * Extends JButton with extra layout and painting options: a decoration arrow at the right edge, an
 * accessory child component, icon-over-text layout, a fixed width, an opacity and a self-painted
 * filled face. paintComponent builds each frame in order: an optional alpha composite, the filled
 * background from getCurrentBackgroundColor, a shadow pass one pixel lower, the normal content,
 * then the arrow. getPreferredSize adds room for that arrow. Flags such as active2, marked and
 * pinned are only stored here and read back through their getters. Of the setters, only
 * setBorderColor and setFilled check the sealed flag.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import com.quarelia.util.IconLoader;

/**
 * The program's own button: a text and icon, an optional decoration (such as a drop-down
 * triangle) and an optional accessory component, with colours for its border, shadow and link.
 */
public class ButtonBase extends JButton
{
    /**
     * Static array read through getSentinel; no code in this class sets it, so it reads null here.
     */
    private static int[] sentinel;

    /** When set, the layout fits the text only in the button's main direction. */
    public boolean fitOnlyDirection;
    /** Gap between the main icon and the text. */
    public int textGap = 4;
    /** Gap between the text and the decoration icon. */
    public int iconGap = 4;

    /**
     * Child component held inside the button; setAccessory swaps it and gives it the current
     * auxVisible state.
     */
    private JComponent accessory;
    /**
     * Remembered so that an accessory set later still takes the visibility chosen earlier.
     */
    private boolean auxVisible = true;
    private ArrowStyle decoration;
    /**
     * The painted arrow, derived from decoration; null means no arrow is painted and no width is
     * added for one.
     */
    private Icon decorationIcon;
    /**
     * Makes hasDecoration true on its own, even when no arrow icon is set.
     */
    private String decorationText;
    /**
     * layoutText stores the last laid-out text bounds here.
     */
    private ButtonLayout layoutInfo = new ButtonLayout();
    private int iconPadding;
    private boolean vertical;
    private boolean inlineAction;
    private boolean included = true;
    private boolean marked;
    private boolean active2;
    private boolean pinned;
    private boolean noFocus;
    private boolean sealed;
    private boolean filled;
    private Color borderColor;
    private Color shadowColor;
    private Color linkColor;
    /**
     * At 1 or above no composite is applied; below 1 paintComponent blends with SRC_OVER, with
     * negative values clamped to 0.
     */
    private float opacity = 1f;
    private CursorType style;
    private String iconName;
    private String key;
    /**
     * Used by getPreferredSize only when strictly between 0 and 1000; 0 keeps the computed width.
     */
    private float fixedWidth;

    public ButtonBase()
    {
        // Delegates with empty text so that focus painting is switched off here too.
        this("");
    }

    public ButtonBase(String text)
    {
        super(text);
        setFocusPainted(false);
    }

    public ButtonBase(Action action)
    {
        super(action);
        setFocusPainted(false);
    }

    public ButtonBase(String text, Icon icon)
    {
        super(text, icon);
        setFocusPainted(false);
    }

    public ButtonBase(String text, String iconName)
    {
        this(text);
        setIconName(iconName);
    }

    /**
     * Sets the vertical field directly, so a false value keeps JButton's default text positions
     * instead of calling setVertical.
     */
    public ButtonBase(String text, String iconName, boolean vertical, float fixedWidth)
    {
        this(text, iconName);
        this.vertical = vertical;
        this.fixedWidth = fixedWidth;
        if (vertical)
        {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    public static int[] getSentinel()
    {
        return sentinel;
    }

    /** Adds the key stroke to the tooltip of the button. */
    public static void updateTooltipWithKey(ButtonBase button, KeyStroke keyStroke)
    {
        // A null button or key stroke leaves the tooltip unchanged.
        if (button == null || keyStroke == null)
            return;
        String tip = button.getToolTipText();
        // Without a tooltip the button text is used; when both are empty the tooltip becomes the
        // key text alone. For example, tip "Save" with Ctrl+S gives "Save (Ctrl+S)".
        if (tip == null)
            tip = button.getText();
        String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
        // Modifier names come first, joined to the key name by "+"; with no modifiers only the key
        // name is used.
        String keyText = (modifiers.isEmpty() ? "" : modifiers + "+") + KeyEvent.getKeyText(keyStroke.getKeyCode());
        button.setToolTipText(tip == null || tip.isEmpty() ? keyText : tip + " (" + keyText + ")");
    }

    /** Whether a modifier key was held down in the event's modifiers. */
    public static boolean isModifierDown(int modifiers)
    {
        // Tests the extended *_DOWN_MASK bits, so old-style masks such as SHIFT_MASK do not match.
        return (modifiers & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0;
    }

    /** Makes the button keep its pressed state, as a toggle does. */
    public void applyToggleStyle()
    {
        // The selection is read before the model swap and applied to the new ToggleButtonModel
        // afterwards, so the state carries over.
        boolean selected = isSelected();
        setModel(new JToggleButton.ToggleButtonModel());
        setSelected(selected);
    }

    /** Gives the button the plain look of the program's buttons. */
    public ButtonBase applyBaseStyle()
    {
        ComponentUtil.applyStyle(this);
        return this;
    }

    /** Gives the button a white, filled face. */
    public ButtonBase applyWhiteStyle()
    {
        setBackground(Color.WHITE);
        setFilled(true);
        return this;
    }

    public void clearPopupHover()
    {
        setRolloverState(false);
    }

    public void handleExit()
    {
        setRolloverState(false);
    }

    public JComponent getAccessory()
    {
        return accessory;
    }

    public void setAccessory(JComponent accessory)
    {
        // The previous accessory is removed first, so this setter leaves at most one accessory
        // child in place.
        if (this.accessory != null)
            remove(this.accessory);
        this.accessory = accessory;
        if (accessory != null)
        {
            accessory.setVisible(auxVisible);
            add(accessory);
        }
        revalidate();
    }

    public void setAuxVisible(boolean visible)
    {
        this.auxVisible = visible;
        if (accessory != null)
            accessory.setVisible(visible);
    }

    public boolean isAncestorActive()
    {
        // Walks the parents only, not this button itself, and stops at the first enclosing
        // ButtonBase that shows as active.
        Component c = getParent();
        while (c != null)
        {
            if (c instanceof ButtonBase && ((ButtonBase) c).isActiveVisual())
                return true;
            c = c.getParent();
        }
        return false;
    }

    public Color getCurrentBackgroundColor()
    {
        // A null background gives null. Pressed is tested first, so a pressed button is darker
        // even while rolled over; rollover or selection makes it brighter.
        Color base = getBackground();
        if (base == null)
            return null;
        if (isPressedVisual())
            return base.darker();
        if (getModel().isRollover() || isSelected())
            return base.brighter();
        return base;
    }

    public void setDecoration(ArrowStyle decoration)
    {
        this.decoration = decoration;
        // Each call builds a new ArrowIcon; passing null clears both the style and the icon.
        this.decorationIcon = decoration == null ? null : new ArrowIcon(decoration);
        revalidate();
        repaint();
    }

    public boolean hasDecoration()
    {
        return decorationIcon != null || decorationText != null;
    }

    public Icon getDecorationIcon()
    {
        return decorationIcon;
    }

    public String getDecorationText()
    {
        return decorationText;
    }

    public void setDecorationText(String decorationText)
    {
        this.decorationText = decorationText;
        revalidate();
    }

    public Color getEffectiveLinkColor()
    {
        // Without a link colour the foreground is used whether or not the button is enabled; with
        // one, a disabled button shows gray.
        if (linkColor == null)
            return getForeground();
        return isEnabled() ? linkColor : Color.GRAY;
    }

    public void setLinkColor(Color color)
    {
        this.linkColor = color;
        repaint();
    }

    public int getIconPadding()
    {
        return iconPadding;
    }

    public void setIconPadding(int padding)
    {
        this.iconPadding = padding;
        // The padding is also passed on as JButton's icon-text gap.
        setIconTextGap(padding);
    }

    public ButtonLayout getLayoutInfo()
    {
        return layoutInfo;
    }

    public boolean hasText()
    {
        String text = getText();
        return text != null && !text.isEmpty();
    }

    public boolean hasVisibleIcon()
    {
        // An icon of zero width counts as not visible.
        return getIcon() != null && getIcon().getIconWidth() > 0;
    }

    public boolean isActive2()
    {
        return active2;
    }

    public void setActive2(boolean active)
    {
        this.active2 = active;
        repaint();
    }

    public boolean isActiveVisual()
    {
        return active2 || isSelected() || getModel().isRollover();
    }

    public boolean isArmed()
    {
        return getModel().isArmed();
    }

    public boolean isPressedVisual()
    {
        // Pressed shows only while armed, so dragging the pointer off a held button drops the
        // pressed look.
        return getModel().isPressed() && getModel().isArmed();
    }

    public boolean isIncluded()
    {
        // Also needs the component to be visible, so a hidden button never counts as included.
        return included && isVisible();
    }

    public void setIncluded(boolean included)
    {
        this.included = included;
    }

    public boolean isInlineAction()
    {
        return inlineAction;
    }

    public void setInlineAction(boolean inlineAction)
    {
        this.inlineAction = inlineAction;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
        repaint();
    }

    public boolean isNoFocus()
    {
        return noFocus;
    }

    public void setNoFocus(boolean noFocus)
    {
        this.noFocus = noFocus;
        // Focusability is the inverse of this flag.
        setFocusable(!noFocus);
    }

    public boolean isVertical()
    {
        return vertical;
    }

    /** Lays the text out below the icon when vertical, beside it otherwise. */
    public void setVertical(boolean vertical)
    {
        this.vertical = vertical;
        // Vertical puts the text centred below the icon; otherwise the text is centred vertically
        // on the trailing side.
        setVerticalTextPosition(vertical ? SwingConstants.BOTTOM : SwingConstants.CENTER);
        setHorizontalTextPosition(vertical ? SwingConstants.CENTER : SwingConstants.TRAILING);
        revalidate();
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    /** Lays the text out in the rectangle (on one line) and sets the rectangle to the text's bounds; null without text. */
    public WrappedText layoutText(Rectangle textRect, boolean fitOnly, boolean fitExact)
    {
        String text = getText();
        // Without text the rectangle and layoutInfo are left untouched.
        if (text == null || text.isEmpty())
            return null;
        Rectangle view = new Rectangle(textRect);
        // Fit-only without exact fitting removes the width limit so the text stays on one line.
        // Half of the int range leaves room for the x offset to be added.
        if (fitOnly && !fitExact)
            view.width = Integer.MAX_VALUE / 2;
        TextFlowLayout flow = new TextFlowLayout(view, new java.awt.Point(view.x, view.y), false, 1, getFont());
        WrappedText wrapped = flow.layoutText(text);
        Rectangle textR = wrapped.getBounds();
        // The caller's rectangle is overwritten in place with the laid-out bounds.
        textRect.setBounds(textR);
        layoutInfo.textRect = textR;
        return wrapped;
    }

    /** Paints the text and icon of the button. */
    public void paintContent(Graphics2D g)
    {
        // Calls JButton's painting rather than this class's override, so the shadow pass and the
        // main pass do not recurse.
        super.paintComponent(g);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Works on a copy so that the composite and the translation do not leak to the caller; the
        // copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            if (opacity < 1f)
                g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, opacity)));
            // The face is painted here only for a non-opaque button; setFilled has already turned
            // off the look-and-feel's content fill.
            if (filled && isOpaque() == false)
            {
                Color bg = getCurrentBackgroundColor();
                if (bg != null)
                {
                    g2.setColor(bg);
                    g2.fillRect(0, 0, getWidth(), getHeight());
                }
            }
            // The shadow is drawn one pixel lower in the shadow colour before the main pass, so
            // the real text lands on top. Disabled buttons and buttons without text get no shadow.
            if (shadowColor != null && hasText() && isEnabled())
            {
                g2.translate(0, 1);
                Color fg = getForeground();
                setForegroundQuietly(shadowColor);
                paintContent(g2);
                setForegroundQuietly(fg);
                g2.translate(0, -1);
            }
            paintContent(g2);
            if (decorationIcon != null)
            {
                // The arrow is right-aligned inside the insets and centred vertically. For
                // example, width 100, right inset 5 and height 24 give x = 87 and y = 8.
                int x = getWidth() - getInsets().right - decorationIcon.getIconWidth();
                int y = (getHeight() - decorationIcon.getIconHeight()) / 2;
                decorationIcon.paintIcon(this, g2, x, y);
            }
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * Swaps the foreground with ignore-repaint set for the duration, then puts the flag back to
     * its earlier value.
     */
    private void setForegroundQuietly(Color c)
    {
        boolean old = getIgnoreRepaint();
        setIgnoreRepaint(true);
        super.setForeground(c);
        setIgnoreRepaint(old);
    }

    /** Fixes the button's look; later style changes are ignored. */
    public void seal()
    {
        sealed = true;
    }

    public boolean isSealed()
    {
        return sealed;
    }

    public void setBorderColor(Color color)
    {
        // Once sealed, the border colour is ignored.
        if (sealed)
            return;
        this.borderColor = color;
        // A colour gives a rounded 1-pixel line border; null removes the border and stops border
        // painting.
        setBorder(color == null ? null : new LineBorder(color, 1, true));
        setBorderPainted(color != null);
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public void setShadowColor(Color color)
    {
        this.shadowColor = color;
        repaint();
    }

    public void setFilled(boolean filled)
    {
        if (sealed)
            return;
        this.filled = filled;
        // Content-area fill is turned off for either value, because paintComponent does the
        // filling itself.
        setContentAreaFilled(false);
        repaint();
    }

    public boolean isFilled()
    {
        return filled;
    }

    public void setIconName(String name)
    {
        this.iconName = name;
        // A null name clears the icon.
        setIcon(name == null ? null : IconLoader.getIcon(name));
    }

    public String getIconName()
    {
        return iconName;
    }

    /** Sets the label, and the key that becomes the button's action command. */
    public void setKeyAndLabel(String key, String label)
    {
        this.key = key;
        // ActionEvents carry the key as their command, not the label.
        setActionCommand(key);
        setText(label);
    }

    public String getKey()
    {
        return key;
    }

    public void setMarginAll(int margin)
    {
        setMargin(new Insets(margin, margin, margin, margin));
    }

    public void setOpacity(float opacity)
    {
        this.opacity = opacity;
        repaint();
    }

    /** Sets the opacity of the painted face as a whole multiple: 1 paints it fully opaque. */
    public void setAlphaScale(int scale)
    {
        // The int becomes the opacity directly: 0 paints nothing visible, and 1 or more paints
        // fully opaque because no composite is applied.
        setOpacity(scale);
    }

    public void setRolloverState(boolean rollover)
    {
        getModel().setRollover(rollover);
    }

    public void setStyle(CursorType style)
    {
        this.style = style;
        // Only LINK gets the hand cursor; any other style, including null, gets the default
        // cursor.
        setCursor(style == CursorType.LINK ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
    }

    public CursorType getStyle()
    {
        return style;
    }

    @Override
    public java.awt.Dimension getPreferredSize()
    {
        java.awt.Dimension d = super.getPreferredSize();
        // The fixed width is rounded and replaces the computed width; the arrow then adds to it.
        // For example, 72.6 becomes 73, and with an arrow 73 + 4 + 8 = 85.
        if (fixedWidth > 0 && fixedWidth < 1000f)
            d.width = Math.round(fixedWidth);
        if (decorationIcon != null)
            d.width += iconGap + decorationIcon.getIconWidth();
        return d;
    }

    /** Paints the arrow of a decoration. */
    private static final class ArrowIcon implements Icon
    {
        private final ArrowStyle style;

        ArrowIcon(ArrowStyle style)
        {
            this.style = style;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
            int w = getIconWidth();
            int h = getIconHeight();
            // DROP_RIGHT_TRIANGLE fills a right-pointing triangle and LINK_OUT draws a diagonal
            // with a corner. Any other style fills a downward triangle, which at 8×8 has points
            // (x, y+2), (x+8, y+2) and (x+4, y+6).
            if (style == ArrowStyle.DROP_RIGHT_TRIANGLE)
                g.fillPolygon(new int[] {x + 2, x + w - 2, x + 2}, new int[] {y, y + h / 2, y + h}, 3);
            else if (style == ArrowStyle.LINK_OUT)
            {
                g.drawLine(x + 1, y + h - 2, x + w - 2, y + 1);
                g.drawLine(x + w / 2, y + 1, x + w - 2, y + 1);
                g.drawLine(x + w - 2, y + 1, x + w - 2, y + h / 2);
            }
            else
                g.fillPolygon(new int[] {x, x + w, x + w / 2}, new int[] {y + 2, y + 2, y + h - 2}, 3);
        }

        @Override
        public int getIconWidth()
        {
            // The fixed 8×8 size is what getPreferredSize adds and what paintComponent uses to
            // position the arrow.
            return 8;
        }

        @Override
        public int getIconHeight()
        {
            return 8;
        }
    }
}
