package com.quarelia;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The list style chooser of a {@link RichTextToolbar}: its popup offers the bulleted and the numbered list, the chosen
 * one goes to the selected paragraphs through the toolbar's {@link SettingsSink} (close() gives the bulleted list,
 * update() the numbered one); the list that holds the selected text is ticked.
 */
public class ListStyleBox<T> extends StyledButton {

	final SettingsSink sink;

	/** The list state of the selected text (StyleState.shadow: in a bulleted list, outline: in a numbered list). */
	private boolean bulleted, numbered;

	public ListStyleBox(SettingsSink sink) {
		this.sink = sink;
		new PopupController(true, this) {
			@Override
			protected JPopupMenu createPopupMenu() {
				JPopupMenu menu = new SafePopupMenu();
				JRadioButtonMenuItem bullets = new JRadioButtonMenuItem("\u2022");
				bullets.addActionListener(e -> ListStyleBox.this.sink.close());
				menu.add(bullets);
				JRadioButtonMenuItem numbers = new JRadioButtonMenuItem("1.");
				numbers.addActionListener(e -> ListStyleBox.this.sink.update());
				menu.add(numbers);
				return menu;
			}

			@Override
			protected void onBeforeShow(JPopupMenu popup, javax.swing.JComponent button) {
				((JRadioButtonMenuItem) popup.getComponent(0)).setSelected(bulleted);
				((JRadioButtonMenuItem) popup.getComponent(1)).setSelected(numbered);
			}
		};
	}

	/** Take the list state of the selected text; the box shows selected while the text is in a list. */
	public void applyState(StyleState state) {
		bulleted = state.shadow;
		numbered = state.outline;
		setSelected(state.limit > 0);
	}
}
