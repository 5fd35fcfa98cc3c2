/*
 * A combo box that keeps its font in a lazily created FontSettings2 helper instead of setting it
 * directly. Every font setter forwards to that helper, and the real Swing font changes only
 * through applySuperFont. reset11 calls applySuperFont only when the helper's getFont3 value
 * differs from the current font. updateUI runs reset11 again after each look-and-feel change, so
 * the helper's font survives UI updates.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import com.quarelia.util.ValueUtils;

public class FontComboBox extends JComboBox implements FontHolder {

    /**
     * Created on first use, which can be during the JComboBox constructor, because that
     * constructor already calls updateUI and so reset11.
     */
    private FontSettings2 fontHelper;

    public FontComboBox(){
        super();
    }

    public FontComboBox(ComboBoxModel aModel){
        super(aModel);
    }

    @Override
    public Dimension getPreferredSize(){
        Dimension d = super.getPreferredSize();
        // The returned Dimension is handed to InputModeManager before it is returned, so it may be
        // adjusted in place.
        InputModeManager.INSTANCE.ensureSize(this, d);
        return d;
    }

    @Override
    public void updateUI(){
        super.updateUI();
        this.reset11();
        this.setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }

    @Override
    public void setBold(boolean enable){
        // Do nothing
    }

    @Override
    public void reset11(){
        Font font = getFontSettings().getFont3();
        // Returning early when the fonts are equal avoids reapplying an unchanged font on every
        // updateUI.
        if (ValueUtils.equalObjects(font, this.getFont())){
            return;
        }
        applySuperFont(font);
    }

    @Override
    public FontSettings2 getFontSettings(){
      if (this.fontHelper == null){
          this.fontHelper = new FontSettings2(this);
      }
      return this.fontHelper;
    }

    /**
     * Final, so a subclass cannot bypass the helper; Swing code that calls setFont is also routed
     * to it.
     */
    @Override
    public final void setFont(Font font){
        getFontSettings().setFont(font);
    }

    @Override
    public final void applyFont(Font font){
        getFontSettings().applyFont(font);
    }
    
    @Override
    public void setFontStyle(int style){
        getFontSettings().setFontStyle(style);
    }

    @Override
    public void setFontSize(float newFontSize){
        getFontSettings().setScaledFontSize(newFontSize);
    }

    @Override
    public void setFontSize(int styleHint, float newFontSize){
        getFontSettings().setStyleAndSize(styleHint, newFontSize);
    }

    /**
     * The only path that reaches JComboBox.setFont.
     */
    protected void applySuperFont(Font font){
        super.setFont(font);
    }
    
}
