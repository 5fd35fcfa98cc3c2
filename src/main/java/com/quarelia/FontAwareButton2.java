/*
 * JButton whose font goes through a FontSettings2 helper made on first use: setFont and the other
 * font setters hand off to it. reset11 takes the scheme font from the helper and puts it on the
 * Swing button through applyFontInternal, and updateUI runs reset11 again after every
 * look-and-feel update.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class FontAwareButton2 extends JButton implements FontHolder 
{
  private boolean autoFont = true;
  private FontSettings2 fontHelper;

  public void setAutoFont(boolean autoFont) {
    this.autoFont = autoFont;
  }
  
  public boolean isAutoFont() {
    return autoFont;
  }

  public FontAwareButton2()
  {
    super();
  }

  public FontAwareButton2(final Action a)
  {
    super(a);
  }

  public FontAwareButton2(final String text)
  {
    super(text);
  }

  public FontAwareButton2(final Icon icon)
  {
    super(icon);
  }

  public FontAwareButton2(final String text, final Icon icon)
  {
    super(text, icon);
  }

  public void applyStyle()
  {
    ComponentUtil.applyStyle(this);
  }

  @Override
  public Dimension getPreferredSize()
  {
    final Dimension preferred = super.getPreferredSize();
    // The same Dimension handed to ensureSize is returned, so any change that call makes to it in
    // place reaches the caller.
    InputModeManager.INSTANCE.ensureSize(this, preferred);
    return preferred;
  }

  
  
  @Override
  public void updateUI() {
    super.updateUI();
    // JButton's constructor calls updateUI before this class's fields are set, so reset11 can run
    // that early. getFontSettings therefore makes the helper on demand, and because fontHelper has
    // no initializer, the helper made then is kept.
    reset11();
    
    this.setBold(InputDevice.MOUSE.getSettings().isEnabled());
  }
  
  /**
   * Empty, so the setBold call in updateUI has no effect here.
   */
  @Override
  public void setBold(boolean isBold) {
    // do nothing
  }
  
  @Override
  public void reset11()
  {
    final Font schemeFont = getFontSettings().getFont3();
    // Nothing is applied when the current font already equals the scheme font.
    if (ValueUtils.equalObjects(schemeFont, getFont())) {
      return;
    }

    applyFontInternal(schemeFont);
  }

  @Override
  public FontSettings2 getFontSettings()
  {
    if (fontHelper == null)
      fontHelper = new FontSettings2(this);
    return fontHelper;
  }

  @Override
  public final void setFont(final Font font)
  {
    getFontSettings().setFont(font);
  }

  @Override
  public final void applyFont(final Font newFont)
  {
    getFontSettings().applyFont(newFont);
  }

  @Override
  public void setFontStyle(final int fontStyle)
  {
    getFontSettings().setFontStyle(fontStyle);
  }

  @Override
  public void setFontSize(final float fontSize)
  {
    getFontSettings().setScaledFontSize(fontSize);
  }

  @Override
  public void setFontSize(final int fontStyle, final float fontSize)
  {
    getFontSettings().setStyleAndSize(fontStyle, fontSize);
  }

  /** Sets the look by number (0 button, 1 link, 2 unstyled); a plain font-aware button has one look only. */
  public void setButtonStyle(final int style)
  {
  }

  protected void applyFontInternal(final Font newFont)
  {
    // Calls JButton.setFont directly, going around the overridden setFont that routes through
    // FontSettings2.
    super.setFont(newFont);
  }
  
  static
  {
    // At class load the field is still null, so the five-slot array is always made; the later
    // declaration has no initializer and keeps it.
    if (getBeanCache() == null)
    {
      setBeanCache(new Bean[5]);
    }
  }
  
  private static Bean[] beanCache;


  public static void setBeanCache(Bean[] beanCache)
  {
    FontAwareButton2.beanCache = beanCache;
  }


  public static Bean[] getBeanCache()
  {
    return beanCache;
  }
}
