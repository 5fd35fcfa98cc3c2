/*
 * Wraps a clipboard copy as a BaseTask3: the constructor captures the handler, component,
 * clipboard and mode, and run passes all four unchanged to the static
 * RowTransferHandler.copyToClipboard.
 */
package com.quarelia.standardviews;

import java.awt.datatransfer.Clipboard;

import javax.swing.JComponent;

import com.quarelia.util.BaseTask3;

class ClipboardCopyTask extends BaseTask3
{
	final RowTransferHandler exporter;
	final JComponent component;
	final Clipboard clipboard;
	final int mode;
	ClipboardCopyTask(RowTransferHandler exporter, JComponent component, Clipboard clipboard, int mode)
	{
		this.exporter = exporter;
		this.component = component;
		this.clipboard = clipboard;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		RowTransferHandler.copyToClipboard(exporter, component, clipboard, mode);
	}
}
