package com.quarelia.standardviews;

import com.quarelia.ActionList;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.FieldEdits;
import com.quarelia.ByteInputStream;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

public class TableTransferable extends AbstractTable
{
	/**
	 * Identifiers for the columns of this selection. Transient, so it is not
	 * serialized.
	 */
	private final transient int[] columnIds;

	/**
	 * Identifiers for the rows of this selection. Transient, so it is not
	 * serialized.
	 */
	private final transient int[] rowIds;

	/**
	 * The number of columns in the data.
	 */
	private final int columnCount;

	/**
	 * The number of rows in the data.
	 */
	private final int rowCount;

	/**
	 * The object values of each of the cells in the data for this TableTransferable. 
	 * 
	 * The first index is the row and the second is the column.
	 */
	private final Object[][] values;

	/**
	 * The String values of each of the cells in the data for this TableTransferable. 
	 * 
	 * The first index is the row and the second is the column.
	 */
	private final String[][] texts;

	/**
	 * Reference to the view from which this selection was made. Transient, so
	 * it is not serialized.
	 */
	private transient final ActionTarget view;

	/**
	 * A DataFlavor for the serialized table.
	 */
	public static final DataFlavor objectFlavor;
	
	/**
	 * A DataFlavor whose data is the encoded serialized table.
	 */
	public static final DataFlavor payloadFlavor;

	private static final String[] lookupStrings;

