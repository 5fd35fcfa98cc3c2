/*
 * Popup for a value menu view that, once the base class has filled it, asks the owning
 * StandardViewsPanel to add its third item at the end. The panel is held separately from the
 * BaseStandardWindow passed up.
 */
package com.quarelia.standardviews;

import com.quarelia.ColumnNameList;
import com.quarelia.ExactRestriction;
import com.quarelia.NodeProperty;
import com.quarelia.standardviews.common.BaseStandardWindow;
import com.quarelia.standardviews.common.ValueMenuView;

import java.util.List;

import javax.swing.JPopupMenu;

class SecondaryPopupMenu extends ValueMenuView {
	final StandardViewsPanel owner;

	SecondaryPopupMenu(StandardViewsPanel standardViewsPanel, BaseStandardWindow owner, NodeProperty<ColumnNameList> range, String categoryType, ExactRestriction noData, List selectedList) {
        super(owner, range, categoryType, noData, selectedList);
        this.owner = standardViewsPanel;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu popup) {
        // The super call must come first so the panel's item follows the base entries.
        super.fillPopupMenu(popup);
        owner.addThirdMenuItem(popup);
    }

}
