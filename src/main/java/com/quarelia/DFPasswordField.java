/*
 * A password field whose fonts all go through a FontSettings2 helper made on first use: every
 * public font setter hands its value to that helper, and only setFontInternal sets the Swing font
 * directly. Each look-and-feel change puts the helper's font back, and the preferred size is
 * passed through InputModeManager before it is returned.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.text.Document;

import com.quarelia.util.ValueUtils;

public class DFPasswordField extends IPasswordField
implements FontHolder {
    /**
     * Stays null until getFontSettings first runs, so read it only through that method.
     */
    private FontSettings2 fontHelper;

    public DFPasswordField() {
        this(null, null, 0);
        this.initFontHelper();
    }

    public DFPasswordField(String text) {
        super(text);
        this.initFontHelper();
    }

    public DFPasswordField(int columns) {
        super(columns);
        this.initFontHelper();
    }

    public DFPasswordField(String text, int columns) {
        super(text, columns);
        this.initFontHelper();
    }

    public DFPasswordField(Document doc, String text, int columns) {
        super(doc, text, columns);
        this.initFontHelper();
    }

    private void initFontHelper() {
        Dialogs.register(this);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // InputModeManager gets the same Dimension object that is returned, so any change it makes
        // to it shows in the result.
        InputModeManager.INSTANCE.ensureSize(this, d);
        return d;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The new UI delegate can install a font of its own, so the helper's font is put back
        // right after super.updateUI().
        this.reset11();
        this.setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }

    @Override
    public void setBold(boolean bold) {
    }

    @Override
    public void reset11() {
        Font font = this.getFontSettings().getFont3();
        // When the helper's font already equals the current one nothing is set, so no font change
        // is fired; setFontInternal is used because the final setFont would pass the font back to
        // the helper.
        if (ValueUtils.equalObjects(font, this.getFont())) return;
        this.setFontInternal(font);
    }

    @Override
    public FontSettings2 getFontSettings() {
        // Made on demand, so a call that comes before any constructor body here still finds a
        // helper; the field has no initializer, so the object made then is kept.
        if (this.fontHelper == null) {
            this.fontHelper = new FontSettings2(this);
        }
        return this.fontHelper;
    }

    @Override
    public final void setFont(Font font) {
        // Because this is final, no subclass can set a font past the helper.
        this.getFontSettings().setFont(font);
    }

    @Override
    public final void applyFont(Font font) {
        this.getFontSettings().applyFont(font);
    }

    @Override
    public void setFontStyle(int style) {
        this.getFontSettings().setFontStyle(style);
    }

    @Override
    public void setFontSize(float newFontSizePoints) {
        this.getFontSettings().setScaledFontSize(newFontSizePoints);
    }

    @Override
    public void setFontSize(int style, float newFontSizePoints) {
        this.getFontSettings().setStyleAndSize(style, newFontSizePoints);
    }

    protected void setFontInternal(Font font) {
        // The only path in this class to the component's own font, which reset11 uses.
        super.setFont(font);
    }
}
