/*
 * A Swing component that hands the measuring, layout and painting of its text to a TextLabel2 it
 * owns, and forwards colours, font, margins and style switches to that label. doLayout and
 * paintContents set the label's size to the component's size, or to the requested paint area,
 * before it lays out or draws. getCopy creates a copy on first use and holds it only weakly.
 * Setters that change shared state return early on equal values and otherwise push the whole state
 * to that copy through copyStateTo. Painting applies the fade alpha, draws the label, then draws
 * the border over it.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import com.quarelia.pub.ComponentProvider;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

/**
 * A Component which delegates its painting and layout to a TextLabel2.
 */
public class StyledComponent extends StyleBase implements Accessible, SizeMerger, ComponentProvider, Painter, Fadeable, StateComponent {

    /**
     * Client property key under which the linked component records this owner; it is set from the
     * first string-pool entry in the static initializer.
     */
    static final String ownerKey;

    /**
     * Field initializers run after the superclass constructor, so an override of createStyle runs
     * before the subclass's own fields are set.
     */
    private final TextLabel2 label = createStyle();

    private boolean updateToolTipOnLayout = false;

    /**
     * Float.MAX_VALUE is the sentinel for "no fixed width", as hasFixedWidth tests.
     */
    private float fixedWidth = Float.MAX_VALUE;

    /**
     * Only stored and read back by setAnchor and getAnchor; nothing else here uses it.
     */
    private int anchor = 1;

    protected Component linkedComponent = null;

    /**
     * The copy is held weakly, so when nothing else refers to it, it can be collected, and getCopy
     * then builds a new one.
     */
    private WeakReference<StyledComponent> weakCopy = null;

    /** 
     * Optional reference to the StyledComponent this instance copied.
     * This link is only created by new copies, and is not copied.
     */
    protected StyledComponent source;

    /**
     * Fade level used by getOpacity unless setActive(true) forces full opacity.
     */
    private float alpha = 1;

    private boolean alphaDisabled = false;

    public StyledComponent() {
	this(true);
    }

    /**
     * A null layout is set because doLayout sizes only the label, not child components. Calling
     * setStyleVisible here notifies no copy, since weakCopy is still null.
     */
    public StyledComponent(boolean useLabel) {
	setOpaque(true);

	setLayout(null);

	setStyleVisible(useLabel);
	setFocusable(false);
    }

    public StyledComponent(String text) {
	this(true);
	setText(text);
    }

    protected TextLabel2 createStyle() {
	return new TextLabel2();
    }

    public TextLabel2 getStyle() {
	return label;
    }

    public float getFixedWidth() {
	return fixedWidth;
    }

    public boolean hasFixedWidth() {
	return fixedWidth != Float.MAX_VALUE;
    }

    public void setFixedWidth(float fixedWidth) {
	if (this.fixedWidth == fixedWidth)
	    return;
	this.fixedWidth = fixedWidth;
	revalidate();
	notifyCopies();
    }

    /** Sets the scaled size of the text: the same as {@link #setFontSize(float)}. */
    public void setScale(float sizeScale) {
        setFontSize(sizeScale);
    }

    public void setAnchor(int anchor) {
	this.anchor = anchor;
    }

    public int getAnchor() {
	return anchor;
    }

    @Override
    public void setToolTipText(String text) {
	// The equality guard stops redundant notifications; copyStateTo calls these setters on the
	// copy, and the copy's own unchanged values then return early.
	if (ValueUtils.equalObjects(text, getToolTipText()))
	    return;
	super.setToolTipText(text);
	notifyCopies();
    }

    @Override
    public void setName(String name) {
	if (ValueUtils.equalObjects(name, getName()))
	    return;
	super.setName(name);
	notifyCopies();
    }

    @Override
    public void setVisible(boolean visible) {
	if (isVisible() == visible)
	    return;
	super.setVisible(visible);
	notifyCopies();
    }

    public void setUpdateToolTipOnLayout(boolean updateToolTipOnLayout) {
	this.updateToolTipOnLayout = updateToolTipOnLayout;
    }

    /** Whether the label shows its text as its tool tip, set on each layout (as {@link TextLabel#setTooltipEnabled(boolean)}). */
    public void setTooltipEnabled(boolean enabled) {
	setUpdateToolTipOnLayout(enabled);
    }

