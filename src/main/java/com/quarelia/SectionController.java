package com.quarelia;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Chooses the section of a view's backdrop layout that the view shows (AlertsZonesPage's menu): a menu of the
 * layout's sections, in the given number of columns, with the section the view holds for its tag in the table
 * checked; choosing one stores it there under the controller's key.
 */
public class SectionController {

	private final StringPreference setting;
	private final DataTable table;
	private final ViewTag tag;
	private final List<String> sections;
	private final SectionMenu component;

	public SectionController(String key, String label, DataTable table, ViewTag tag, List<String> sections, int columns) {
		this.setting = new StringPreference(key, label);
		this.table = table;
		this.tag = tag;
		this.sections = sections;
		this.component = new SectionMenu(label, columns);
	}

	/** The menu of the sections. */
	public SectionMenu getComponent() {
		return component;
	}

	/** Fills the menu again from the layout's sections, checking the one the view holds. */
	public void refresh() {
		component.removeAll();
		component.group = new ButtonGroup();
		if (sections != null) {
			for (final String section : sections) {
				final JRadioButtonMenuItem item = new JRadioButtonMenuItem(section);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						component.select(section, true);
					}
				});
				component.group.add(item);
				component.add(item);
			}
		}
		component.select(table == null ? null : setting.peekOrDefault(table, tag.key), false);
	}

	/** The menu of a controller's sections. */
	public final class SectionMenu extends JMenu {

		ButtonGroup group = new ButtonGroup();

		SectionMenu(String label, int columns) {
			super(label);
			getPopupMenu().setLayout(new GridLayout(0, Math.max(1, columns)));
		}

		/**
		 * Checks the item of the section (none for null); when {@code store} is set the section is stored as the view's
		 * choice.
		 */
		public void select(Object section, boolean store) {
			group.clearSelection();
			for (int i = 0; i < getItemCount(); i++) {
				if (getItem(i) != null && section != null && section.toString().equals(getItem(i).getText())) {
					getItem(i).setSelected(true);
				}
			}
			if (store && table != null) {
				setting.store(table, tag.key, section == null ? null : section.toString());
			}
		}
	}
}
