/*
 * Makes a launcher button toggle a popup: a click closes a popup that is on screen, and otherwise
 * builds one that lists the launcher's set flags. Flags whose modes are equal share one
 * FlaggedValueCellFactory item, and larger groups are tried first. Each item gets the shared mode
 * and three booleans that say which flags it covers. The popup lives in the shared PopupHolder, is
 * created the first time it is needed and is placed near the launcher at the end.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener {
	final PopupHolder owner;

	PopupActionListener(PopupHolder owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// An existing popup is always disposed first. If it was showing, the click only closes it,
		// so a second click on the launcher acts as a toggle.
		if (owner.popup != null) {
			boolean visible = owner.popup.isShowing();

			owner.popup.dispose();
			owner.popup = null;

			if (visible) {
				return;
			}
		}

		// Each boolean is cleared once its flag is covered by a combined item, so no flag appears
		// in two items.
		boolean orFlag = PopupHolder.isSet(owner.launcher.flagA);
		boolean andFlag = PopupHolder.isSet(owner.launcher.flagB);
		boolean filterFlag = PopupHolder.isSet(owner.launcher.flagC);

		// All three flags share one item only when all three modes are equal. For example, modes
		// 2, 2, 2 give one (true, true, true) item and skip every later branch.
		if (orFlag && andFlag && filterFlag && owner.launcher.modeOne == owner.launcher.modeTwo && owner.launcher.modeOne == owner.launcher.modeThree) {
			// The dialog is created lazily, so it exists only if at least one item is added. Later
			// branches reuse it.
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeOne, true, true, true));
			orFlag = false;
			andFlag = false;
			filterFlag = false;
		}

		// With all flags set and modes 1, 1, 2, this branch adds a (true, true, false) item with
		// mode 1. The filter flag then gets its own item with mode 2.
		if (orFlag && andFlag && owner.launcher.modeOne == owner.launcher.modeTwo) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeOne, true, true, false));
			orFlag = false;
			andFlag = false;
		}

		if (orFlag && filterFlag && owner.launcher.modeOne == owner.launcher.modeThree) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeOne, true, false, true));
			orFlag = false;
			filterFlag = false;
		}

		if (andFlag && filterFlag && owner.launcher.modeTwo == owner.launcher.modeThree) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			// This pair has no or-flag, so it takes modeTwo, which equals modeThree here.
			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeTwo, false, true, true));
			andFlag = false;
			filterFlag = false;
		}

		// Any flag still set after the pairing steps gets its own item with its own mode.
		if (orFlag) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeOne, true, false, false));
		}

		if (andFlag) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeTwo, false, true, false));
		}

		if (filterFlag) {
			if (owner.popup == null) {
				owner.popup = ViewsDialog.create(owner.launcher, owner.launcher.getOwnerView());
			}

			owner.popup.showItem(new FlaggedValueCellFactory(owner.launcher, owner.popup, owner.launcher.modeThree, false, false, true));
		}

		// Positioning happens only when some flag produced an item.
		if (owner.popup != null) {
			owner.popup.positionNear(owner.launcher);
		}
	}
}
