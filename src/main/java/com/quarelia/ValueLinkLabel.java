/*
 * A small rounded-box panel that shows a value's text in a link-styled button, inset three pixels
 * on each side. It paints its own tinted background and border. It also paints a highlight, which
 * turns into the text pane's selection colour when the pane's selection covers the character that
 * holds this panel. Size queries are computed from the label and cached until setValue clears
 * them, and mouse events are forwarded to the pane's caret.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.Collection;
import java.util.List;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

public class ValueLinkLabel extends BasePanel2 {
    protected Collection values;
    protected Object value;
    String text;
    public final FontAwareButton2 label = new StyledButton();
    ComplexTextPane textPane;
    /**
     * Null means no highlight fill, unless the pane's selection covers this panel; a non-null
     * value also darkens the border from 0.15 to 0.25.
     */
    private Color highlight = null;
    /**
     * The three cached sizes stay null until first asked for and are reset together by setValue.
     */
    private Dimension maxSize;
    private Dimension prefSize;
    private Dimension minSize;
    private static final int PADDING = 3;

    public void setHighlight(Color highlight) {
        // Equal colours return early, which avoids a needless repaint.
        if (ValueUtils.equalObjects(this.highlight, highlight)) return;
        this.highlight = highlight;
        repaint();
    }

    public ValueLinkLabel(Collection items, Object value, String text) {
        // A null layout, so doLayout alone places the label.
        super(null);
        Bean[] beans = ComplexTextPane.cachedBeans();
        this.values = items;
        this.value = value;
        this.text = text;
        setFontSize(1, 9.0f);
        setForeground(new Color(0x880000));
        setAlignmentY(0.75f);
        ((StyledButton) label).setStyle(LinkStyle.LINK);
        label.setFocusable(false);
        label.setOpaque(false);
        new MenuAttacher(this, label);
        ((StyledButton) label).setDecoration((ArrowStyle) null);
        // Shows the text through String.valueOf, so a null value appears as "null".
        setText(String.valueOf(this.value));
        add(label);
        setOpaque(false);
        // Lets presses on this panel drive the surrounding text pane's caret and selection.
        MouseDispatcher.addMouseListener(this, new CaretMouseAdapter(this));
        if (beans == null) { Bean.initialize(new String[1]); }
    }

    protected BaseValueItem createHandler(Object value, List values) {
        return new ValueNotifyingItem(this, value, values, true);
    }
    @Override
    public void doLayout() {
        Bean[] beans = ComplexTextPane.cachedBeans();
        // At a width of six pixels or less, the padding leaves no room for the label, so it gets
        // zero bounds.
        if (getWidth() <= PADDING * 2) { label.setBounds(0, 0, 0, 0); if (beans != null) return; }
        // For example, a panel 50 wide places the label at x=3 with width 44 and full height.
        label.setBounds(PADDING, 0, getWidth() - PADDING * 2, getHeight());
    }
    public void setText(String text) {
        label.setText(text);
    }
    @Override
    protected void applyFont(Font font) {
        super.applyFont(font);
        if (label != null) label.setFont(font);
    }
    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (label != null) label.setForeground(foreground);
    }

    public void setItems(Collection values) {
        this.values = values;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
        // Clears all cached sizes so the next size query measures the new text.
        maxSize = minSize = prefSize = null;
        setText(String.valueOf(this.value));
    }

    @Override
    public Dimension getPreferredSize() {
        // Adds six pixels of padding to the label's preferred width; for example, a 40x14 label
        // gives 46x14. The minimum and maximum sizes also use the label's preferred height, so the
        // height is fixed.
        if (prefSize == null) prefSize = new Dimension(label.getPreferredSize().width + PADDING * 2, label.getPreferredSize().height);
        return prefSize;
    }

    @Override
    public Dimension getMinimumSize() {
        if (minSize == null) minSize = new Dimension(label.getMinimumSize().width + PADDING * 2, label.getPreferredSize().height);
        return minSize;
    }

    @Override
    public Dimension getMaximumSize() {
        if (maxSize == null) maxSize = new Dimension(label.getMaximumSize().width + PADDING * 2, label.getPreferredSize().height);
        return maxSize;
    }

    @Override
    protected void paintChildren(Graphics g) {
        // After the children are drawn, the highlight is laid over them again at 30% opacity so
        // the label text is tinted too.
        super.paintChildren(g);
        paintHighlight(g, 0.3f);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // The base grey mixes white and black by the label foreground's alpha fraction. Both the
        // fill and the border are then light blends of that grey toward white.
        Color fg = ColorUtil.interpolate(Color.WHITE, Color.BLACK, label.getForeground().getAlpha() / 255f);
        Bean[] beans = ComplexTextPane.cachedBeans();
        Graphics2D g2D = (Graphics2D) graphics;
        g2D.setColor(ColorUtil.interpolate(Color.WHITE, fg, 0.08f));
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Inset by one pixel, with corner arcs of 5.
        RoundRectangle2D.Float rect = new RoundRectangle2D.Float(1, 1, getWidth() - 2, getHeight() - 2, 5, 5);
        g2D.fill(rect);
        paintHighlight(graphics, 1.0f);
        g2D.setColor(ColorUtil.interpolate(Color.WHITE, fg, highlight == null ? 0.15f : 0.25f));
        // Shrinks the rectangle by one so the stroke stays inside the panel's bounds.
        rect.width -= 1;
        rect.height -= 1;
        g2D.draw(rect);
        if (Bean.getRegistryInstance() == null) ComplexTextPane.cacheBeans(new Bean[3]);
    }

    /**
     * The colour starts as the highlight and becomes the pane's selection colour when a selected
     * character element carries this panel as its component attribute. With neither colour set,
     * nothing is painted.
     */
    private void paintHighlight(Graphics graphics, float alpha) {
        Bean[] beans = ComplexTextPane.cachedBeans();
        if (textPane == null) return;
        Color color = highlight;
        for (int i = textPane.getSelectionStart(), i2 = textPane.getSelectionEnd(); i < i2; i++) {
            Element e = ((DefaultStyledDocument) textPane.getDocument()).getCharacterElement(i);
            if (StyleConstants.getComponent(e.getAttributes()) == this) { color = textPane.getSelectionColor(); if (beans != null) break; }
            if (beans == null) break;
        }
        if (color == null) return;
        // The original composite is saved and restored, so later painting is not left translucent.
        Composite c = ((Graphics2D) graphics).getComposite();
        ((Graphics2D) graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        graphics.setColor(color);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        ((Graphics2D) graphics).setComposite(c);
    }
}
