package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.IDecimalSlider;
import com.quarelia.ItemBinder;
import com.quarelia.PanelOwner;
import com.quarelia.TimelineListener;
import com.quarelia.ToolbarSupport;

import java.util.List;

import javax.swing.JMenu;

/**
 * Creates the sliders that set a transparency, from 0 (clear) to 1 (opaque), and adds the menus of the toolbars
 * whose transparency they set (DesktopAppMenuPanel).
 */
public final class SliderFactory {

	private SliderFactory() {
	}

	public static IDecimalSlider create() {
		return createTransparencySlider();
	}

	public static IDecimalSlider createTransparencySlider() {
		return new IDecimalSlider(null, 0.0D, 0.5D, 1.0D, null, null, null, 1.0D);
	}

	/** Adds to the menu the menu of a toolbar (see {@link ToolbarSupport#createCustomizeMenu}) with the toolbar's items. */
	public static void addToolbarMenu(PanelOwner owner, JMenu menu, DataTable2 table, String title, ItemBinder binder, List items, TimelineListener kind) {
		owner.addTo(menu, ToolbarSupport.createCustomizeMenu(title, binder, null, table, null, items, kind));
	}
}
