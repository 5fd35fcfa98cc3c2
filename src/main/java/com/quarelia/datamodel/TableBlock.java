package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

/**
 * The definition of the text input block: a table typed into the block's own options ({@link TextInputOptions}),
 * read page by page by {@link DataTableReader}; its tables are always editable. The text input presets
 * (SimpleFieldTable, NullableFieldTable, FieldCatalogTable, NullableFieldView) keep it as their owner.
 */
public class TableBlock extends AbstractDataReader<TextInputOptions> implements SourceOwner {

	public static final TableBlock INSTANCE = new TableBlock();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private TableBlock() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	/** A source: it reads no input to give its table. */
	@Override
	public int getMinInputs() {
		return 0;
	}

	@Override
	public Class<TextInputOptions> getParamsClass() {
		return TextInputOptions.class;
	}

	@Override
	public TextInputOptions createDefaultOptions() {
		return new TextInputOptions();
	}

	@Override
	public AbstractQueryRunner<TextInputOptions> create(ExecutionContext2<TextInputOptions> context) {
		return new AbstractReader<TextInputOptions>(context) {
			private final DataTableReader reader = new DataTableReader(context.getOptions2(), context.getClock());

			@Override
			protected ImportResult read(String feed, Position2 position, TaskNode reporter) {
				return ImportResult.wrap(reader.readPage(position));
			}
		};
	}
}
