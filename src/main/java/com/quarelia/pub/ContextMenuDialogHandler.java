/*
 * Text field tied to a view panel controller: opening a document sets the controller's value and
 * menu item, saving hides the controller's view, titles are expanded as templates against the
 * table and session, and the popup menu gathers the text helper's, controller's and view model's
 * items.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ParameterSpec;
import com.quarelia.TemplateEngine;
import com.quarelia.ErrorDisplayMode;
import com.quarelia.FilteredTableSource;
import com.quarelia.SharedStrings;
import com.quarelia.TextInputField;
import com.quarelia.TextStyleBinding;

import javax.swing.JPopupMenu;

class ContextMenuDialogHandler extends TextInputField {

	ContextMenuDialogHandler(ViewPanelController session, String string, TextStyleBinding var, ParameterSpec um, DataTable2 view, SessionView source) {
		super(string, var, um);
		this.controller=session;
		this.table=view;
		this.session=source;
	}
	
	final DataTable2 table;
	final SessionView session;
	final ViewPanelController controller;

	@Override
	public void openDocument(String title, boolean clear) {
		String[] strings = SharedStrings.getStrings();
		// A null title with clear set calls save, which hides the view and clears the flag; the
		// method stops there when SharedStrings.getStrings() returned non-null.
		if (title==null&&clear) {
			save();
			if (strings != null) return;
		}
		controller.setValue(title);
		controller.updateMenuItem();
	}
	
	@Override
	public void save() {
		controller.view.setVisible(false);
		controller.setFlag(false);
	}
	
	@Override
	public void setTitle(String title) {
		// Placeholders in the title are filled from the table as filtered by the session, and
		// template errors are shown inside the resulting text.
		super.setTitle(TemplateEngine.expandTemplate(new FilteredTableSource(table, session), title, ErrorDisplayMode.SHOW_ERROR_INSIDE_CONTENT, null));
	}

	@Override
	public void setPopupMenu(JPopupMenu menu) {
		menu.add(textHelper.createMenuItem());
		textHelper.populateMenu(menu);
		menu.add(controller.menuItem);
		// The view model's entries, set off by a separator, appear only when a view model exists;
		// the controller's created item always comes last.
		if (controller.viewModel!=null) {
			menu.addSeparator();
			controller.viewModel.getProvider().fillMenu(menu);
		}
		menu.addSeparator();
		menu.add(controller.createMenuItem());
	}
	
}
