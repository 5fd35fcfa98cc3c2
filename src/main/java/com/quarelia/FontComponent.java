package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;

import com.quarelia.util.ValueUtils;

/**
 * A component that handles modifications to the font of the component.
 * It also stores the base font, so that font scaling keeps working
 * after the font has been changed.
 */
public abstract class FontComponent extends JComponent implements FontHolder {
	protected FontComponent() {}

	/**
	 * Wrapper around the super class method to ensure that the component
	 * is large enough to contain its text.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		InputModeManager.INSTANCE.ensureSize(this, size);
		return size;
	}

	/**
	 * Reapplies the base font and the bold setting of the mouse input device
	 * whenever the look and feel is updated.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}
	
	/**
	 * Method to take note of whether the p.l.a.f. implemented bold or not.
	 */
	@Override
	public void setBold(boolean bold) {
		// do nothing
	}
	
	/**
	 * Reset the font to the base font scaled appropriately.
	 */
	@Override
	public void reset11() {
		final Font base = getFontSettings().getFont3();
		
		if(ValueUtils.equalObjects(base, getFont())) return;
		setBaseFont( base ); 
	}
	
	/**
	 * Creates the font settings if they don't already exist.
	 */
	@Override
	public FontSettings2 getFontSettings() {
		if(fontState == null) {
			fontState = new FontSettings2(this);
		}
		return fontState;
	}

	/**
	 * Passes the font to the font settings of this component.
	 */
	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}
	
	/**
	 * Apply a font to this component through its font settings.
	 * 
	 * @param font Target font
	 * 
	 * @see java.awt.Font
	 */
	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	/**
	 * Apply a font style to this component.
	 *
	 * @param fontStyle font Style 
	 * 
	 * @see java.awt.Font
	 */
	@Override
	public void setFontStyle(int fontStyle) {
		getFontSettings().setFontStyle(fontStyle);
	}

	/**
	 * Apply a scaled font size to this component.
	 *  
	 * @param size Target font size
	 */
	@Override
	public void setFontSize(float size) {
		getFontSettings().setScaledFontSize(size);
	}

	/**
	 * Apply both a font style and a font size to this component.
	 * 
	 * @param style Target font style
	 * @param size Target font size 
	 * 
	 * @see java.awt.Font
	 */
	@Override
	public void setFontSize(int style,float size) {
		getFontSettings().setStyleAndSize(style, size);
	} 
	
	/**
	 * Reapplies the Bold setting.
	 */
	public void setBold2(boolean bold) {
		getFontSettings().setBold(bold);
	}

	/**
	 * Reapplies the Italic setting.
	 */
	public void setItalic(boolean italic) {
		getFontSettings().setItalic(italic);
	}

	/**
	 * Replaces the base font for this component.
	 * 
	 * @param f Target font
	 */
	protected void setBaseFont(Font f) {
		super.setFont(f);
	}
	
	public boolean isBold() {
		return getFontSettings().isBold();
	}
	public boolean isItalic() {
		return getFontSettings().isItalic();
	}
	private FontSettings2 fontState;

	/////////////////////////////////////////////////////////////////////////////
	// FONT STATE
	/////////////////////////////////////////////////////////////////////////////
	private static int state;

	public static void setState(int state) {
		FontComponent.state = state;
	}
	public static int getState() {
		return state;
	}
	static {
		if(initialState() != 0) { 
			setState(46);
		}
	}	
	public static int initialState() {
		if(getState() == 0) {
			return 123;
		}
		return 0;
	}	
}
