/*
 * Routes every font change on a JTable through a lazily created FontSettings2 helper; the table's
 * real font is set only through setBaseFont. On each updateUI the helper's current font is copied
 * onto the table when it differs, and the mouse-input setting is passed to setBold.
 */
package com.quarelia;

import java.awt.Font;
import com.quarelia.util.ValueUtils;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class FontAwareTable extends JTable
implements FontHolder
{

	static {
		if (getState() != 0) {
			setState(76);
		}
	}

	/**
	 * Left without an initializer because JTable's constructor calls updateUI, which creates the
	 * helper before this class's field initializers run; an explicit "= null" would discard it
	 * afterwards.
	 */
	private FontSettings2 fontHelper;

	private static int state;

	public FontAwareTable() {
		super();
	}

	public FontAwareTable(TableModel model) {
		super(model);
	}

	@Override
	public void setBold(boolean bold) {
	}

	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	@Override
	public final void setFont(Font newFont)
	{
		getFontSettings().setFont(newFont);
	}

	@Override
	public void setFontStyle(int newStyle)
	{
		getFontSettings().setFontStyle(newStyle);
	}

	@Override
	public void setFontSize(float newSize)
	{
		getFontSettings().setScaledFontSize(newSize);
	}

	@Override
	public void setFontSize(int newStyle, float newSize) {
		getFontSettings().setStyleAndSize(newStyle, newSize);
	}

	@Override
	public FontSettings2 getFontSettings()
	{
		if (fontHelper == null) {
			fontHelper = new FontSettings2(this);
		}
		return fontHelper;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}

	@Override
	public void reset11() {
		Font tempFont = getFontSettings().getFont3();
		// Skipping equal fonts avoids a needless setFont and the property change it fires.
		if (ValueUtils.equalObjects(tempFont, getFont())) return;
		setBaseFont(tempFont);
	}

	protected void setBaseFont(Font baseFont) {
		super.setFont(baseFont);
	}

	public static void setState(int newState) {
		state = newState;
	}

	public static int getState() {
		return state;
	}

	public static int getDefaultPadding() {
		if (getState() == 0) {
			return 36;
		}
		return 0;
	}

}
