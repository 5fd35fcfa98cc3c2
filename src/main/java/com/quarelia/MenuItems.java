package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

public class MenuItems {

	/**
	 * A check-box item for a string option of the view under the layout key: checked while the option holds its on value,
	 * and toggling it stores the on or the off value (the option's converter names both; without one, the item sets the
	 * option's default back and forth with no value). The icon, tool tip and listener are set on the item where given.
	 */
	public static JMenuItem createOptionItem(final String label, final Property<String> option, final LayoutInfo layout, final DataTable2 table, final Object icon, final Object toolTip, final Object listener) {
		final AbstractValueHandler2<?> converter = option.getConverter();
		final String onValue;
		final String offValue;
		if (converter instanceof ConvertingSetting) {
			@SuppressWarnings("unchecked")
			final ConvertingSetting<String, Boolean> setting = (ConvertingSetting<String, Boolean>) converter;
			onValue = setting.fromStored(Boolean.TRUE);
			offValue = setting.fromStored(Boolean.FALSE);
		} else {
			onValue = option.getDefault();
			offValue = null;
		}
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		final String current = option.peekOrDefault(table, layout);
		item.setSelected(onValue != null && onValue.equals(current));
		if (icon instanceof Icon) {
			item.setIcon((Icon) icon);
		}
		if (toolTip instanceof String) {
			item.setToolTipText((String) toolTip);
		}
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option.setScoped2(table, layout, item.isSelected() ? onValue : offValue);
			}
		});
		if (listener instanceof ActionListener) {
			item.addActionListener((ActionListener) listener);
		}
		return item;
	}

	/**
	 * A check-box item for a flag of the view: checked while the flag is on in the view's context (its own value there,
	 * else its default), and toggling it stores the new state there. The icon is set on the item where given.
	 */
	public static JMenuItem create(final BooleanOption option, final com.quarelia.standardviews.ViewContext context, final String label, final Object icon) {
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		item.setSelected(Boolean.TRUE.equals(option.peekOrDefault((Object) context, null)));
		if (icon instanceof Icon) {
			item.setIcon((Icon) icon);
		}
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				option.setValue((Object) context, Boolean.valueOf(item.isSelected()));
			}
		});
		return item;
	}
}
