/*
 * On a refresh event, pushes a snapshot of the popup source model's current state onto its
 * history, clears the model, then asks the popup owner to update.
 */
package com.quarelia;

class RefreshListener9 implements RefreshCallback {

    final MenuProviderPopupMenu popupMenu;

    RefreshListener9(MenuProviderPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
	public void onEvent(SourceEventObject evt) {
        // The snapshot is taken before clear, so the state shown before the refresh stays in
        // history.
        popupMenu.source.model.history.add(ModelSnapshot.of(popupMenu.source.model.current));
        popupMenu.source.model.clear();
        popupMenu.owner.update();
    }
}
