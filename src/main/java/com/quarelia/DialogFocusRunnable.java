/*
 * Raises a showing dialog and queues a focus request for a target component through
 * FocusRequester, skipping any DialogConstants dialog whose autoFocus is off. A JScrollPane target
 * is swapped for its viewport view, and a null target falls back to the default component of the
 * dialog's focus traversal policy; if that is still null, nothing is focused.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FocusTraversalPolicy;

import javax.swing.JScrollPane;

import com.quarelia.util.EdtUtil;

class DialogFocusRunnable implements Runnable
{
	final Dialog dialog;
	final Component component;
	
	DialogFocusRunnable(Dialog dialog, Component component)
	{
		this.dialog = dialog;
		this.component = component;
	}
	
	@Override
	public void run()
	{
		if (!dialog.isShowing()) return;
		if (dialog instanceof DialogConstants)
		{
			if (!((DialogConstants) dialog).autoFocus) return;
		}
		dialog.toFront();
		
		Component child = component;
		
		if (child instanceof JScrollPane)
		{
			child = ((JScrollPane) child).getViewport().getView();
		}
		
		if (child == null)
		{
			FocusTraversalPolicy policy = dialog.getFocusTraversalPolicy();
			if (policy != null)
				child = policy.getDefaultComponent(dialog);
		}
		
		if (child != null)
		{
			EdtUtil.invokeLater2(new FocusRequester(this, child));
		}
	}
}
