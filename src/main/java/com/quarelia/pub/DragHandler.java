/*
 * Mouse handler for a version menu entry: a press arms the menu, a drag past a small threshold
 * hides the dropdown and opens the entry's version in the window host, later drags move that
 * window near the pointer, and release restores all windows and closes the popup. The menu's
 * versionsShown flag is the shared state that gates drag and release.
 */
package com.quarelia.pub;

import com.quarelia.ComponentUtil;
import com.quarelia.MenuComponent;
import com.quarelia.DvrType;
import com.quarelia.bean.Bean;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.event.MouseInputAdapter;

/** Support drag and drop */
class DragHandler extends MouseInputAdapter {
	DragHandler(VersionMenu versionMenu, DvrType version, MenuComponent component, String string, String string2) {
		this.menu=versionMenu;
		this.version=version;
		this.component=component;
		this.label=string;
		this.tag=string2;
	}
	final VersionMenu menu;
	private Point pressPoint;
	private boolean dragging=false;
	final DvrType version;
	final MenuComponent component;
	final String label;
	final String tag;

	@Override
	public void mousePressed(MouseEvent me) {
		// Arms the handler; drag and release do nothing unless this flag is set.
		menu.versionsShown=true;
		dragging=false;
		pressPoint=me.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent me) {
		Bean[] a = ValueSourceHolder.getHookTable();
		if(!menu.versionsShown)return;
		if (!dragging) {
			// Start dragging if the mouse moves more than a given distance since pressing the mouse button
			if (pressPoint.distance(me.getPoint())<5) return;
			dragging=true;

			// Hide dropdown
			JWindow v = ComponentUtil.windowOf(menu.popup);
			if(v != null) {
				v.setSize(0, 0);
			}
			// Falls back to shrinking the popup's parent when no window holds the popup or the
			// hook table is null.
			if(v == null || a == null) {
				if (menu.popup.getParent() != null) {
					menu.popup.getParent().setSize(0, 0);
				}
			}
			
			// Show the dragged item
			DvrType effectiveVersion = menu.resolveVersion(version, component);
			// The version is opened with the add flag set only when the entry has a component.
			boolean addVersion=component!=null;
			menu.context.getSession().getWindowHost().open(effectiveVersion, false, addVersion, label, tag);
		}
		// Runs on every drag event once dragging has started, keeping the opened window beside the
		// pointer.
		menu.context.getSession().getWindowHost().showNear(me.getComponent(), me.getPoint());
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		// Clearing versionsShown afterwards means a later drag without a fresh press is ignored.
		if (!menu.versionsShown) return;
		menu.context.getSession().getWindowHost().showAll();
		menu.popup.setVisible(false);
		menu.versionsShown = false;
	}
}
