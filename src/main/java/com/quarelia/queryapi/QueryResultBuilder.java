/*
 * Captures a table and its summarised flag through from, and each build call returns a new result
 * over that same table. The result's schema is read from the table's columns on each getSchema
 * call, and its rows come from createCriterion.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.FieldMeta;
import com.quarelia.datamodel.ResultSetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Builds the {@link QueryResult} of a table held in memory: queries run on the table's rows
 * ({@link ResultSetUtils#createQueryResult(DataTable2, boolean)}) and its schema is the table's fields.
 */
public class QueryResultBuilder {

	private final DataTable2 table;

	private final boolean isSummarised;

	private QueryResultBuilder(DataTable2 table, boolean isSummarised) {
		this.table = table;
		this.isSummarised = isSummarised;
	}

	public static QueryResultBuilder from(DataTable2 table, boolean isSummarised) {
		return new QueryResultBuilder(table, isSummarised);
	}

	public QueryResult build() {
		return new QueryResult() {

			@Override
			public Connection2 runQuery(QueryContext3 context, Optional<String> labelFilter, QueryOptions options) throws QueryException3 {
				// The label filter is not used: the handler gets no target (Optional.empty()) and
				// this result as its source.
				return Connection2.wrap(DataSignatureHandler.create(context, Optional.empty(), this), options);
			}

			@Override
			public SchemaFieldsQueryOutput getSchema() {
				List<SchemaField> fields = new ArrayList<>();
				for (FieldMeta field : ResultSetUtils.describeColumns(table)) {
					fields.add(SchemaField.fromSourceField(field));
				}
				// False marks the schema as not editable, as SchemaBuilder's editable flag does.
				return new SchemaFieldsQueryOutput(fields, false);
			}

			@Override
			public boolean isStreaming() {
				return false;
			}

			@Override
			public SourceExpander getExpander() {
				return SourceExpander.createUnwrapped();
			}

			@Override
			public Criterion createCriterion(SourceNode node) throws QueryException3 {
				// The node is not used: every call builds from the whole table, with the
				// summarised flag passed through.
				return ResultSetUtils.createQueryResult(table, isSummarised);
			}

			@Override
			public Optional<? extends PredicateValue> getTarget() {
				return Optional.empty();
			}

			@Override
			public boolean hasChanged() {
				// The table's data is always reported as unchanged.
				return false;
			}

			@Override
			public QueryResolver getDataSource() {
				// This result and getOutputSource both give null.
				return null;
			}

			@Override
			public PairMatcher getOutputSource() {
				return null;
			}
		};
	}
}
