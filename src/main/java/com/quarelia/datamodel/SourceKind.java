package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * The block definitions of the field lists: {@link #BOTH_SOURCES}, the block that outputs a table of the fields its
 * options list, with no records ({@link FieldListBuilder}). Its title and description keys are hidden strings of the
 * product, not in the tree.
 */
public final class SourceKind {

	public static final BlockDefinition<AbstractSettings> BOTH_SOURCES = new FieldListType();

	private SourceKind() {
	}

	private static final class FieldListType extends AbstractDataReader<AbstractSettings> {

		private static final String[] STRINGS = new String[2];

		@Override
		public String getTitle() {
			return STRINGS[0];
		}

		@Override
		public String getDescription() {
			return STRINGS[1];
		}

		@Override
		public Class<AbstractSettings> getParamsClass() {
			return AbstractSettings.class;
		}

		@Override
		public AbstractSettings createDefaultOptions() {
			return new AbstractSettings();
		}

		@Override
		public ValueResolver2<AbstractSettings> createSettings(final AbstractSettings options) {
			return FieldListBuilder.INSTANCE;
		}

		@Override
		public AbstractQueryRunner<AbstractSettings> create(final ExecutionContext2<AbstractSettings> context) {
			final List<FieldMeta> columns = new ArrayList<>();
			for (final FieldEntry entry : context.getOptions2().fields) {
				if (entry != null) {
					columns.add(entry.getColumn());
				}
			}
			return (AbstractQueryRunner) new TableSliceReader(context, DataTable.withColumns(columns));
		}
	}
}
