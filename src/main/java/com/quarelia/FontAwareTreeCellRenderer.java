/*
 * Tree cell renderer whose font is managed by a FontSettings2 helper, which is created lazily.
 * Each public font setter forwards to that helper, and only applyRendererFont writes the
 * component's own font through super.setFont. reset11 copies the helper's preferred font onto the
 * renderer when the two differ, and updateUI calls it after the look-and-feel reset so the
 * preferred font is put back. getPreferredSize lets InputModeManager adjust the size before
 * returning it.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.tree.DefaultTreeCellRenderer;

import com.quarelia.util.ValueUtils;

public class FontAwareTreeCellRenderer extends DefaultTreeCellRenderer implements FontHolder {

  private FontSettings2 fontHelper;

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    InputModeManager.INSTANCE.ensureSize(this, size);
    return size;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    reset11();
    setBold(InputDevice.MOUSE.getSettings().isEnabled());
  }

  @Override
  public void setBold(boolean active) {
  }

  @Override
  public void reset11() {
    final Font preferredFont = getFontSettings().getFont3();
    final Font currentFont = getFont();

    if (ValueUtils.equalObjects(preferredFont, currentFont)) {
      return;
    }

    applyRendererFont(preferredFont);
  }

  @Override
  public FontSettings2 getFontSettings() {
    // Lazy creation matters because JLabel's constructor calls updateUI, and so reaches this
    // method, before this class's fields are set.
    if (fontHelper == null)
      fontHelper = new FontSettings2(this);
    return fontHelper;
  }

  @Override
  public final void setFont(final Font font) {
    getFontSettings().setFont(font);
  }

  @Override
  public final void applyFont(Font font) {
    getFontSettings().applyFont(font);
  }

  @Override
  public void setFontStyle(int style) {
    getFontSettings().setFontStyle(style);
  }

  @Override
  public void setFontSize(float size) {
    getFontSettings().setScaledFontSize(size);
  }

  @Override
  public void setFontSize(int style, float size) {
    getFontSettings().setStyleAndSize(style, size);
  }

  protected void applyRendererFont(Font font) {
    super.setFont(font);
  }
}
