/*
 * Walks up from the host panel's owner to the nearest enclosing ActionContext and selects the
 * update menu in that context's menu bar.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ComponentFactory;
import com.quarelia.pub.ActionContext;
import com.quarelia.UpdateMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class AncestorLookupListener implements ActionListener
{
	final PageSettingsPanel host;
	
	AncestorLookupListener(PageSettingsPanel panel){
		host=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ActionContext actionContext=(ActionContext)SwingUtilities.getAncestorOfClass(ActionContext.class,host.owner);
		// Without an enclosing context there is no menu bar to open, so the action is ignored.
		if (actionContext==null)return;
		ComponentFactory.selectMenuPath(actionContext.getJMenuBar(),new String[]{UpdateMenu.TITLE});
	}
}
