package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.util.Messages;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The values menu of a level of a field: whether the records with no value in the field make a value of their
 * own (the level's includeNulls).
 */
class ValueMenuItem extends AbstractLevelMenu {

	private JCheckBoxMenuItem nullsItem;

	ValueMenuItem(LabelItemList view) {
		super(view, Messages.get("view.level.values"));
		label.getInnerButton().setAuxVisible(false);
	}

	@Override
	protected void readOptions(Breakdown level) {
		if (nullsItem != null) {
			level.includeNulls = nullsItem.isSelected();
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, Breakdown level) {
		nullsItem = new JCheckBoxMenuItem(Messages.get("view.level.includeNulls"));
		nullsItem.addItemListener(this);
		menu.add(nullsItem);
		refreshIfShown();
	}

	@Override
	protected void updateControls(Breakdown level) {
		nullsItem.setSelected(level.includeNulls);
	}

	@Override
	protected void updateLabel(Breakdown level) {
		boolean enabled = item.index >= 0 && level.type != ChartType.NONE && level.hasField();
		label.setVisible(enabled);
		label.setEnabled(enabled);
	}
}