	static
	{
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0011';
		int pos = -1;
		if (length > 0) while (true)
		{
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 79);
			if ((pos += chunkLength) >= length)
			{
				break;
			}
			chunkLength = data.charAt(pos);
		}
		data = "";
		length = data.length();
		chunkLength = '\u0005';
		pos = -1;
		while (true)
		{
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 126);
			if ((pos += chunkLength) >= length)
			{
				break;
			}
			chunkLength = data.charAt(pos);
		}
		lookupStrings = decoded;
		objectFlavor = new DataFlavor(SerializedTable.class, lookupStrings[3]);
		payloadFlavor = new DataFlavor(lookupStrings[4], lookupStrings[11]);
	}

	/**
	 * Decodes one chunk of the string table with the given key.
	 */
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 125;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Initialise a new Transferable selection.
	 * 
	 * @param view
	 *            The view (table) for this Table.
	 * @param columnIds
	 *            Identifiers for the columns to copy.
	 * @param rowIds
	 *            Identifiers for the rows to copy.
	 */
	TableTransferable(ActionTarget view, int[] columnIds, int[] rowIds)
	{
		// Initialize the arrays.
		this.values = new Object[rowIds.length][columnIds.length];
		this.texts = new String[rowIds.length][columnIds.length];
		this.rowCount = rowIds.length;
		this.columnCount = columnIds.length;
		int flag = ActionTarget.loopFlag();
		// Capture the source view.
		this.view = view;
		// Capture the data and render strings.
		for (int column = 0; column < this.columnCount; column++)
		{
			for (int row = 0; row < this.rowCount; row++)
			{
				ViewTableModel model = view.tableModel;
				this.values[row][column] = model.getCellValue(columnIds[column],
						rowIds[row], false);
				if (model.isRowSelected(columnIds[column]))
				{
					this.texts[row][column] = model.getRowMap().getCellText(
							columnIds[column], rowIds[row]);
					if (flag == 0)
					{
						this.texts[row][column] = model.getDisplayString(
								columnIds[column], rowIds[row], false, false);
					}
				}
				else
				{
					this.texts[row][column] = model.getDisplayString(
							columnIds[column], rowIds[row], false, false);
				}
				if (flag == 0)
				{
					break;
				}
			}
			if (flag == 0)
			{
				break;
			}
		}
		// Capture row and column identifiers.
		this.columnIds = columnIds;
		this.rowIds = rowIds;
	}

	/**
	 * Method to determine the copyable state of this selection.
	 * 
	 * @return Always true for this selection.
	 */
	@Override
	protected boolean isCopyable()
	{
		return isAvailable();
	}

	/**
	 * @return A tab-delimited String representation of this selection.
	 */
	@Override
	protected String copyText()
	{
		int flag = ActionTarget.loopFlag();
		if (!this.isAvailable())
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int column = 0; column < this.columnCount; column++)
		{
			for (int row = 0; row < this.rowCount; row++)
			{
				if (row > 0)
				{
					sb.append("\t");
				}
				String text = texts[row][column];
				sb.append(text == null ? "" : text.toString());
				if (flag == 0)
				{
					break;
				}
			}
			sb.append("\n");
			if (flag == 0)
			{
				break;
			}
		}
		return TextUtil.prepareForClipboard(sb.toString());
	}
	

	/**
	 * Method to determine whether this selection can be given as formatted
	 * text.
	 * 
	 * @return The <code>isAvailable</code> state.
	 */
	@Override
	protected boolean isExportable()
	{
		return isAvailable();
	}

	/**
	 * Builds a formatted text representation of this selection, column by
	 * column, with each cell text escaped.
	 * 
	 * @return The formatted text for this selection.
	 */
	@Override
	protected String toFormattedText()
	{
		int flag = ActionTarget.loopFlag();
		if (!this.isAvailable())
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(lookupStrings[8]);
		for (int column = 0; column < this.columnCount; column++)
		{
			sb.append(lookupStrings[6] + column + "");
			for (int row = 0; row < this.rowCount; row++)
			{
				String str = this.texts[row][column];
				str = (str == null ? "" : str.toString());
				String strToPrint = str.replace("", lookupStrings[7]).replace(
						"", lookupStrings[2]);
				sb.append(lookupStrings[1] + strToPrint + lookupStrings[10]);
				if (flag == 0)
				{
					break;
				}
			}
			sb.append(lookupStrings[9]);
			if (flag == 0)
			{
				break;
			}
		}
		sb.append(lookupStrings[0]);
		return sb.toString();
	}

	/**
	 * @return Always <code>true</code>.
	 */
	private boolean isAvailable()
	{
		return true;
	}

	/**
	 * Runs {@link #applyValues} on the EDT. If this thread is the EDT then it
	 * is run directly, otherwise it is handed to the EDT.
	 */
	void copy()
	{
		int flag = ActionTarget.exitFlag();
		if (EventQueue.isDispatchThread())
		{
			// If we are on the EDT run the update immediately.
			this.applyValues();
			if (flag == 0)
			{
				return;
			}
		}
		EdtUtil.invokeLater2(new TableTransferableRunnable(this));
	}

	/**
	 * Writes an empty value into each cell of this selection whose set is
	 * editable, and executes these edits as one action on the view.
	 */
	final void applyValues()
	{
		int flag = ActionTarget.loopFlag();
		if (!view.context.isLocked())
		{
			view.context.prepareEdit();
			DataTable2 context = view.context;
			String setName;
			ChangeSet changes;
			ActionList now = new ActionList();
			now.executeText = Messages.getString(lookupStrings[5]);
			FieldEdits undo = new FieldEdits();
			changes = context.getChangeSet();
			for (int row = 0; row < this.rowCount; row++)
			{
				int rowId = this.rowIds[row];
				setName = context.getColumnName(rowId);
				int setIndex = changes.indexOf(context, rowId);
				if (changes.getColumn(setIndex).isEditable())
				{
					Class<?> type = context.getFieldType(rowId);
					for (int column = 0; column < this.columnCount; column++)
					{
						int columnId = this.columnIds[column];
						int columnIndex = view.tableModel.toViewRow(columnId);
						cell:
						{
							if (columnIndex < 0 && flag != 0)
							{
								break cell;
							}
							int resultIndex = context.toModelRow(columnIndex);
							if (type == TypeTokens.STRING_CLASS)
							{
								undo.addStringEdits(setName, resultIndex,
										new String[] { null });
								if (flag != 0)
								{
									break cell;
								}
							}
							if (type == TypeTokens.DOUBLE_CLASS)
							{
								undo.addDoubleEdits(setName, resultIndex,
										new double[] { -Double.MAX_VALUE });
								if (flag != 0)
								{
									break cell;
								}
							}
							undo.addLongEdits(setName, resultIndex, new long[] { Long.MIN_VALUE });
						}
						if (flag == 0)
						{
							break;
						}
					}
				}
				if (flag == 0)
				{
					break;
				}
			}
			if (!undo.edits.isEmpty())
			{
				now.actions.add(undo);
				try
				{
					changes.execute(now, null, null, view);
				}
				catch (Exception exc)
				{
					// ignore
				}
			}
		}
	}

	/**
	 * @return The object values of the cells in this selection. The first index
	 *         is the row and the second is the column.
	 */
	public Object[][] getValues()
	{
		int flag = ActionTarget.exitFlag();
		Object[][] copy = new Object[rowCount][columnCount];
		for (int col = 0; col < columnCount; col++)
		{
			for (int row = 0; row < rowCount; row++)
			{
				copy[row][col] = values[row][col];
				if (flag != 0)
				{
					break;
				}
			}
			if (flag != 0)
			{
				break;
			}
		}
		return copy;
	}

	/**
	 * @return The String texts of the cells in this selection. The first index
	 *         is the row and the second is the column.
	 */
	public String[][] getTexts()
	{
		int flag = ActionTarget.exitFlag();
		String[][] copy = new String[rowCount][columnCount];
		for (int col = 0; col < columnCount; col++)
		{
			for (int row = 0; row < rowCount; row++)
			{
				copy[row][col] = texts[row][col];
				if (flag != 0)
				{
					break;
				}
			}
			if (flag != 0)
			{
				break;
			}
		}
		return copy;
	}

	/**
	 * This array determines the flavours that this selection supports.
	 */
	@Override
	protected DataFlavor[] supportedFlavors()
	{
		return new DataFlavor[] { objectFlavor, payloadFlavor };
	}

	private SerializedTable toSerializedTable()
	{
		return new SerializedTable(this.getValues(), this.getTexts());
	}

	@Override
	protected Object transferDataFor(DataFlavor flavor)
			throws UnsupportedFlavorException
	{
		if (flavor.getRepresentationClass() == SerializedTable.class)
		{
			return toSerializedTable();
		}
		if (flavor.equals(payloadFlavor))
		{
			return new ByteInputStream(toSerializedTable().toBytes());
		}
		return null;
	}
}
