package com.quarelia.standardviews;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cells of a table that are copied to the clipboard or dragged: they are given in the flavours of the table's own,
 * as HTML and as plain text. A table gives each text under one of two names: the plain text as
 * {@link #toPlainText} or {@link #copyText}, the HTML as {@link #toHtml} or {@link #toFormattedText}.
 */
public abstract class AbstractTable implements Transferable
{
	private static final DataFlavor[] HTML_FLAVORS = {
		DataFlavor.allHtmlFlavor, DataFlavor.selectionHtmlFlavor, DataFlavor.fragmentHtmlFlavor };

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		final List<DataFlavor> flavors = new ArrayList<DataFlavor>();
		final DataFlavor[] own = supportedFlavors();
		if (own != null)
		{
			flavors.addAll(Arrays.asList(own));
		}
		if (hasHtml())
		{
			flavors.addAll(Arrays.asList(HTML_FLAVORS));
		}
		if (hasPlainText())
		{
			flavors.add(DataFlavor.stringFlavor);
		}
		return flavors.toArray(new DataFlavor[flavors.size()]);
	}

	@Override
	public boolean isDataFlavorSupported(final DataFlavor flavor)
	{
		return Arrays.asList(getTransferDataFlavors()).contains(flavor);
	}

	@Override
	public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		if (Arrays.asList(HTML_FLAVORS).contains(flavor))
		{
			final String html = toHtml();
			return html == null ? "" : html;
		}
		if (DataFlavor.stringFlavor.equals(flavor))
		{
			final String text = toPlainText();
			return text == null ? "" : text;
		}
		return transferDataFor(flavor);
	}

	/** Whether the cells are given as plain text; {@link #isCopyable} where the table names it so. */
	protected boolean hasPlainText()
	{
		return isCopyable();
	}

	/** The cells as plain text; {@link #copyText} where the table names it so. */
	protected String toPlainText()
	{
		return copyText();
	}

	/** Whether the cells are given as HTML; {@link #isExportable} where the table names it so. */
	protected boolean hasHtml()
	{
		return isExportable();
	}

	/** The cells as HTML; {@link #toFormattedText} where the table names it so. */
	protected String toHtml()
	{
		return toFormattedText();
	}

	protected boolean isCopyable()
	{
		return false;
	}

	protected String copyText()
	{
		return "";
	}

	protected boolean isExportable()
	{
		return false;
	}

	protected String toFormattedText()
	{
		return "";
	}

	/** The table's own flavours, given before the texts. */
	protected DataFlavor[] supportedFlavors()
	{
		return new DataFlavor[0];
	}

	/** The cells in one of the table's own flavours. */
	protected Object transferDataFor(final DataFlavor flavor) throws UnsupportedFlavorException
	{
		throw new UnsupportedFlavorException(flavor);
	}
}
