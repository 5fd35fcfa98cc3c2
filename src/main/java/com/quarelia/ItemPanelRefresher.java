/*
 * A Runnable that rebuilds an ItemPanel's items, then tracks and revalidates its scroll pane so
 * the new contents get laid out.
 */
package com.quarelia;

class ItemPanelRefresher implements Runnable {
    final ItemPanel panel;

    ItemPanelRefresher(ItemPanel panel0) {
        panel = panel0;
    }

    @Override
    public void run() {
        panel.rebuildItems();
        ComponentUtil.track(panel.scrollPane);
        panel.scrollPane.revalidate();
    }
}
