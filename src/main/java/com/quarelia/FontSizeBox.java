package com.quarelia;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The font size chooser of a {@link RichTextToolbar}: its popup lists the point sizes, the chosen one goes to the
 * selected text through the toolbar's {@link SettingsSink}; the size of the selected text is ticked.
 */
public class FontSizeBox extends StyledButton {

	/** The point sizes offered. */
	static final int[] SIZES = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72 };

	final RichTextToolbar owner;
	final StyleState state;
	final SettingsSink sink;

	public FontSizeBox(RichTextToolbar owner, StyleState state, SettingsSink sink) {
		this.owner = owner;
		this.state = state;
		this.sink = sink;
		new PopupController(true, this) {
			@Override
			protected JPopupMenu createPopupMenu() {
				JPopupMenu menu = new SafePopupMenu();
				for (final int size : SIZES) {
					JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(size));
					item.addActionListener(e -> FontSizeBox.this.sink.setIndex(Integer.valueOf(size)));
					menu.add(item);
				}
				return menu;
			}

			@Override
			protected void onBeforeShow(JPopupMenu popup, javax.swing.JComponent button) {
				for (int i = 0; i < popup.getComponentCount(); i++) {
					JRadioButtonMenuItem item = (JRadioButtonMenuItem) popup.getComponent(i);
					item.setSelected(FontSizeBox.this.state.fontSize != null
							&& item.getText().equals(String.valueOf(FontSizeBox.this.state.fontSize)));
				}
			}
		};
	}
}
