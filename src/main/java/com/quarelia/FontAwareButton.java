package com.quarelia;

import java.awt.Font;
import java.awt.Graphics;
import java.util.function.DoubleSupplier;

import javax.swing.plaf.FontUIResource;

public class FontAwareButton extends StyledButton
{
  public FontAwareButton()
  {
    this(null, null, null);
  }

  public FontAwareButton(String iconName, String labelText, String tooltip)
  {
    super(iconName, labelText);
    setMarginAll(UIMetrics.getScaledGap());
    setFocusPainted(false);
    setToolTipText(tooltip);
    super.setAuxVisible(iconName!=null);
    if (iconName==null || iconName.length()==0)
    {
      Accessibility.showMessage(this, tooltip);
    }
  }

  /** A compact button leaves no margin around its icon and text; else the scaled gap, as built. */
  public void setCompact(boolean compact)
  {
    setMarginAll(compact ? 0 : UIMetrics.getScaledGap());
  }

  @Override
  public void setText(String text)
  {
    super.setText(text);
    if (!enabledOverridden)
    {
      super.setAuxVisible(text!=null && text.length()>0);
    }
  }

  @Override
  public void setAuxVisible(boolean enable)
  {
    this.enabledOverridden=true;
    super.setAuxVisible(enable);
  }

  @Override
  public void updateUI()
  {
    super.updateUI();
    if (this.baseFont!=null)
    {
      Font instanceFont=this.getFont();
      if (!(instanceFont instanceof FontUIResource))
      {
        Font newFont=UIFonts.getDefaultFont();
        float scale=instanceFont.getSize2D()/this.baseFont.getSize2D(); // ratio of (initially base set) font size to actual font size
        setFont(instanceFont.deriveFont(newFont.getSize2D()*scale));
      }
    }
    applyScale();
  }

  /**
   * The scale that the button's font follows (the zoom of the view it sits on); the font is sized
   * by it now and at each {@link #updateUI()}.
   */
  public void setScaleSource(DoubleSupplier scaleSource)
  {
    this.scaleSource=scaleSource;
    applyScale();
  }

  private void applyScale()
  {
    if (this.scaleSource!=null)
    {
      float scale=(float) this.scaleSource.getAsDouble();
      if (scale>0)
      {
        Font font=UIFonts.getDefaultFont();
        setFont(font.deriveFont(font.getSize2D()*scale));
      }
    }
  }

  /**
   * Styles the button as one of the styles of {@link StyledButton}, numbered in the order it declares them:
   * 0 white, 1 blue, 2 base, 3 flat, 4 toggle.
   */
  public void setVariant(int variant)
  {
    switch (variant)
    {
      case 0:
        applyWhiteStyle();
        break;
      case 1:
        applyBlueStyle();
        break;
      case 2:
        applyBaseStyle();
        break;
      case 3:
        applyFlatStyle();
        break;
      case 4:
        applyToggleStyle();
        break;
      default:
        throw new IllegalArgumentException(String.valueOf(variant));
    }
  }

  /**
   * Whether the button is drawn; a button that is not drawn keeps its place
   * and still takes clicks.
   */
  public void setPainted(boolean painted)
  {
    if (this.painted!=painted)
    {
      this.painted=painted;
      repaint();
    }
  }

  @Override
  public void paintComponent(Graphics g)
  {
    if (this.painted)
    {
      super.paintComponent(g);
    }
  }

  @Override
  protected void applyFontInternal(Font f)
  {
    super.applyFontInternal(f);
    if (!(f instanceof FontUIResource))
    {
      this.baseFont=UIFonts.getDefaultFont();
    }
  }

  private Font baseFont=UIFonts.getDefaultFont(); // initial base font size for Font instance that was set by programmer (not default UIResource font)
  private boolean enabledOverridden=false;
  private boolean painted=true;
  private DoubleSupplier scaleSource;

  public static void setCachedBeans(com.quarelia.bean.Bean[] cachedBeans)
  {
    FontAwareButton.cachedBeans = cachedBeans;
  }

  public static com.quarelia.bean.Bean[] getCachedBeans()
  {
    return FontAwareButton.cachedBeans;
  }

  private static com.quarelia.bean.Bean[] cachedBeans = null;

  static
  {
    if(getCachedBeans()!=null)
    {
      setCachedBeans(new com.quarelia.bean.Bean[4]);
    }

  }

}
