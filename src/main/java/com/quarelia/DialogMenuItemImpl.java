package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.AppContext2;

/**
 * The menu item that asks for the value of a text setting of the view's table (the logo's resource) and keeps it
 * under the key, telling the table's listeners of the change as the section's other items do.
 */
class DialogMenuItemImpl extends DialogMenuItem implements ActionListener {

	final DialogMenuSection section;
	final AppContext2 host;
	final Restriction<String> setting;
	final Key2 key;
	final DataTable2 table;
	final DataTable2 source;
	final String title;
	final String question;

	DialogMenuItemImpl(DialogMenuSection section, AppContext2 host, Restriction<String> setting, Key2 key, DataTable2 table,
			DataTable2 source, Object icon, String title, String question, Object defaultValue) {
		super(title);
		this.section = section;
		this.host = host;
		this.setting = setting;
		this.key = key;
		this.table = table;
		this.source = source;
		this.title = title;
		this.question = question;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String value = MessageDialogs.prompt(host, title, question, setting.get(source, key, null));
		if (value == null)
			return;
		final ChangeEvent2 change = ChangeEvent2.create(table);
		setting.apply(source, key, value.length() == 0 ? null : value);
		change.dispatch(setting, source, key);
		table.getListener().notify(change);
	}
}
