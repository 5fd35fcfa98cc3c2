package com.quarelia;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/** The pop-up of a field compare form's operator button (OwnerForm): it shows the editor of the chosen operator. */
class DataContextPopupMenu extends JPopupMenu {

	final OwnerForm form;

	DataContextPopupMenu(OwnerForm form, JButton button) {
		this.form = form;
		button.addActionListener(e -> {
			removeAll();
			if (form.editor != null) {
				add(form.editor);
			}
			show(button, 0, button.getHeight());
		});
	}
}
