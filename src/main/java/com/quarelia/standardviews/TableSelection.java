package com.quarelia.standardviews;

/**
 * The selected cells of a pivot table as they are copied to the clipboard (PivotTableTransferHandler): plain text
 * with the cells of a row parted by tabs and the rows by line breaks.
 */
class TableSelection extends AbstractTable
{
	private final String[][] cells;

	TableSelection(final String[][] cells)
	{
		this.cells = cells;
	}

	@Override
	protected boolean isCopyable()
	{
		return true;
	}

	@Override
	protected String copyText()
	{
		final StringBuilder text = new StringBuilder();
		for (int r = 0; r < cells.length; r++)
		{
			if (r > 0)
			{
				text.append('\n');
			}
			for (int c = 0; c < cells[r].length; c++)
			{
				if (c > 0)
				{
					text.append('\t');
				}
				text.append(cells[r][c]);
			}
		}
		return text.toString();
	}
}
