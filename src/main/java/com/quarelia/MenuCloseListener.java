/*
 * Watches mouse presses application-wide and closes menus in response. A press on a
 * TriangleMenuButton schedules its popup closer on the event thread and stops there. Any other
 * press walks the selected menu path and cuts it at a triangle-button entry whose popup does not
 * contain the clicked component.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.EdtUtil;

class MenuCloseListener implements AWTEventListener
{
	@Override
	public void eventDispatched(AWTEvent event)
	{
		int[] flags = MenuButtonSupport.getFlags();
		if (event.getID() == MouseEvent.MOUSE_PRESSED)
		{
			if (event.getSource() instanceof TriangleMenuButton)
			{
				TriangleMenuButton source = (TriangleMenuButton) event.getSource();
				EdtUtil.invokeLater2(new MenuButtonPopupCloser(this, source));
			}

			if (event.getSource() instanceof TriangleMenuButton) return;
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();

			// Close open submenus that the click fell outside of
			int i = 0;
			do
			{
				if (i >= path.length) return;

				// The last path element is never checked, and with flags null the method returns
				// after the first cut.
				if ((path[i] instanceof TriangleMenuButton || flags != null) && i != path.length - 1)
				{
					JPopupMenu p = ((TriangleMenuButton) path[i]).getPopupMenu();
					if (!ComponentUtil.isWithin((Component) event.getSource(), p))
					{
						path = ArrayUtils2.copyRange2(path, 0, i);
						MenuSelectionManager.defaultManager().setSelectedPath(path);

						if (flags == null) return;
					}
				}

				i++;
			}
			while (flags == null);
		}
	}
}
