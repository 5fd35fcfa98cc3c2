package com.quarelia;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The font family chooser of a {@link RichTextToolbar}: its popup lists the font families ({@link FontLoader}), the
 * chosen one goes to the selected text through the toolbar's {@link SettingsSink}; the button shows the family of the
 * selected text, or its label where the text mixes families.
 */
public class FontFamilyBox extends StyledButton implements ChangeListener {

	final String label;
	final StyleState state;
	final SettingsSink sink;

	public FontFamilyBox(String label, String key, StyleState state, SettingsSink sink) {
		this.label = label;
		this.state = state;
		this.sink = sink;
		setKeyAndLabel(key, label);
		setText(label);
		new PopupController(true, this) {
			@Override
			protected JPopupMenu createPopupMenu() {
				return createMenu();
			}

			@Override
			protected void onBeforeShow(JPopupMenu popup, javax.swing.JComponent button) {
				for (int i = 0; i < popup.getComponentCount(); i++) {
					if (popup.getComponent(i) instanceof JRadioButtonMenuItem) {
						JRadioButtonMenuItem item = (JRadioButtonMenuItem) popup.getComponent(i);
						item.setSelected(item.getText().equals(FontFamilyBox.this.state.fontName));
					}
				}
			}
		};
		state.addChangeListener(this);
	}

	JPopupMenu createMenu() {
		JPopupMenu menu = new SafePopupMenu();
		for (final String family : FontLoader.getFamilyNames()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(family);
			item.addActionListener(e -> sink.setName(family));
			menu.add(item);
		}
		return menu;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		setText(state.fontName != null ? state.fontName : label);
	}
}
