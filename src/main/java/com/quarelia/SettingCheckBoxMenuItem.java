/*
 * Menu check box that mirrors a boolean setting of its node and shows the opposite state when the
 * node is inverted. User toggles write the value back and commit it, unless the group has
 * suppressEvents set.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.JComponent;

class SettingCheckBoxMenuItem extends StyledCheckBoxMenuItem implements ItemListener, SelectionListener {
		
		final AbstractNode2 source;
		final ItemMenu group;
		
		public SettingCheckBoxMenuItem(ItemMenu group, AbstractNode2 source) {
			super(source.getLabel());
			this.source = source;
			this.group = group;
			source.attach((JComponent) this);
			selectionChanged((Set<Setting>)null);
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (group.suppressEvents) return;
			source.setValue(applyInversion(isSelected()));
			source.commit();
		}

		@Override
		public void selectionChanged(Set<Setting> changes) {
			if (changes != null && ! changes.contains(source)) return;
			// The listener is detached while syncing, so this setSelected call does not write the
			// value back and commit it again.
			removeItemListener(this);
			setSelected(applyInversion(source.getValue()));
			addItemListener(this);
		}
		
		private boolean applyInversion(boolean b) {
			if (source.isInverted()) b = !b;
			return b;
		}
		
	}