    public void setStyleFlag(boolean antialias) {
	label.setFractionalMetrics(antialias);
    }

    @Override
    public void setOpaque(boolean isOpaque) {
	super.setOpaque(isOpaque);
	label.setOpaque(isOpaque);
    }

    @Override
    public void setBackground(Color color) {
	super.setBackground(color);
	label.setBackground(color);
    }

    @Override
    public void setForeground(Color fg) {
	super.setForeground(fg);
	label.setForeground(fg);
    }

    public void setMaxSize(Dimension maxSize) {
	label.setMaxSize(maxSize);
    }

    /** Lays the text out in the given space, before this component has a size of its own. */
    public void setAvailableSize(Dimension size) {
	label.setSize(size.width, size.height);
    }

    public void setPreferTextSize(boolean preferTextSize) {
	label.setPreferTextSize(preferTextSize);
    }

    /**
     * Reports and sets the label's antialias flag, and the setter pushes the change to the copy.
     */
    public boolean isEnabledState() {
	return label.isAntialias();
    }

    public void setEnabledState(boolean enable) {
	if (label.isAntialias() == enable)
	    return;

	label.setAntialias(enable);
	notifyCopies();
    }

    /**
     * Repaints only when label.setUnderlined reports that it changed something.
     */
    public void repaintIfChanged(boolean force) {
	if (label.setUnderlined(force))
	    repaint();
    }

    public void setRepaintOnChange(boolean repaintOnChange) {
	label.setAnchorEnd(repaintOnChange);
	repaint();
    }

    public void setStyleOption(boolean multiLine) {
	label.setUnlimitedLines(multiLine);
	repaint();
    }

    public boolean isStyleOption() {
	return label.isMultiLine();
    }

    public void setStyleIndex(int line) {
	label.setMaxLines(line);
	repaint();
    }

    public int getStyleIndex() {
	return label.getMaxLines();
    }

    public void setStyleSize(float leading, float trailing) {
	label.setBottomRightBorder(leading, trailing);
    }

    public void setStyleColor(Color color) {
	label.setBorderColor(color);
    }

    public void setStyleFont(ThemeColor key, boolean enableMax) {
	label.setLayoutForScale(key, enableMax);
	setBackground(label.getBackground());
	setForeground(label.getForeground());
    }

    public void setStyleFont(Font font) {
	setBaseFont(font);
	revalidate();
	repaint();
    }

    public void setStyleVisible(boolean textVisible) {
	if (label.isWrapping() == textVisible)
	    return;
	label.setWrapping(textVisible);
	notifyCopies();
    }

    public boolean isStyleVisible() {
	return label.isWrapping();
    }

    /**
     * Null becomes the empty string, so the label never receives null from here. Unchanged text
     * skips the revalidate, repaint and copy update.
     */
    public void setText(String text) {
	if (text == null)
	    text = "";
	if (ValueUtils.equalObjects(text, label.getText()))
	    return;
	label.setText(text);
	revalidate();
	repaint();
	notifyCopies();
    }

    /**
     * Null, empty and whitespace-only text all count as no text.
     */
    public boolean hasText() {
	return getText() != null && getText().trim().length() > 0;
    }

    public String getText() {
	return label.getText();
    }

    @Override
    public Font getFont() {
	return label.getFont();
    }

    @Override
    protected void setBaseFont(Font baseFont) {
	label.setFont(baseFont);
	notifyCopies();
    }

    public void setStyleBold(boolean bold) {
	label.setBreakable(bold);
    }

    public void setStyleItalic(boolean fillInside) {
	label.setAppendSuffix(fillInside);
    }

    public boolean containsPoint(int x, int y) {
	return label.fits(x, y);
    }

    public Dimension computeSize(int screenWidth, int screenHeight) {
	return label.getSizeFor(screenWidth, screenHeight);
    }

    public Dimension getContentSize() {
	return label.getMaxPreferredSize();
    }

    public Dimension computeSizeForWidth(int lines) {
	return label.getSizeForLines(lines);
    }

    public Dimension computeSizeForDims(int maxWidth, int lineHeight, int screenHeight) {
	return label.computeSize(maxWidth, lineHeight, screenHeight);
    }

    public int computeHeight(int maxWidth) {
	return label.getHeightForLines(maxWidth);
    }

