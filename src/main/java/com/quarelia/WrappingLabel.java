package com.quarelia;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * A {@link TextLabel} whose text wraps at word boundaries onto as many lines as it needs, for messages and
 * descriptions in panels. Alignments are given as {@link SwingConstants} values.
 */
public class WrappingLabel extends TextLabel
{
  public WrappingLabel()
  {
    super();
    setWordWrap(true);
    setMaxLines(Integer.MAX_VALUE);
  }

  public WrappingLabel(String text)
  {
    this();
    setText(text);
  }

  /**
   * Sets the horizontal alignment of the text: {@link SwingConstants#LEFT}, {@link SwingConstants#CENTER} or
   * {@link SwingConstants#RIGHT} (LEADING and TRAILING as left and right).
   */
  public void setAlignment(int alignment)
  {
    switch (alignment)
    {
      case SwingConstants.CENTER:
        setAlignmentX(Component.CENTER_ALIGNMENT);
        break;
      case SwingConstants.RIGHT:
      case SwingConstants.TRAILING:
        setAlignmentX(Component.RIGHT_ALIGNMENT);
        break;
      default:
        setAlignmentX(Component.LEFT_ALIGNMENT);
        break;
    }
    revalidate();
    repaint();
  }

  /**
   * Sets the vertical alignment of the text: {@link SwingConstants#TOP}, {@link SwingConstants#CENTER} or
   * {@link SwingConstants#BOTTOM}.
   */
  public void setAlignmentMode(int alignment)
  {
    switch (alignment)
    {
      case SwingConstants.CENTER:
        setAlignmentY(Component.CENTER_ALIGNMENT);
        break;
      case SwingConstants.BOTTOM:
        setAlignmentY(Component.BOTTOM_ALIGNMENT);
        break;
      default:
        setAlignmentY(Component.TOP_ALIGNMENT);
        break;
    }
    revalidate();
    repaint();
  }

  public void setTextFont(Font font)
  {
    setFont(font);
  }

  /** Shows the text in the bold or the plain style of the label's font. */
  public void setBoldText(boolean bold)
  {
    setFontStyle(bold ? Font.BOLD : Font.PLAIN);
  }

  /** Sets the same space between the text and each edge of the label. */
  public void setInset(int inset)
  {
    setPadding(new Insets(inset, inset, inset, inset));
  }

  public void setWrapEnabled(boolean wrap)
  {
    setWordWrap(wrap);
  }

  public void setMessage(String message)
  {
    setText(message);
  }
}
