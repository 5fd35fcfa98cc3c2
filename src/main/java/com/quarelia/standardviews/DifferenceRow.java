/*
 * Builds a row that compares two LabelledKey rows and fills each DualAxisTable cell with the right
 * value minus the left, the ratio of that difference to the left value, or both, as the dataset's
 * metric selects. The constructor passes both keys' key2 values to a message format for the row
 * text and joins their key fields for its identifier. computeDifference picks the cell by row or
 * column, stores a numeric value with setObjectValue and then its text with setStringValue. A cell
 * with a null on either side gets null value and text; other non-numeric pairs get a fixed
 * message.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.PercentFormatting;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.Messages;

import java.text.NumberFormat;

public class DifferenceRow extends AbstractRowView
{

	public final LabelledKey left;
	public final LabelledKey right;

	// Per-character masks used when decoding the label table
	private static final int[] MASK = { 109, 58, 39, 26, 30, 2, 14 };

	/**
	 * Filled once by the static block and read by the constructor, report and computeDifference.
	 */
	private static final String[] labels;

	static
	{
		String[] decoded = new String[7];
		// The second call starts at the count returned by the first, so both tables fill one array
		// in order.
		int count = decodeLabels("", 2, 92, decoded, 0);
		decodeLabels("", 4, 70, decoded, count);
		labels = decoded;
	}

	// Decodes length-prefixed chunks of the given data into the output array
	private static int decodeLabels ( String data, int chunkLength, int key, String[] out, int count )
	{
		if (data.length() == 0) return count;
		// Starting at -1 puts the first chunk at 0; each later increment steps over the length
		// char read after a chunk.
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				// Each char is XORed with the key combined with the mask entry for its position
				// mod 7, so the mask repeats every seven chars.
				chars[j] = (char)(chars[j] ^ (key ^ MASK[j % 7]));
				j++;
			}
			while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= data.length())
				return count;
			// The char after a chunk gives the next chunk's length.
			chunkLength = data.charAt(pos);
		}
	}

	public DifferenceRow ( AbstractDataset table, int index, LabelledKey left, LabelledKey right )
	{
		super(table, index, Messages.get(labels[2]), Messages.format(labels[4],left.key2,right.key2),  
				left.key + labels[1] + right.key);
		AbstractRowView.getDefaultText();
		this.left = left;
		this.right = right;
		if (Bean.getRegistryInstance() == null) {
			AbstractRowView.setDefaultText("");
		}
	}

	@Override
	public void report ( String indent )
	{
		// Prints to standard error the row index and each side's label5, joined with pieces from
		// the label table.
		System.err.println(indent + labels[6] + index + " " + left.label5 + labels[5] + right.label5);
	}

	public void computeDifference ( DualAxisTable table )
	{
		String flag = AbstractRowView.getDefaultText();
		final AbstractDataset dataset = this.table;

		// Ascending datasets index the key rows by the table's row, other datasets by its column.
		int cellIndex = dataset.ascending ? table.row : table.column;
		ChartDefaults leftCell = left.getSecondCell(cellIndex);
		ChartDefaults rightCell = right.getSecondCell(cellIndex);
		if ((leftCell.getValue() instanceof Number) && (rightCell.getValue() instanceof Number))
		{
			double value1 = ((Number)leftCell.getValue()).doubleValue();
			double value2 = ((Number)rightCell.getValue()).doubleValue();

			// Right minus left: left 40 and right 50 give 10.
			double diff = value2 - value1;

			// A Long on the left keeps the value integral by rounding: a diff of 9.6 is stored as
			// 10.
			if (leftCell.getValue() instanceof Long)
			{
				Long value = new Long(Math.round(diff));
				table.setObjectValue(value);
				if (flag != null) {
					Bean.setArguments(new String[2]);
					table.setObjectValue(new Double(diff));
				}
			}
			else
				table.setObjectValue(new Double(diff));

			String metric = dataset.context.metric;
			
			NumberFormat ratioFormat = dataset.context.ratioFormat == null ? null : dataset.context.ratioFormat.getFormat();
			NumberFormat pcFormat = dataset.context.pcFormat == null ? null : dataset.context.pcFormat.getFormat();

			String diffText = null;
			if (metric.equals(EvaluatorRegistry.BOTH.getName()) || metric.equals(EvaluatorRegistry.DIFFERENCE.getName()))
			{
				String sign = diff < 0 ? "" : "";
				// With no dataset formatter the shared SizeAndTimeFormatter is used; with a
				// formatter, a set pcFormat takes priority over it.
				if (dataset.context.formatter == null)
					diffText = sign + SizeAndTimeFormatter.getCurrent().formatDouble(diff);
				else if (pcFormat == null)
					diffText = sign + dataset.context.formatter.format(dataset.context.dataSource, dataset.context.fieldIndex, table.getValue());
				else
					diffText = sign + pcFormat.format(table.getValue());
			}

			String percentText = null;
			if (metric.equals(EvaluatorRegistry.BOTH.getName()) || metric.equals(EvaluatorRegistry.PERCENTAGE.getName()))
			{
				// A zero left value has no ratio, so the text is fixed and, when no difference
				// text exists, -Double.MAX_VALUE becomes the value.
				if (value1 == 0.0)
				{
					percentText = "";
					if (diffText == null)
						table.setObjectValue(new Double(-Double.MAX_VALUE));
				}
				else
				{
					// The ratio is relative to the left value: left 40 and right 50 give 0.25.
					double ratio = diff / value1;
					String ratioSign = ratio < 0 ? "" : "";
					percentText = ratioSign + PercentFormatting.format(ratioFormat,ratio) + "";
					// The ratio replaces the stored value only when no difference text exists, so
					// the BOTH metric keeps the difference as the value.
					if (diffText == null)
						table.setObjectValue(new Double(ratio));
				}
			}

			if ((diffText != null) && (percentText != null))
			{
				table.setStringValue(diffText + labels[0] + percentText + "");
				if (flag == null)
					return;
			}
			if (diffText != null)
			{
				table.setStringValue(diffText);
				if (flag != null) {
					table.setStringValue(percentText);
				}
			}
			else
				table.setStringValue(percentText);
			if (flag == null)
				return;
		}

		// Reached when the values are not both numbers; a null on either side, or on both, leaves
		// the cell empty.
		if (((leftCell.getValue() == null) && (rightCell.getValue() instanceof Number))
				|| ((rightCell.getValue() == null) && (leftCell.getValue() instanceof Number))
				|| ((leftCell.getValue() == null) && (rightCell.getValue() == null)))
		{
			table.setObjectValue((Object)null);
			table.setStringValue(null);
			if (flag == null)
				return;
		}
		// Any other pairing, such as two non-null non-numbers, gets a fixed message and no value.
		table.setObjectValue((Object)null);
		table.setStringValue(Messages.get(labels[3]));
	}

	@Override public boolean isReady () { return true; }

}