    @Override
    public Dimension getPreferredSize() {
	// A preferred size set explicitly on the component wins over the label's own measurement.
	if (isPreferredSizeSet())
	    return super.getPreferredSize();
	return label.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
	return label.getTextSize();
    }

    public void setStyleFlagX(boolean usePreferredSize) {
	label.setUsePreferredSize(usePreferredSize);
    }

    /** Anchors the text at the left edge (SwingConstants.WEST), or leaves its place to the layout mode again. */
    public void setLeftAligned(boolean leftAligned) {
	// -1 clears the alignment, so the label's layout mode decides the place again.
	label.setAlignment(leftAligned ? SwingConstants.WEST : -1);
	notifyCopies();
    }

    /** Anchors the text at the given SwingConstants place (0 the centre), or leaves its place to the layout mode (-1). */
    public void setAlignment(int alignment) {
	label.setAlignment(alignment);
	notifyCopies();
    }

    @Override
    public Dimension getMaximumSize() {
	return label.getMaximumSize();
    }

    public void updateToolTip() {
	setToolTipText(label.getDisplayText());
    }

    @Override
    public void doLayout() {
	// Keeps the label the same size as the component before any tool tip is read, so the display
	// text matches the current width.
	label.setSize(getWidth(), getHeight());
	if (updateToolTipOnLayout)
	    setToolTipText(label.getDisplayText());
    }

    @Override
    public void setBorder(Border border) {
	super.setBorder(border);
	// getInsets includes the border's insets, so the label's padding follows each new border. The
	// margin set by setInsets is kept separately.
	label.setPadding(getInsets());
	notifyCopies();
    }

    public void setInsets(Insets insets) {
	if (ValueUtils.equalObjects(insets, getInsets2()))
	    return;
	label.setMargin(insets);
	notifyCopies();
    }

    public Insets getInsets2() {
	return label.getMargin();
    }

    public Component getLinkedComponent() {
	return linkedComponent;
    }

    public void setLinkedComponent(Component linkedComponent) {
	Component oldLink = this.linkedComponent;
	this.linkedComponent = linkedComponent;
	// The property change is fired before the client properties are moved from the old link to the
	// new one.
	firePropertyChange(stringPool[2], oldLink, linkedComponent);
	if (oldLink instanceof JComponent)
	    ((JComponent) oldLink).putClientProperty(stringPool[1], null);
	if (linkedComponent instanceof JComponent)
	    ((JComponent) linkedComponent).putClientProperty(ownerKey, this);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
	// Created lazily and cached in the inherited accessibleContext field.
	if (accessibleContext == null)
	    accessibleContext = new AccessibleWrapper(this);
	return accessibleContext;
    }

    @Override
    public Dimension mergeSizes(Dimension preferredSize, Dimension availableSize, boolean rotated) {
	if (availableSize != null && !containsPoint(preferredSize.width, preferredSize.height))
	    return computeSize(availableSize.width, availableSize.height);
	return computeSize(preferredSize.width, preferredSize.height);
    }

    /**
     * Pushes this component's state to its live copy, if there is one.
     */
    private void notifyCopies() {
	StyledComponent copy = getCopyRef();
	if (copy != null)
	    copyStateTo(copy);
    }

    /**
     * A collected copy resets weakCopy to null, so the next getCopy creates a fresh copy.
     */
    protected StyledComponent getCopyRef() {
	if (weakCopy == null)
	    return null;
	StyledComponent copy = weakCopy.get();
	if (copy == null)
	    weakCopy = null;
	return copy;
    }

    /**
     * Copies text, border, margin, opacity, antialias flag, line limit, wrapping, fixed width,
     * tool tip, name and visibility. Colours and font are not copied.
     */
    protected void copyStateTo(StyledComponent c) {
	c.setText(getText());
	c.setBorder(getBorder());
	c.setInsets(getInsets2());
	c.setOpaque(isOpaque());
	c.setEnabledState(isEnabledState());
	c.setStyleIndex(getStyleIndex());
	c.setStyleVisible(isStyleVisible());
	c.setFixedWidth(getFixedWidth());
	c.setToolTipText(getToolTipText());
	c.setName(getName());
	c.setVisible(isVisible());
    }

    @Override
    public JComponent getComponent() {
	// Returns the component this one was copied from, or null for a component built directly.
	return source;
    }

