/*
 * Converts between legacy operation blocks and collapse-values blocks in both directions.
 * canConvert accepts an OperationBlock whose operation is a TargetColumnOptions or a
 * DatasetSummaryView. createNode casts on the assumption that canConvert returned true, sends the
 * operation to readSettings or readSummary, and wraps the resulting CollapseValuesOptions in a
 * Block. createLegacyBlock always writes back a TargetColumnOptions, so a block that began as a
 * DatasetSummaryView returns in target-column form and loses its showFieldNames setting. Notices
 * and error messages are built from the static strings table, which is filled before the single
 * INSTANCE is created.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.CollapseFields;
import com.quarelia.DatasetSummaryView;
import com.quarelia.FieldSummary;
import com.quarelia.NamedOption;
import com.quarelia.ParamRegistry;
import com.quarelia.TargetColumnOptions;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.OperationBlock;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemInfo;

public class SummaryConverter extends Diagnostics2<CollapseValuesOptions, BlockBase> {

	private static final String[] strings;
	public static final SummaryConverter INSTANCE;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0014';
		int position = -1;
		int key = 45;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 24;
						break;
					case 4:
						mask = 60;
						break;
					case 5:
						mask = 101;
						break;
					default:
						mask = 50;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0018';
			position = -1;
			key = 105;
			lastPart = true;
		}
		// INSTANCE is created only after strings is assigned, because the instance methods read
		// the table.
		strings = decoded;
		INSTANCE = new SummaryConverter();
	}
	
	private SummaryConverter() {
	}

	@Override
	public BlockDefinition<CollapseValuesOptions> getFactory() {
		return BlockFactories.COLLAPSE_VALUES;
	}

	@Override
	public boolean canConvert(BlockBase legacyBlock) {
		// createNode casts without checking, so it relies on this test having passed for the same
		// block.
		if (legacyBlock instanceof OperationBlock) {
			Object definition = ((OperationBlock) legacyBlock).operation;
			if (definition instanceof TargetColumnOptions) {
				return true;
			}
			if (definition instanceof DatasetSummaryView) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	protected Block<CollapseValuesOptions> createNode(BlockBase legacyBlock, FormatSettings formatSettings, ParamRegistry registry) {
		AbstractDatasetView definition = ((OperationBlock) legacyBlock).operation;
		
		// This only shows a notice naming the block and the current user; the conversion still
		// goes ahead.
		if (definition.autoConvertData) {
			MessageDialogs.showNotice(strings[0], strings[1] + legacyBlock.name + strings[2] + SystemInfo.getUserName());
		}

		Block<CollapseValuesOptions> block = new Block<>();
		final CollapseValuesOptions settings;
		if (definition instanceof TargetColumnOptions) {

			TargetColumnOptions targetColumnOptions = (TargetColumnOptions) definition;
			settings = toSettings(targetColumnOptions, formatSettings);
		}
		else if (definition instanceof DatasetSummaryView) {

			DatasetSummaryView columnSelectionOptions = (DatasetSummaryView) definition;
			settings = toSettings(columnSelectionOptions, formatSettings);
		}
		else {
			// Reached only when a caller skipped canConvert, since that method admits exactly
			// these two operation types.
			throw new IllegalArgumentException(strings[4] + definition);
		}
		block.setOptions(settings);
		return block;
	}

	private CollapseValuesOptions toSettings(TargetColumnOptions definition, FormatSettings formatSettings) {
		return readSettings(definition.action, formatSettings);
	}
	
	public static CollapseValuesOptions readSettings(CollapseFields collapse, FormatSettings formatSettings) {
		CollapseValuesOptions settings = new CollapseValuesOptions();
		// A null list means every field. A non-null list, even an empty one, means an explicit
		// selection, so an empty list gives allFields false with no fields.
		if (collapse.fieldList == null) {
			settings.allFields = true;
		}
		else {
			settings.allFields = false;
			for (String field : collapse.fieldList) {
				settings.fields.add(field);
			}
		}
		settings.separator = collapse.separator;
		settings.collapsedFieldName = collapse.targetColumnName;
		settings.skipEmptyValues = collapse.skipEmptyCells;
		settings.deleteCollapsedFields = collapse.deleteCollapsedFields;
		// The target-column form has no per-field name flag, so names are never shown for blocks
		// converted from it.
		settings.showFieldNames = false;
		return settings;
	}

	private CollapseValuesOptions toSettings(DatasetSummaryView definition, FormatSettings formatSettings) {
		return readSummary(definition.action, formatSettings);
	}

	public static CollapseValuesOptions readSummary(FieldSummary summary, FormatSettings formatSettings) {
		CollapseValuesOptions settings = new CollapseValuesOptions();

		if (summary.fieldList != null) {
			// firstNamed stays null until the first field is seen, and then holds the shared
			// showName value.
			Boolean firstNamed = null;
			for (NamedOption namedOption : summary.fieldList) {
				settings.fields.add(namedOption.name);
				if (firstNamed == null) {
					firstNamed = namedOption.showName;
				}
				else {
					// When the flags disagree, field names are shown and the user gets a notice.
					// For example, flags false then true set firstNamed to true and show one
					// notice.
					if (firstNamed != namedOption.showName) {
						firstNamed = true;

						MessageDialogs.showNotice(strings[5], strings[6] + SystemInfo.getUserName() + strings[3]);
					}
				}
			}
			// A null or empty field list leaves showFieldNames at the CollapseValuesOptions
			// default.
			if (firstNamed != null) {
				settings.showFieldNames = firstNamed;
			}
		}
		settings.separator = summary.summaryFieldSeparator;
		settings.collapsedFieldName = summary.summaryFieldName;
		// The flag is inverted: includeNullValues true gives skipEmptyValues false.
		settings.skipEmptyValues = summary.includeNullValues ? false : true;
		settings.deleteCollapsedFields = summary.deleteSummarisedFields;
		return settings;
	}

	@Override
	protected BlockBase createLegacyBlock(Block<CollapseValuesOptions> converter, FormatSettings formatSettings) {
		OperationBlock block = new OperationBlock();
		TargetColumnOptions definition = writeSettings(converter.getOptions(), formatSettings);
		// The internal operation name is taken from the dataset of the new definition.
		block.operationDefinitionNameInternal = definition.getDataset().getName();
		block.operation = definition;
		return block;
	}

	private TargetColumnOptions writeSettings(CollapseValuesOptions settings, FormatSettings formatSettings) {
		TargetColumnOptions definition = new TargetColumnOptions();
		// This mirrors readSettings: allFields maps back to a null list. showFieldNames has no
		// target here and is dropped.
		if (settings.allFields) {
			definition.action.fieldList = null;
		}
		else {
			for (String field : settings.fields) {
				// Fields are appended to the list that the new definition's action already holds.
				definition.action.fieldList.add(field);
			}
		}
		definition.action.separator = settings.separator;
		definition.action.targetColumnName = settings.collapsedFieldName;
		definition.action.skipEmptyCells = settings.skipEmptyValues;
		definition.action.deleteCollapsedFields = settings.deleteCollapsedFields;
		return definition;
	}
}
