package com.quarelia;

import java.text.Format;
import java.util.Iterator;
import java.util.TreeSet;

public class CellValueDescriber {

	private static final int EXAMPLE_LIMIT = 3;

	private static final String[] STRINGS;

	static {
		String[] table = new String[40];
		int count = 0;
		count = decodeBlock(table, count, "", '\u000b', 37);
		decodeBlock(table, count, "", '\u000e', 87);
		STRINGS = table;
	}

	/**
	 * Decodes a block of length-prefixed strings into the table, starting at the given index.
	 */
	private static int decodeBlock(String[] table, int index, String packed, int firstLength, int key) {
		if (packed.isEmpty()) return index;
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			decodeChars(chars, key);
			table[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static void decodeChars(char[] chars, int key) {
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
	}

	/**
	 * Get a value.
	 */
	public static String getValue(DataTable2 container, int columnIndex) {
		return PropertyValues.getString(container.getProperty(columnIndex), FilterFlags.LocaleTags, "");
	}

	/**
	 * Set a value.
	 */
	public static void setValue(DataTable2 container, int columnIndex, String value) {
		PropertyValues.setObject(container.getProperty(columnIndex), FilterFlags.LocaleTags, value);
		container.getOwner().fireChanged(container, FilterFlags.LocaleTags, columnIndex);
	}

	/**
	 * Can a value be shown for this cell?
	 */
	public static boolean canShowValue(ChangeEvent2 resolver, DataTable2 container, int columnIndex) {
		if (hasValue(resolver, container, columnIndex)) {
			return true;
		}
		if (resolver.accepts(TypeRegistry2.mapType)) {
			return true;
		}
		return false;
	}

	/**
	 * Does a value exist for this cell?
	 */
	public static boolean hasValue(ChangeEvent2 resolver, DataTable2 container, int columnIndex) {
		return resolver.permits(FilterFlags.LocaleTags, container.getProperty(columnIndex), null);
	}

	/**
	 * Describe a property.
	 */
	public static String describeCell(DataTable2 rowContainer, int columnIndex, boolean tooltip) {
		AbstractNode node = rowContainer.getNode(columnIndex);
		return describeNode(node, tooltip);
	}

	/**
	 * Describe a property.
	 */
	public static String describeNode(AbstractNode node, boolean tooltip) {
		return describeNodeDetailed(node, tooltip, true);
	}

	/**
	 * Describe a property.
	 */
	public static String describeNodeDetailed(AbstractNode node, boolean tooltip, boolean includeSummary) {
		AbstractNode typeNode = node.getGrandparent();

		StringBuilder buf = new StringBuilder();
		buf.append(tooltip ? STRINGS[16] : "");

		String typeCaption = typeNode.getName();
		{
			int maxLength = 500;
			buf.append(STRINGS[11]);
			String caption = com.quarelia.util.Messages.format(STRINGS[0], new Object[] { com.quarelia.util.TextUtil.escape(com.quarelia.util.TextUtil.truncate(typeCaption, maxLength), false) });

			buf.append(caption);
			buf.append(STRINGS[5]);
		}
		{
			// only describe the type caption if it is different to the node caption shown above
			String altCaption = FilterFlags.Caption.getValue(typeNode);
			if (altCaption != null && !altCaption.equals(typeCaption)) {
				int maxLength = 500;
				buf.append(STRINGS[26]);
				buf.append(com.quarelia.util.Messages.translate(STRINGS[36]));
				buf.append(STRINGS[34]);
				buf.append(com.quarelia.util.TextUtil.escape(com.quarelia.util.TextUtil.truncate(altCaption, maxLength), false));
			}
		}
		{
			// include stored aliases if any exist
			com.quarelia.bean.StringList aliases = FilterFlags.Aliases.getValue(typeNode);
			if (aliases != null) {
				aliases.fixDuplicates();
			}
			if (aliases != null && aliases.size() > 0) {
				if (aliases.size() != 1) {
					int depth = 50;
					int width = 500;
					String aliasesStr = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[6]) + STRINGS[34];

					for (int i = 0; i < aliases.size(); i++) {
						if (i > 0) {
							aliasesStr += STRINGS[1];
						}
						String alias = aliases.getItem(i);
						aliasesStr += com.quarelia.util.TextUtil.escape(com.quarelia.util.TextUtil.truncate(alias, width), false);
						if (i > depth) {
							aliasesStr += STRINGS[33];
							break;
						}
					}
					{
						buf.append(aliasesStr);
					}
				} else {
					String aliasesStr = STRINGS[26];
					aliasesStr += com.quarelia.util.Messages.translate(STRINGS[37]) + STRINGS[34];
					int width = 500;
					aliasesStr += com.quarelia.util.TextUtil.escape(com.quarelia.util.TextUtil.truncate(aliases.getItem(0), width), false);
					{
						buf.append(aliasesStr);
					}
				}
			}
		}
		{
			String tags = FilterFlags.LocaleTags.getValue(typeNode);
			tags = (tags != null ? com.quarelia.util.TextUtil.clean(tags) : tags);
			if (tags != null && tags.length() > 0) {
				String labelledTags = STRINGS[26];
				labelledTags += com.quarelia.util.TextUtil.escape(com.quarelia.util.TextUtil.truncate(tags, 500), false);
				{
					buf.append(labelledTags);
				}
			}
		}
		{
			String idStr = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[22]) + STRINGS[34] + ArrayFactory.format(typeNode.getContainer(), typeNode.getIndex());
			{
				buf.append(idStr);
			}
		}
		if (includeSummary) {
			String summary = describeSummary(typeNode);
			if (summary != null) {
				buf.append(STRINGS[26]);
				buf.append(com.quarelia.util.TextUtil.truncate(summary, 500));
			}
		}
		{
			AbstractNode valueNode = typeNode.getParent();
			int columnIndex = valueNode.getIndex();
			DataTable vars = typeNode.getContainer().getOwner().getDataTable();
			{
				String queryStr = vars.getQuery(columnIndex);
				if (queryStr != null) {
					queryStr = com.quarelia.util.TextUtil.truncate(queryStr, 200);
					String query = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[15]) + STRINGS[34];
					query += queryStr;
					{
						buf.append(query);
					}
				}
			}
			{
				ObjectFormatter formatter = vars.getFormatter(columnIndex);
				if (formatter != null) {
					String valueCaption = formatter.getCaption();
					if (valueCaption != null) {
						String caption = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[27]) + STRINGS[34];
						caption += valueCaption;
						{
							buf.append(caption);
						}
					}
					String formula = formatter.getFormula();
					if (formula != null) {
						String localFormatExpression = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[8]) + STRINGS[34];
						localFormatExpression += formula;
						{
							buf.append(localFormatExpression);
						}
					}
				} else {
					String msg = com.quarelia.util.Messages.translate(STRINGS[20]) + " " + com.quarelia.util.Messages.translate(STRINGS[9]);
					com.quarelia.util.ErrorReporter2 error = new com.quarelia.util.ErrorReporter2(msg);
					error.add((Object) STRINGS[18]);

					String typeName = typeNode.getName();
					error.add((Object) (STRINGS[38] + typeName));

					int typeId = typeNode.getIndex();
					error.add((Object) (STRINGS[12] + typeId));

					String taskCaption = valueNode.getName();
					error.add((Object) (STRINGS[7] + taskCaption));

					int taskId = valueNode.getIndex();
					error.add((Object) (STRINGS[35] + taskId));

					boolean editable = com.quarelia.util.EventTicket.isEditable();
					error.add((Object) (STRINGS[24] + editable));

					error.report();
				}
			}
		}
		if (FilterFlags.FLAGGED.isSet(typeNode)) {
			String msg = STRINGS[26] + com.quarelia.util.Messages.translate(STRINGS[13]);
			{
				buf.append(msg);
			}
		}

		return buf.toString();
	}

	/**
	 * Summarise the values of the given node.
	 */
	private static String describeSummary(AbstractNode node) {
		AbstractVisualNode getter = node.getBinding();
		if (getter != null) {
			return describeStatistic(getter);
		} else {
			return describeUniqueValues(node);
		}
	}

	/**
	 * Describe the values provided by the given value getter.
	 */
	private static String describeStatistic(AbstractVisualNode getter) {
		if (!getter.isRequired()) {
			String msg = STRINGS[29];
			return com.quarelia.util.Messages.translate(msg);
		}
		String label;
		if (getter instanceof ArrayValue) {
			ArrayValue resolver = ((ArrayValue) getter);

			if (!resolver.getSettings()
					.isEnabled()
					|| !resolver.hasLabels()) {
				// unique values
				return describeUniqueValues(getter.getHost());
			}
			// unique labels
			String[] valueLabels = resolver.getLabels();

			// quote the labels if any of the first ones contains a comma
			boolean requireString = false;
			int lineLimit = 3;
			int count = 0;
			for (int i = 0; !requireString && i < valueLabels.length; i++) {
				if (valueLabels[i] != null) {
					if (valueLabels[i].indexOf(',') >= 0) {
						requireString = true;
					}
					count++;
					if (count >= lineLimit) {
						break;
					}
				}
			}

			// describe non-null labels
			String valueLabelsStr = null;
			int itemLimit = 3;
			count = 0;
			for (String valueLabel : valueLabels) {
				if (valueLabel != null) {
					// write the label
					String labelStr = valueLabel;
					if (labelStr.length() > 20) {
						labelStr = labelStr.substring(0, 20).trim() + "";
					}
					if (requireString) {
						labelStr = ("" + labelStr.replace('"', '\'') + "");
					}
					if (valueLabelsStr == null) {
						valueLabelsStr = labelStr;
					} else {
						valueLabelsStr += STRINGS[25] + labelStr;
					}
					// finished?
					count++;
					if (count >= itemLimit) {
						break;
					}
				}
			}

			// not all rows were shown
			if (count >= itemLimit) {
				final String morePrefix = STRINGS[4];
				label = com.quarelia.util.Messages.translate(morePrefix) + STRINGS[31] + valueLabelsStr;
			}
			else if (count > 1) {
				final String multiPrefix = STRINGS[28];
				label = com.quarelia.util.Messages.translate(multiPrefix) + STRINGS[34] + valueLabelsStr;
			} else {
				final String singlePrefix = STRINGS[2];
				label = com.quarelia.util.Messages.translate(singlePrefix) + STRINGS[34] + valueLabelsStr;
			}
			int size = resolver.getRowCount();
			float valueClarity = resolver.resolveState(false);
			valueClarity = valueClarity / size;
			if (valueClarity > 0 && valueClarity < 0.01) {
				// keep a tiny share from showing as zero
				valueClarity = 0.01f;
			}

			String percStr = com.quarelia.util.SizeAndTimeFormatter.getCurrent()
					.formatWithPattern(STRINGS[32], valueClarity);
			String caption = com.quarelia.util.Messages.format(STRINGS[10], new Object[] { percStr });
			label += STRINGS[19];
			label += caption;

		} else {
			AbstractStatistics resolver = ((AbstractStatistics) getter);

			Format fd = resolver.getMetrics().getFormat();
			String statisticStr = fd.format(resolver.getValue());
			if (!resolver.isExpanded()) {
				label = statisticStr;
			} else {
				String lowerStr = fd.format(resolver.getLower());
				String upperStr = fd.format(resolver.getUpper());
				String msg = STRINGS[14];
				label = com.quarelia.util.Messages.format(msg, statisticStr, lowerStr, upperStr);
			}
		}

		// share of empty values
		int emptyCount = getter.getEmptyCount();
		if (emptyCount > 0) {
			float emptyShare = (float) emptyCount / getter.getHost().getSize();
			if (emptyShare > 0 && emptyShare < 0.01) {
				// keep a tiny share from showing as zero
				emptyShare = 0.01f;
			}
			label += STRINGS[26];
			String emptyStr = com.quarelia.util.SizeAndTimeFormatter.getCurrent()
					.formatWithPattern(STRINGS[30], emptyShare);
			label += com.quarelia.util.Messages.format(STRINGS[39], new Object[] { emptyStr });
		}

		return label;
	}

	/**
	 * Generate summary of unique values for a column.
	 */
	private static String describeUniqueValues(AbstractNode node) {
		DataTable2 sfa = node.getContainer();
		int typeId = node.getIndex();
		if (sfa.getColumnType(typeId) != com.quarelia.util.TypeTokens.TEXT) {
			return null;
		}

		TreeSet<String> uniqueValues = new TreeSet<String>(com.quarelia.util.LongCompare.comparator());
		// quote the values if any of them contains a comma
		boolean requireString = false;
		boolean fullyParsed = true;
		loop: for (int i = 0; i < sfa.getRowCount(); i++) {
			if (!sfa.isMissing(typeId, i)) {
				String rawValue = sfa.getText(typeId, i);
				if (uniqueValues.add(rawValue)) {
					if (!requireString && rawValue.indexOf(',') >= 0) {
						requireString = true;
					}
					if (uniqueValues.size() >= 3) {
						fullyParsed = false;
						break loop;
					}
				}
				if (i > 1000) {
					fullyParsed = false;
					break loop;
				}
			}
		}

		if (uniqueValues.isEmpty()) {
			String msg = STRINGS[23];
			return com.quarelia.util.Messages.translate(msg);
		}

		// describe values in the string set.
		String label;
		if (!fullyParsed) {
			String morePrefix = STRINGS[17];
			label = com.quarelia.util.Messages.translate(morePrefix);
		} else if (uniqueValues.size() > 1) {
			String multiPrefix = STRINGS[21];
			label = com.quarelia.util.Messages.translate(multiPrefix);
		} else {
			String singlePrefix = STRINGS[3];
			label = com.quarelia.util.Messages.translate(singlePrefix);
		}
		label += STRINGS[34];
		for (Iterator<String> iv = uniqueValues.iterator(); iv.hasNext();) {
			String str = iv.next();
			if (str.length() > 20) {
				str = str.substring(0, 20).trim() + "";
			}
			if (requireString) {
				str = ("" + str.replace('"', '\'') + "");
			}
			label += str;
			if (iv.hasNext()) {
				label += STRINGS[1];
			}
		}

		return label;
	}

}
