package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.quarelia.util.CaseInsensitiveString;

/**
 * The row of one group in a {@link CheckBoxGroupPanel}: a check box labelled with the group's name, whose tool tip
 * lists the group's members. Toggling it tells the panel's owner and updates the panel's summary.
 */
class GroupItem extends JPanel implements ItemListener {

	final CheckBoxGroupPanel owner;

	final CaseInsensitiveString group;

	final ArrayList<String> members;

	final JCheckBox checkBox;

	GroupItem(final CheckBoxGroupPanel owner, final CaseInsensitiveString group, final ArrayList<String> members) {
		super(new BorderLayout());
		this.owner = owner;
		this.group = group;
		this.members = members;
		setOpaque(false);

		this.checkBox = new JCheckBox(group.value, true);
		this.checkBox.setOpaque(false);
		if (members != null && !members.isEmpty()) {
			this.checkBox.setToolTipText(String.join(", ", members));
		}
		this.checkBox.addItemListener(this);
		add(this.checkBox, BorderLayout.CENTER);
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		this.owner.owner.fireChanged();
		this.owner.updateSummary();
	}
}
