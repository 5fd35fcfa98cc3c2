/*
 * Copies the selected cells of a pivot view table to the clipboard. Copying is offered only while
 * the table's model has a selection, and the selected texts are then wrapped as a table transfer.
 */
package com.quarelia.standardviews;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import com.quarelia.util.Messages;

/**
 * Class to implement copy functionality to a string from a view table.
 */
public class PivotTableTransferHandler extends TransferHandler
{
	private static final String clipboardText;

	/**
	 * Each character is XORed with a fixed key combined with a mask picked by its position modulo
	 * seven, and the result is interned.
	 */
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 63;
					break;
				default:
					mask = 79;
					break;
			}
			chars[index] = (char) (chars[index] ^ (119 ^ mask));
			index++;
		}
		while (index < chars.length);
		clipboardText = new String(chars).intern();
	}


	@Override
	protected Transferable createTransferable(JComponent c)
	{
		if (c instanceof PivotViewTable)
		{
			PivotViewTable table = (PivotViewTable) c;
			// With no selection, a single message string is exported instead of table data.
			if (!table.viewModel.hasSelection())
			{
				return new StringSelection(
						Messages.getString((clipboardText)));
			}
			String[][] selection = table.viewModel
					.getSelectedTexts();
			// A null selection returns no transferable, so nothing is handed over for the
			// transfer.
			if (selection == null)
			{
				return null;
			}
			return new TableSelection(selection);
		}
		return null;
	}


	@Override
	public int getSourceActions(JComponent c)
	{
		// Only copying is offered, and only with a selection.
		if (c instanceof PivotViewTable
				&& ((PivotViewTable) c).viewModel.hasSelection())
		{
			return COPY;
		}
		return NONE;
	}
}
