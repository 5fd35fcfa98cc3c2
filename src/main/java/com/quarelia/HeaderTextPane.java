/*
 * Non-wrapping header text area that reads its content from a shared static setting. It takes its
 * table filter and its height limit from the outer editor of the owning factory. Setting a value
 * queues a select-all task on the event thread. The popup menu adds the extra menu's items after a
 * separator.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPopupMenu;

import com.quarelia.util.EdtUtil;

@SuppressWarnings("serial")
class HeaderTextPane extends ScaledTextArea {

	final HeaderPaneFactory owner;
	
	HeaderTextPane(HeaderPaneFactory owner, ProjectAccess context, TextStyleBinding styles, ParameterSpec rules) {
		super(context, styles, rules);
		this.owner = owner;
	}

	@Override
	public void refreshContent() {
		// Reads the static setting on each refresh, so every header pane refreshes to the same
		// value.
		Setting setting = Settings3.setting;
		getStateModel().setValue(setting.getValue());
	}
	
	@Override
	protected FilteredTableSource createViewFactory() {
		return new FilteredTableSource(getContext(), owner.outer.filter);
	}
	
	@Override
	public Renderer createUI() {
		return new HeaderRenderer();
	}
	
	@Override
	protected boolean isWrapping() {
		return false;
	}
	
	@Override
	protected int getMaxHeight() {
		// Caps the height at 23% of the editor's height, truncated: an editor 300 pixels tall
		// gives 69.
		return (int) (owner.outer.editor.getHeight() * 0.23f);
	}
	
	@Override
	public Color getTitleTextColour() {
		DataTable2 context = getContext();
		if (context != null) {
			Appearance appearance = Appearance.getAppearanceFor(context, true);
			return appearance.viewTitlesTextColour;
		} else {
			return getForeground();
		}
	}
	
	@Override
	public Font getScaledFont() {
		Font font = FontManager.createFont();
		// Scales the base font by 12/11, so an 11-point font becomes 12 points.
		float daFontSuitableForParTo = (float) (font.getSize() * 12.0 / 11.0);
		font = font.deriveFont(daFontSuitableForParTo);
		return font;
	}
	
	@Override
	public void populatePopupMenu(JPopupMenu menu) {
		menu.add(menuBuilder.getMenuItem());
		// Standard stuff
		menuBuilder.addItems(menu);
		
		// Extra stuff
		if (extraMenu != null) {
			menu.addSeparator();
			extraMenu.getActions().addItems(menu);
		}
	}
	
	@Override
	public void setValue(String value, boolean adjusting) {
		super.setValue(value, adjusting);
		EdtUtil.invokeLater(new SelectAllTask(this));
	}
}
