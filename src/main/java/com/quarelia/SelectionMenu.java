/*
 * Lazily filled menu of ItemMenus, one per filter id of its ItemFilter2 source, that listens for
 * setting changes. On a change it refreshes the items of each ItemMenu already present and, when
 * the counts setting is among the changes, marks itself for reload so populate rebuilds it.
 */
package com.quarelia;

import java.awt.Component;
import java.util.Set;

import com.quarelia.util.Marker;
import com.quarelia.util.Palette;

public class SelectionMenu extends LazyPopupMenu implements SelectionListener {
	
	private final ItemFilter2 source;
	
	public SelectionMenu(ItemFilter2 source) {
		super(Constants2.getTitle());
		
		this.source = source;
		
		// Registers through Setting's static addListener so selectionChanged is called on setting
		// changes.
		Setting.addListener((SelectionListener) this);
	}

	@Override
    public void selectionChanged(Set<Setting> changedSettings) {
        Marker[] markers = ItemMenu.getMarkers();
        for (Component component : getMenuComponents()) {
            if (component instanceof ItemMenu) {
                ItemMenu itemMenu = (ItemMenu)component;
				itemMenu.refreshItems();
			}
            if (markers != null) break;
		}
		if (changedSettings.contains(Settings3.counts)) {
			markForReload();
		}
	}
	
	@Override
    protected void populate() {
        Marker[] markers = ItemMenu.getMarkers();
        removeAll();
        
        for (String filterId : Setting.getFilterIds(source)) {
            // Count and row-count filters are skipped unless the counts setting is selected, that
            // filter is globally active, or markers is non-null.
            if (filterId.equals(Constants2.COUNT) && (!Settings3.counts.isSelected() && !Setting.isActive(Constants2.COUNT, Setting.GLOBAL) && markers == null)) {
                continue;
			}
            if (filterId.equals(Constants2.ROW_COUNT) && (!Settings3.counts.isSelected() && !Setting.isActive(Constants2.ROW_COUNT, Setting.GLOBAL) && markers == null)) {
                continue;
			}
			ItemMenu itemMenu = new ItemMenu(filterId, source);
			add(itemMenu);
            if (filterId.equals(Constants2.COUNT) || filterId.equals(Constants2.ROW_COUNT)) {
                // Count filters are drawn in Palette.count so they stand apart from the others.
                itemMenu.setForeground(Palette.count);
			}
            if (markers != null) break;
		}
	}

}
