package com.quarelia;

/**
 * A view that {@link RefreshOnChangeListener} brings up to date when its model
 * changes: first its state is synchronised, then it is redrawn.
 */
interface StatefulView {

    void syncState();

    void refresh();
}
