package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComboBox;

/**
 * A toolbar chooser of a text option of a view (AlertsZonesPage's zones table, made by {@link SettingEditors#create}):
 * a combo box of the option's legal values, showing the value the view holds, and storing the chosen value for the
 * view's tag in its table while it is active. The icon is not shown (a combo box has none). A second class beside the {@link SettingEditor} of the parameter kinds,
 * which is another thing under the same name (SaveTask2 precedent).
 */
public class SettingEditor2 extends JComboBox<Object> {

	private final ViewTag tag;
	private final StringPreference setting;
	private final DataTable table;
	private boolean active = true;

	public SettingEditor2(ViewTag tag, StringPreference setting, DataTable table, String value, int columns, String label,
			String key, Object icon, boolean editable) {
		this.tag = tag;
		this.setting = setting;
		this.table = table;
		final Object choices = setting.getConstraint();
		if (choices instanceof Collection) {
			for (Object choice : (Collection<?>) choices) {
				addItem(choice);
			}
		} else if (choices instanceof Object[]) {
			for (Object choice : (Object[]) choices) {
				addItem(choice);
			}
		}
		setSelectedItem(value);
		setEditable(editable);
		setMaximumRowCount(Math.max(getMaximumRowCount(), columns));
		setToolTipText(label);
		setName(key);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final Object selected = getSelectedItem();
				if (SettingEditor2.this.active && SettingEditor2.this.table != null && selected != null) {
					SettingEditor2.this.setting.store(SettingEditor2.this.table, SettingEditor2.this.tag.key, selected.toString());
				}
			}
		});
	}

	/** Whether choosing a value stores it in the view's option (an inactive editor only shows its choice). */
	public void setActive(boolean active) {
		this.active = active;
	}
}
