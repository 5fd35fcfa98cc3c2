package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.util.Messages;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The scale menu of a level: whether the level's values are scaled to fit the screen (the level's fitToScreen,
 * which the axis models read), or keep their own size and scroll.
 */
class ScaleMenuItem extends AbstractLevelMenu {

	private JCheckBoxMenuItem fitItem;

	ScaleMenuItem(LabelItemList view) {
		super(view, Messages.get("view.level.scale"));
		label.getInnerButton().setAuxVisible(false);
	}

	@Override
	protected void readOptions(Breakdown level) {
		if (fitItem != null) {
			level.fitToScreen = fitItem.isSelected();
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, Breakdown level) {
		fitItem = new JCheckBoxMenuItem(Messages.get("view.level.fitToScreen"));
		fitItem.addItemListener(this);
		menu.add(fitItem);
		refreshIfShown();
	}

	@Override
	protected void updateControls(Breakdown level) {
		fitItem.setSelected(level.fitToScreen);
	}

	@Override
	protected void updateLabel(Breakdown level) {
		boolean enabled = item.index >= 0 && level.type != ChartType.NONE;
		label.setVisible(enabled);
		label.setEnabled(enabled);
	}
}