    /**
     * source is set before the state is copied. A PopupLink is created only when this component
     * has a PopupController.
     */
    private StyledComponent createLinkedCopy() {
	StyledComponent copy = newCopy();
	copy.source = this;
	copyStateTo(copy);
	PopupController pc = PopupController.getController(this);
	if (pc != null) {
	    new PopupLink(this, copy, pc);
	}
	return copy;
    }

    protected StyledComponent newCopy() {
	return new StyledComponent(getText());
    }

    /**
     * Returns the existing live copy, or builds one and keeps only a weak reference to it.
     */
    public StyledComponent getCopy() {
	StyledComponent copy = getCopyRef();
	if (copy == null) {
	    copy = createLinkedCopy();
	    weakCopy = new WeakReference<>(copy);
	}
	return copy;
    }

    @Override
    public void paintComponent(Graphics g) {
	paint(g, getWidth(), getHeight());
    }

    @Override
    public void paint(Graphics g, int width, int height) {
	g.setColor(getForeground());
	g.setFont(getFont());
	// When opacity is below or above 1, source-over compositing with that alpha is applied; for
	// example, an alpha of 0.5 draws the text and border at half strength. The cast requires a
	// Graphics2D.
	if (getOpacity() != 1)
	    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()));

	// Contents come first, so the border is painted over the text.
	paintContents(g, width, height);
	paintBorderOf(g, width, height);
    }

    protected void paintContents(Graphics g, int width, int height) {
	// Resizing the label to the requested area lets paint(g, w, h) render at sizes other than the
	// component's own.
	label.setSize(width, height);
	label.paint(g);
    }

    protected void paintBorderOf(Graphics g, int width, int height) {
	Border border = getBorder();
	if (border != null)
	    border.paintBorder(this, g, 0, 0, width, height);
    }

    // Fadeable interface

    @Override
    public void setOpacity(float level) {
	alpha = level;
	repaint();
    }

    @Override
    public float getOpacity() {
	// setActive(true) forces full opacity whatever level setOpacity stored; with setActive(false)
	// and a stored level of 0.5, the result is 0.5.
	return isVisible2() ? 1 : alpha;
    }

    @Override
    public void setActive(boolean visible) {
	alphaDisabled = visible;
	repaint();
    }

    @Override
    public boolean isVisible2() {
	return alphaDisabled;
    }

    /**
     * Static table, cleared to null during class initialisation; it is read and written only
     * through its static accessors.
     */
    private static String[] stringTable;

    public static void setStringTable(String[] strings) {
	stringTable = strings;
    }

    public static String[] getStringTable() {
	return stringTable;
    }

    private static final String[] stringPool;

    // Decodes the packed string constants into stringPool
    static {
	// Room for three decoded strings; the loop writes them in order and the entries are read by
	// index 0, 1 and 2.
	String[] decoded = new String[3];
	int count = 0;
	String packed = "";
	int packedLength = packed.length();
	setStringTable(null);
	// The first chunk length is the fixed value 9. Each later length is read from the packed
	// character that follows the previous chunk.
	char chunkLength = '\t';
	int offset = -1;
	// The offset starts at -1 and is incremented first, so each chunk begins one character past
	// its length marker.
	if (packed.length() != 0) while (true) {
	    offset++;
	    char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
	    int pos = 0;
	    do {
		int key;
		switch (pos % 7) {
		case 0:
		    key = 100;
		    break;
		case 1:
		    key = 46;
		    break;
		case 2:
		    key = 122;
		    break;
		case 3:
		    key = 62;
		    break;
		case 4:
		    key = 82;
		    break;
		case 5:
		    key = 88;
		    break;
		default:
		    key = 124;
		    break;
		}
		// Each character is XORed with 45 XORed with a key chosen by its position in the chunk
		// modulo 7.
		chars[pos] = (char) (chars[pos] ^ (45 ^ key));
		pos++;
	    } while (pos < chars.length);
	    // Interning lets equal decoded strings share a single instance.
	    decoded[count++] = new String(chars).intern();
	    // Decoding stops once the offset reaches the end of the packed string.
	    if ((offset += chunkLength) >= packedLength)
		break;
	    chunkLength = packed.charAt(offset);
	}
	stringPool = decoded;
	// The client property key is taken from the first decoded entry.
	ownerKey = stringPool[0];
    }

}
