package com.quarelia.standardviews;

import com.quarelia.ExactRestriction;
import com.quarelia.standardviews.common.BaseStandardWindow;
import com.quarelia.standardviews.common.ValueMenuView;

import java.util.List;

import javax.swing.JPopupMenu;

class SecondaryPopupMenu extends ValueMenuView {
	final StandardViewsPanel owner;

	SecondaryPopupMenu(StandardViewsPanel standardViewsPanel, BaseStandardWindow owner, ExactRestriction range, String categoryType, ExactRestriction noData, List selectedList) {
        super(owner, range, categoryType, noData, selectedList);
        this.owner = standardViewsPanel;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu popup) {
        super.fillPopupMenu(popup);
        owner.addMenuItems(popup);
    }

}
