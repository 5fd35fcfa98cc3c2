/*
 * A Swing text label that lays out its plain or attributed text with a TextFlowLayout into a
 * WrappedText and paints that, optionally rotated to read bottom to top. Two layouts are kept: one
 * measured in the large maxSize area for the preferred size, and one for the current bounds, built
 * in doLayout or on first paint. Every layout-affecting setter returns early on an unchanged value
 * and otherwise calls invalidateLayout, which drops the preferred layout, revalidates, repaints
 * and mirrors the main properties onto a weakly held copy made by getCopy.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.lang.ref.WeakReference;
import java.text.AttributedString;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.border.Border;

import com.quarelia.pub.ComponentProvider;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.AttributedTextUtil;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

public class TextLabel extends BaseTextComponent implements Accessible, ComponentProvider
{
  private boolean tooltipEnabled = false;
  private boolean antiAlias = true;
  private boolean preferredAsMinimum = true;
  private boolean singleLine = false;
  private boolean underlined = false;
  private boolean secondary = false;
  /**
   * Null until setRightAligned is first called; once set it never goes back to null.
   */
  private Boolean rightAligned = null;
  private boolean wordWrap = false;
  private boolean kerning = false;
  private boolean truncating = false;
  private int maxLines = 1;
  private boolean justified = false;
  private boolean shrinkToFit = false;
  private boolean rightToLeft = false;
  private boolean vertical = false;
  private final Insets padding = new Insets(0, 0, 0, 0);
  private String text = "";
  private AttributedString attributedText;
  /**
   * Default bound, 4194304 on each side, of the area in which the preferred size is measured;
   * setMaxSize(null) restores it.
   */
  private final Dimension maxSize = new Dimension(4194304, 4194304);
  /**
   * preferredLayout is dropped by invalidateLayout, but textLayout is not: it is replaced only in
   * doLayout or built when still null, so a change shows once the revalidation lays the label out
   * again.
   */
  private WrappedText preferredLayout;
  private WrappedText textLayout;
  static final String ownerKey;
  protected Component labelFor = null;
  /**
   * A weak reference, so an unused copy can be collected; peekCopy clears it then.
   */
  private WeakReference<TextLabel> copyRef = null;
  /**
   * Set only on copies, pointing back to the label they were made from; getComponent returns it.
   */
  protected TextLabel original;
  private final static String[] keys;

  public TextLabel()
  {
    // Transparent, with no layout manager and no focus, as a plain label.
    setOpaque(false);
    setLayout(null);
    setFocusable(false);
  }

  public TextLabel(String text)
  {
    this();
    setText(text);
  }

  /** A label of the given text, shown on at most {@code maxLines} lines, with the given tool tip. */
  public TextLabel(String text, int maxLines, String toolTip)
  {
    this(text);
    setMaxLines(maxLines);
    setToolTipText(toolTip);
  }

  /** The label's text (MeasuresListView shows it as its subtitle). */
  @Override
  public String toString()
  {
    final String text = getText();
    return text == null ? "" : text;
  }

  /**
   * Sets the style of the text and its size as a factor of the base size of 11 points that the font settings scale
   * from (see {@link #setFontSize(int, float)}, which takes the size in points).
   */
  public void setFontScale(int style, float scale)
  {
    setFontSize(style, scale * 11.0F);
  }

  @Override
  public void setToolTipText(String text)
  {
    // The tool tip, name and visibility are among the properties sent to the copy, so changes here
    // go through invalidateLayout to reach it; the equality check ends the calls when the same
    // value arrives again.
    if (ValueUtils.equalObjects(text, getToolTipText()))
      return;
    super.setToolTipText(text);
    invalidateLayout();
  }

  @Override
  public void setName(String name)
  {
    if (ValueUtils.equalObjects(name, getName()))
      return;
    super.setName(name);
    invalidateLayout();
  }

  @Override
  public void setVisible(boolean aFlag)
  {
    if (isVisible() == aFlag)
      return;
    super.setVisible(aFlag);
    invalidateLayout();
  }

  @Override
  public void doLayout()
  {
    textLayout = buildLayout(false, false);
    if (tooltipEnabled)
      setToolTipText(isTextTruncated() ? null : getDisplayText());
  }

  public boolean isTextTruncated()
  {
    // Reads the layout for the current bounds, building it first if needed.
    return getTextLayout() != null && getTextLayout().isOverflowed();
  }

  protected String getDisplayText()
  {
    return getText();
  }

  private void invalidateLayout()
  {
    preferredLayout = null;
    revalidate();
    repaint();
    syncCopy();
  }

  private WrappedText getTextLayout()
  {
    if (textLayout == null)
      textLayout = buildLayout(false, false);
    return textLayout;
  }

  private WrappedText buildLayout(boolean maxSize, boolean getPreferredTextSize)
  {
    // For vertical text the width and height are swapped, so lines run along the component's
    // height before painting rotates them.
    Rectangle layoutArea = maxSize
      ? new Rectangle(this.maxSize)
      : vertical
        ? new Rectangle(getHeight(), getWidth())
        : new Rectangle(getSize());
    ShapeGeometry.shrinkByInsets(layoutArea, getInsets());
    ShapeGeometry.shrinkByInsets(layoutArea, padding);

    Point base = new Point((int)layoutArea.getMinX(), (int)layoutArea.getMinY());
    if (rightAligned != null)
      base.x = (int)layoutArea.getMaxX();
    else
    {
      // x comes from getAlignmentX: the right edge, the centre or the left edge of the area left
      // after insets and padding.
      float hal = getAlignmentX();
      if (hal == Component.RIGHT_ALIGNMENT)
        base.x = (int)layoutArea.getMaxX();
      else if (hal == Component.CENTER_ALIGNMENT)
        base.x = (int)layoutArea.getCenterX();
      else
        base.x = (int)layoutArea.getMinX();
    }
    // y is chosen the same way from getAlignmentY: bottom, centre or top.
    float val = getAlignmentY();
    if (val == Component.BOTTOM_ALIGNMENT)
      base.y = (int)layoutArea.getMaxY();
    else if (val == Component.CENTER_ALIGNMENT)
      base.y = (int)layoutArea.getCenterY();
    else
      base.y = (int)layoutArea.getMinY();

    FontRenderContext frc = RenderHints2.createContext(isAntiAlias(), isSingleLine());
    // When only the text size is measured, one line is allowed whatever maxLines says.
    TextFlowLayout flow = new TextFlowLayout(
      layoutArea,
      base,
      !isSingleLine(),
      getPreferredTextSize ? 1 : getMaxLines(),
      isJustified(),
      isShrinkToFit(),
      isRightToLeft(),
      frc,
      getFont() != null
        ? getFont()
        : FontManager.getDefaultFont(),
      isKerning(),
      isWordWrap(),
      isTruncating());
    if (attributedText != null)
      return flow.layoutText(getText(), attributedText);
    else
    {
      // Empty text skips the AttributedString, since adding an attribute to an empty
      // AttributedString throws IllegalArgumentException.
      if (getText().length() == 0)
        return flow.layoutText(getText());
      else
      {
        // Plain text gets the flow's font over its whole length and, when underlined, a one-pixel
        // low underline.
        AttributedString as = new AttributedString(getText());
        as.addAttribute(TextAttribute.FONT, flow.font);
        if (isUnderlined())
          as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
        return flow.layoutText(getText(), as);
      }
    }
  }

  @Override
  public Dimension getPreferredSize()
  {
    // An explicitly set preferred size wins; otherwise the cached max-area layout is measured.
    // Example: bounds of 80×14 on a vertical label with insets of 2 all round and no padding
    // become 14×80 and then 18×84.
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    if (preferredLayout == null)
      preferredLayout = buildLayout(true, false);
    Dimension result;
    if (preferredLayout == null || !preferredLayout.hasLayouts())
      result = new Dimension(0, 0);
    else
    {
      Rectangle bounds = preferredLayout.getBounds();
      result = null == bounds
        ? new Dimension(0, 0)
        : bounds.getSize();
    }
    if (vertical)
      result = new Dimension(result.height, result.width);
    ShapeGeometry.growDimensionByInsets(result, getInsets());
    ShapeGeometry.growDimensionByInsets(result, padding);
    return result;
  }

  @Override
  public Dimension getMinimumSize()
  {
    return isPreferredAsMinimum()
      ? getPreferredSize()
      : super.getMinimumSize();
  }

  public Dimension getTextSize()
  {
    // Built fresh on each call with a single line, not cached and not swapped for vertical text;
    // insets and padding are added as in getPreferredSize.
    WrappedText layout = buildLayout(true, true);
    if (layout == null || !layout.hasLayouts())
      return new Dimension(0, 0);
    Dimension result =
      layout == null || !layout.hasLayouts()
        ? new Dimension(0, 0)
        : layout.getBounds().getSize();
    ShapeGeometry.growDimensionByInsets(result, getInsets());
    ShapeGeometry.growDimensionByInsets(result, padding);
    return result;
  }

  @Override
  public void paintComponent(Graphics g)
  {
    if (isOpaque())
    {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    WrappedText layout = getTextLayout();
    if (layout == null)
      return;
    Color text = getForeground();
    // Disabled text takes a colour from ColorUtil.makeBackground, passing the background only when
    // the label is opaque; secondary text is the foreground at 0.6 alpha.
    if (!isEnabled())
      text = ColorUtil.makeBackground(isOpaque() ? getBackground() : null, getForeground());
    else if (secondary)
      text = ColorUtil.withAlpha(text, 0.6f);
    g.setColor(text);
    if (!vertical)
    {
      layout.paintText(g);
      return;
    }
    // A copy of the Graphics is rotated so the transform does not leak into later painting; it is
    // disposed in finally even if painting throws.
    Graphics2D g2 = (Graphics2D)g.create();
    try
    {
      // Moving the origin to the bottom left and turning by minus a quarter turn makes the text
      // read bottom to top along the height.
      g2.translate(0, getHeight());
      g2.rotate(-Math.PI / 2);
      layout.paintText(g2);
    }
    finally
    {
      g2.dispose();
    }
  }

  public void setTruncating(boolean truncating)
  {
    if (this.truncating == truncating)
      return;
    this.truncating = truncating;
    invalidateLayout();
  }

  public boolean isTruncating()
  {
    return truncating;
  }

  @Deprecated
  public void setKerningCompat(boolean kerning)
  {
    setKerning(kerning);
  }

  public void setKerning(boolean kerning)
  {
    if (this.kerning == kerning)
      return;
    this.kerning = kerning;
    invalidateLayout();
  }

  public boolean isKerning()
  {
    return kerning;
  }

  public void setRightToLeft(boolean rightToLeft)
  {
    if (this.rightToLeft == rightToLeft)
      return;
    this.rightToLeft = rightToLeft;
    invalidateLayout();
  }

  public boolean isRightToLeft()
  {
    return rightToLeft;
  }

  public void setShrinkToFit(boolean shrinkToFit)
  {
    if (this.shrinkToFit == shrinkToFit)
      return;
    this.shrinkToFit = shrinkToFit;
    invalidateLayout();
  }

  public boolean isShrinkToFit()
  {
    return shrinkToFit;
  }

  public void setMaxLines(int maxLines)
  {
    if (maxLines == this.maxLines)
      return;
    this.maxLines = maxLines;
    invalidateLayout();
  }

  public int getMaxLines()
  {
    return maxLines;
  }

  public void setJustified(boolean justified)
  {
    if (justified == this.justified)
      return;
    this.justified = justified;
    invalidateLayout();
  }

  public boolean isJustified()
  {
    return justified;
  }

  public void setTooltipEnabled(boolean tooltipEnabled)
  {
    // No invalidation here; the flag is read at the next doLayout.
    this.tooltipEnabled = tooltipEnabled;
  }

  public boolean isTooltipEnabled()
  {
    return tooltipEnabled;
  }

  public void setAntiAlias(boolean antiAlias)
  {
    if (this.antiAlias == antiAlias)
      return;
    this.antiAlias = antiAlias;
    invalidateLayout();
  }

  public boolean isAntiAlias()
  {
    return antiAlias;
  }

  public void setMaxSize(Dimension maxSize)
  {
    // The values are copied into the field, and getMaxSize hands out a new Dimension, so callers
    // never hold the live one.
    if (maxSize == null)
      maxSize = new Dimension(4194304, 4194304);
    if (maxSize.equals(this.maxSize))
      return;
    this.maxSize.setSize(maxSize);
    invalidateLayout();
  }

  public Dimension getMaxSize()
  {
    return new Dimension(maxSize);
  }

  public void setPreferredAsMinimum(boolean preferredAsMinimum)
  {
    if (this.preferredAsMinimum == preferredAsMinimum)
      return;
    this.preferredAsMinimum = preferredAsMinimum;
    invalidateLayout();
  }

  public boolean isPreferredAsMinimum()
  {
    return preferredAsMinimum;
  }

  public void setSingleLine(boolean singleLine)
  {
    if (this.singleLine == singleLine)
      return;
    this.singleLine = singleLine;
    invalidateLayout();
  }

  public boolean isSingleLine()
  {
    return singleLine;
  }

  /** Whether the preferred size is also the minimum size (as StyledComponent's setStyleFlagX). */
  public void setStyleFlagX(boolean usePreferredSize)
  {
    setPreferredAsMinimum(usePreferredSize);
  }

  /** Whether the text wraps at word ends (as StyledComponent's setStyleVisible). */
  public void setStyleVisible(boolean textVisible)
  {
    setWordWrap(textVisible);
  }

  public boolean isStyleVisible()
  {
    return isWordWrap();
  }

  /** Centres the text in both directions, or puts it back at the top left. */
  public void setCentered(boolean centered)
  {
    // Both axes are set together; isCentered is true only when both are centred.
    setAlignmentX(centered ? Component.CENTER_ALIGNMENT : Component.LEFT_ALIGNMENT);
    setAlignmentY(centered ? Component.CENTER_ALIGNMENT : Component.TOP_ALIGNMENT);
    invalidateLayout();
  }

  public boolean isCentered()
  {
    return getAlignmentX() == Component.CENTER_ALIGNMENT && getAlignmentY() == Component.CENTER_ALIGNMENT;
  }

  /** Runs the text from bottom to top (a side header). */
  public void setVertical(boolean vertical)
  {
    if (this.vertical == vertical)
      return;
    this.vertical = vertical;
    invalidateLayout();
  }

  public boolean isVertical()
  {
    return vertical;
  }

  /** Whether the text may take more than one line: the opposite of {@link #setSingleLine}. */
  public void setMultiline(boolean multiline)
  {
    setSingleLine(!multiline);
  }

  public void setUnderlined(boolean underlined)
  {
    if (this.underlined == underlined)
      return;
    this.underlined = underlined;
    invalidateLayout();
    repaint();
  }

  public boolean isUnderlined()
  {
    return underlined;
  }

  public void setSecondary(boolean secondary)
  {
    if (this.secondary == secondary)
      return;
    this.secondary = secondary;
    // Only the colour changes, so a repaint is enough and the layout and the copy are left alone.
    repaint();
  }

  public boolean isSecondary()
  {
    return secondary;
  }

  public void setRightAligned(boolean rightAligned)
  {
    // The early return needs a non-null field, so the first call always invalidates.
    if (this.rightAligned != null && this.rightAligned == rightAligned)
      return;
    this.rightAligned = rightAligned;
    invalidateLayout();
  }

  public boolean isRightAligned()
  {
    // False when the value was never set.
    return this.rightAligned != null && this.rightAligned;
  }

  public void applyColorScheme(ThemeColor theme, boolean darkThemeMode)
  {
    // The two shades swap between background and foreground in dark mode.
    setBackground(theme.colorFor(darkThemeMode ? 0.8333333f : 0));
    setForeground(theme.colorFor(darkThemeMode ? 0 : 0.8333333f));
  }

  public void setText(String text)
  {
    // Null is stored as empty text; new plain text also drops any attributed text.
    if (text == null)
      text = "";
    if (text.equals(this.text))
      return;
    this.text = text;
    this.attributedText = null;
    invalidateLayout();
  }

  public boolean hasText()
  {
    return getText() != null && getText().trim().length() > 0;
  }

  public String getText()
  {
    return text;
  }

  public void setAttributedText(AttributedString attributedText)
  {
    // Compared by identity, so an equal but distinct AttributedString still invalidates; the plain
    // text for getText is derived from it.
    if (this.attributedText == attributedText)
      return;
    this.attributedText = attributedText;
    this.text = AttributedTextUtil.toPlainText(attributedText);
    invalidateLayout();
  }

  public AttributedString getAttributedText()
  {
    return attributedText;
  }

  @Override
  protected void setBaseFont(Font font)
  {
    super.setBaseFont(font);
    invalidateLayout();
  }

  public void setWordWrap(boolean wordWrap)
  {
    if (this.wordWrap == wordWrap)
      return;
    this.wordWrap = wordWrap;
    invalidateLayout();
  }

  public boolean isWordWrap()
  {
    return this.wordWrap;
  }

  @Override
  public void setBorder(Border border)
  {
    super.setBorder(border);
    invalidateLayout();
  }

  public void setPadding(Insets padding)
  {
    // Equality is checked against a clone, and the values are copied into the field's own Insets,
    // so the caller's object is never kept.
    if (ValueUtils.equalObjects(padding, getPadding()))
      return;
    this.padding.set(padding.top, padding.left, padding.bottom, padding.right);
    invalidateLayout();
  }

  public Insets getPadding()
  {
    return (Insets)padding.clone();
  }

  public Component getLabelFor()
  {
    return this.labelFor;
  }

  public void setLabelFor(Component c)
  {
    Component old = this.labelFor;
    this.labelFor = c;
    // Fires the property change before the client properties on the old and new component are
    // updated; the property names come from keys.
    firePropertyChange(keys[1], old, c);
    if (old instanceof JComponent)
      ((JComponent)old).putClientProperty(keys[0], null);
    if (c instanceof JComponent)
      ((JComponent)c).putClientProperty(keys[2], this);
  }

  @Override
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
      accessibleContext = new LabelAccessibleContext(this);
    return accessibleContext;
  }

  private void syncCopy()
  {
    // Does nothing while no live copy exists.
    TextLabel copy = peekCopy();
    if (copy != null)
      copyPropertiesTo(copy);
  }

  protected TextLabel peekCopy()
  {
    if (copyRef == null)
      return null;
    TextLabel copy = copyRef.get();
    if (copy == null)
      copyRef = null;
    return copy;
  }

  protected void copyPropertiesTo(TextLabel copy)
  {
    // Only text, border, padding, opacity, single-line mode, tool tip, name and visibility go
    // across; font, alignment and the other flags are not copied. The copy's setters check
    // equality, so unchanged values cost nothing.
    if (attributedText != null)
    {
      copy.setAttributedText(attributedText);
    } else
    {
      copy.setText(getText());
    }
    copy.setBorder(getBorder());
    copy.setPadding(getPadding());
    copy.setOpaque(isOpaque());
    copy.setSingleLine(isSingleLine());
    copy.setToolTipText(getToolTipText());
    copy.setName(getName());
    copy.setVisible(isVisible());
  }

  @Override
  public JComponent getComponent()
  {
    return original;
  }

  private TextLabel createCopy()
  {
    TextLabel copy = newCopy();
    copy.original = this;
    copyPropertiesTo(copy);
    // A ForwardingAction linking this label, its copy and the popup controller is made only when a
    // controller exists; the object is not kept here.
    PopupController pc = PopupController.getController(this);
    if (pc != null)
    {
      new ForwardingAction(this, copy, pc);
    }
    return copy;
  }

  protected TextLabel newCopy()
  {
    // Overridable factory for the copy; createCopy then links it back and fills in its properties.
    return new TextLabel(getText());
  }

  public TextLabel getCopy()
  {
    // The live copy is reused while the weak reference still holds it; otherwise a new one is made
    // and remembered.
    TextLabel copy = peekCopy();
    if (copy == null)
    {
      copy = createCopy();
      copyRef = new WeakReference<TextLabel>(copy);
    }
    return copy;
  }

  // Decodes the key strings: length-prefixed chunks, each char XORed with a rotating mask.
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\t';
    int[] mask = {62, 35, 96, 126, 57, 11, 89};
    int pos = -1;
    if (packedLength != 0) while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do
      {
        chars[j] ^= (char)(23 ^ mask[j % 7]);
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    keys = decoded;
    // ownerKey is the same string as keys[2], the client property that setLabelFor puts on the
    // labelled component.
    ownerKey = keys[2];
  }
}
